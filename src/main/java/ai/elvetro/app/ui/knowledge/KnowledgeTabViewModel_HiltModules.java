/*
 * Registers KnowledgeTabViewModel with Hilt through two Dagger modules. BindsModule binds it into
 * the ViewModel map keyed by its fully qualified class name, and KeyModule adds that identical
 * name to the key set, so the two entries match up.
 */
package ai.elvetro.app.ui.knowledge;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class KnowledgeTabViewModel_HiltModules {
  /**
   * Private constructor: this type exists only to hold the two nested modules.
   */
  private KnowledgeTabViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @HiltViewModelMap
    @IntoMap
    @StringKey("ai.elvetro.app.ui.knowledge.KnowledgeTabViewModel")
    public abstract ViewModel binds(KnowledgeTabViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoSet
    public static String provide() {
      return "ai.elvetro.app.ui.knowledge.KnowledgeTabViewModel";
    }
  }
}
