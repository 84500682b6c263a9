/*
 * Registers ConversationDetailViewModel with Hilt's ViewModel support through two Dagger modules.
 * BindsModule puts the ViewModel into a map keyed by its fully qualified class name. KeyModule
 * adds the same name to a key set.
 */
package ai.elvetro.app.ui.conversations.detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ConversationDetailViewModel_HiltModules {
  private ConversationDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @HiltViewModelMap
    @IntoMap
    @StringKey("ai.elvetro.app.ui.conversations.detail.ConversationDetailViewModel")
    public abstract ViewModel binds(ConversationDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoSet
    public static String provide() {
      // Must stay identical to the StringKey on binds, because the map entry and the key-set entry
      // both name this same ViewModel.
      return "ai.elvetro.app.ui.conversations.detail.ConversationDetailViewModel";
    }
  }
}
