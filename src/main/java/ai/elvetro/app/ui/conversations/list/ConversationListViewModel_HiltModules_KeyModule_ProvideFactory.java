/*
 * Wraps KeyModule.provide as a Dagger Factory of String. It keeps no state, so create returns one
 * shared instance held in a nested class that loads lazily. get and the static provide both return
 * the list ViewModel's key after a non-null check.
 */
package ai.elvetro.app.ui.conversations.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConversationListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ConversationListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ConversationListViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ConversationListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConversationListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
