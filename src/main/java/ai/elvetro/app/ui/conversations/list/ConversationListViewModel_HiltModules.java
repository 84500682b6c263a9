/*
 * Registers ConversationListViewModel with Hilt's ViewModel support through two Dagger modules.
 * BindsModule maps the fully qualified class name to the ViewModel. KeyModule adds that same name
 * to the key set.
 */
package ai.elvetro.app.ui.conversations.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ConversationListViewModel_HiltModules {
  private ConversationListViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @HiltViewModelMap
    @IntoMap
    @StringKey("ai.elvetro.app.ui.conversations.list.ConversationListViewModel")
    public abstract ViewModel binds(ConversationListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoSet
    public static String provide() {
      // Has to match the StringKey on binds exactly, because both entries identify this ViewModel.
      return "ai.elvetro.app.ui.conversations.list.ConversationListViewModel";
    }
  }
}
