/*
 * Declares the application's Dagger component tree for Hilt: one root singleton component and the
 * subcomponents beneath it, each paired with a Builder and a module that registers it as a child.
 * The parent chain runs from SingletonC to ActivityRetainedC and ServiceC, from ActivityRetainedC
 * to ActivityC and ViewModelC, from ActivityC to FragmentC and ViewC, and from FragmentC to
 * ViewWithFragmentC. A child sees its ancestors' bindings, so AppModule bindings at the root reach
 * every level. The injector interfaces a component implements decide which component injects the
 * application, the main activity and the messaging service.
 */
package ai.elvetro.app;

import ai.elvetro.app.di.AppModule;
import ai.elvetro.app.services.TahcFirebaseMessagingService_GeneratedInjector;
import ai.elvetro.app.ui.conversations.detail.ConversationDetailViewModel_HiltModules;
import ai.elvetro.app.ui.conversations.list.ConversationListViewModel_HiltModules;
import ai.elvetro.app.ui.knowledge.ArticleDetailViewModel_HiltModules;
import ai.elvetro.app.ui.knowledge.ArticlesListViewModel_HiltModules;
import ai.elvetro.app.ui.knowledge.KnowledgeGapsViewModel_HiltModules;
import ai.elvetro.app.ui.knowledge.KnowledgeTabViewModel_HiltModules;
import ai.elvetro.app.ui.knowledge.QuickEntryViewModel_HiltModules;
import ai.elvetro.app.ui.login.LoginViewModel_HiltModules;
import ai.elvetro.app.ui.profile.ProfileViewModel_HiltModules;
import ai.elvetro.app.ui.splash.SplashViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class TahcApplication_HiltComponents {
  private TahcApplication_HiltComponents() {}

  /**
   * Activity-level child of ActivityRetainedC. Because it implements
   * MainActivity_GeneratedInjector, it fills MainActivity's fields, so those dependencies must be
   * bound here or in an ancestor. Its modules supply the default view model factories and register
   * FragmentC and ViewC as its children.
   */
  @Subcomponent(
    modules = {
        HiltWrapper_ActivityModule.class,
        HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
        FragmentCBuilderModule.class,
        ViewCBuilderModule.class
    }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Builder for this subcomponent; the @Binds method in ActivityCBuilderModule exposes it as
    // ActivityComponentBuilder, and every other Builder here is paired with its module the same
    // way.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Service-level child of SingletonC that injects TahcFirebaseMessagingService. It installs no
   * modules of its own, so the service gets only bindings that come from the root component.
   */
  @Subcomponent
  public abstract static class ServiceC implements TahcFirebaseMessagingService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Leaf component created under FragmentC through ViewWithFragmentCBuilderModule; it adds no
   * modules and no injector interfaces.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment-level child of ActivityC. It installs ViewWithFragmentCBuilderModule to become the
   * parent of ViewWithFragmentC, and its entry-point interfaces expose the fragment view model
   * factory and that child's builder.
   */
  @Subcomponent(
    modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC that creates view models. Each of the ten BindsModule classes binds
   * one view model, while the matching KeyModule classes are listed on ActivityRetainedC, so
   * adding a view model means adding its module to both lists.
   */
  @Subcomponent(
    modules = {
        ArticleDetailViewModel_HiltModules.BindsModule.class,
        ArticlesListViewModel_HiltModules.BindsModule.class,
        ConversationDetailViewModel_HiltModules.BindsModule.class,
        ConversationListViewModel_HiltModules.BindsModule.class,
        HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
        KnowledgeGapsViewModel_HiltModules.BindsModule.class,
        KnowledgeTabViewModel_HiltModules.BindsModule.class,
        LoginViewModel_HiltModules.BindsModule.class,
        ProfileViewModel_HiltModules.BindsModule.class,
        QuickEntryViewModel_HiltModules.BindsModule.class,
        SplashViewModel_HiltModules.BindsModule.class
    }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Registers ServiceC as a subcomponent of the component that installs this module, which is
   * SingletonC, and binds its Builder to ServiceComponentBuilder.
   */
  @dagger.Module(
    subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  @Subcomponent(
    modules = {
        ArticleDetailViewModel_HiltModules.KeyModule.class,
        ArticlesListViewModel_HiltModules.KeyModule.class,
        ConversationDetailViewModel_HiltModules.KeyModule.class,
        ConversationListViewModel_HiltModules.KeyModule.class,
        HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
        KnowledgeGapsViewModel_HiltModules.KeyModule.class,
        KnowledgeTabViewModel_HiltModules.KeyModule.class,
        LoginViewModel_HiltModules.KeyModule.class,
        ProfileViewModel_HiltModules.KeyModule.class,
        QuickEntryViewModel_HiltModules.KeyModule.class,
        SplashViewModel_HiltModules.KeyModule.class,
        ActivityCBuilderModule.class,
        ViewModelCBuilderModule.class
    }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * View-level child of ActivityC, registered through ViewCBuilderModule; it installs no modules.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Component(
    modules = {
        AppModule.class,
        ApplicationContextModule.class,
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
        ActivityRetainedCBuilderModule.class,
        ServiceCBuilderModule.class
    }
  )
  @Singleton
  public abstract static class SingletonC implements TahcApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Installed by FragmentC, which makes ViewWithFragmentC its child.
   */
  @dagger.Module(
    subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, which makes FragmentC its child.
   */
  @dagger.Module(
    subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC alongside FragmentCBuilderModule, which makes ViewC a second child of
   * the activity component.
   */
  @dagger.Module(
    subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so view models are built in a child of the retained component
   * and not of ActivityC.
   */
  @dagger.Module(
    subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, which makes each ActivityC a child of the retained component.
   */
  @dagger.Module(
    subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by SingletonC, which places ActivityRetainedC directly under the root.
   */
  @dagger.Module(
    subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }
}
