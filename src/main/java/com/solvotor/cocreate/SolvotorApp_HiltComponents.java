/*
 * Declares the dependency-injection component tree for the whole application: one application-wide
 * root, with child components beneath it for services, activity-retained state, activities,
 * ViewModels, fragments and views. Each parent lists a builder module whose subcomponents entry
 * makes the next level its child. The @Binds method in that module exposes the child's builder
 * under Hilt's generic builder type. Hilt's runtime managers get those builders by casting the
 * parent component to an entry-point interface it implements, so a child can only be built once
 * its parent exists. Screens inject by casting their component to an injector or entry-point
 * interface listed on it, and ViewModels are located through key and binding module lists that
 * must be kept in step at the retained and ViewModel levels.
 */
package com.solvotor.cocreate;

import com.solvotor.cocreate.di.EntryModule;
import com.solvotor.cocreate.di.RepositoryModule;
import com.solvotor.cocreate.home.HomeContainerFragmentEntryPoint;
import com.solvotor.create.ui.CreateViewModel_HiltModules;
import com.solvotor.create.ui.dynamic.DynamicDetailActivityEntryPoint;
import com.solvotor.create.ui.dynamic.DynamicDetailViewModel_HiltModules;
import com.solvotor.create.ui.heat.HeatForWorkActivityEntryPoint;
import com.solvotor.create.ui.heat.HeatForWorkVM_HiltModules;
import com.solvotor.create.ui.inspiration.LogOffScreen;
import com.solvotor.create.ui.inspiration.InspirationViewModel_HiltModules;
import com.solvotor.create.ui.inspiration.party.InspirationPartyInjector;
import com.solvotor.create.ui.inspiration.party.InspirationPartyViewModel_HiltModules;
import com.solvotor.create.ui.joined.CreateJoinedViewModel_HiltModules;
import com.solvotor.create.ui.CreateFragmentInjector;
import com.solvotor.create.ui.post.PostActivityComponent;
import com.solvotor.create.ui.post.PostViewModel_HiltModules;
import com.solvotor.create.ui.preivew.MediaPreviewActivityComponent;
import com.solvotor.create.ui.reading.ReadingActivityComponent;
import com.solvotor.create.ui.reading.ReadingVM_HiltModules;
import com.solvotor.create.ui.recommend.CreateRecommendViewModel_HiltModules;
import com.solvotor.create.ui.reward.RewardActivityEntryPoint;
import com.solvotor.create.ui.reward.RewardDialogActivityEntryPoint;
import com.solvotor.create.ui.reward.RewardViewModel_HiltModules;
import com.solvotor.create.ui.room.CreateRoomActivityEntryPoint;
import com.solvotor.create.ui.room.CreateRoomVM_HiltModules;
import com.solvotor.create.ui.room.RoomDetailVM_HiltModules;
import com.solvotor.create.ui.room.RoomDetailActivityEntryPoint;
import com.solvotor.create.ui.room.member.RoomMemberActivityEntryPoint;
import com.solvotor.create.ui.room.member.RoomMemberVM_HiltModules;
import com.solvotor.create.ui.task.CreateTaskActivityEntryPoint;
import com.solvotor.create.ui.task.CreateTaskRecordVM_HiltModules;
import com.solvotor.create.ui.task.CreateTaskVM_HiltModules;
import com.solvotor.create.ui.task.GetMoreCardsDialogViewModel_HiltModules;
import com.solvotor.create.ui.task.CreateTaskRecordActivityEntryPoint;
import com.solvotor.create.ui.task.GetMoreCardsDialogActivityEntryPoint;
import com.solvotor.create.ui.version.VersionActivity_GeneratedInjector;
import com.solvotor.create.ui.version.VersionVM_HiltModules;
import com.solvotor.create.ui.vote.CreateVoteActivity_GeneratedInjector;
import com.solvotor.create.ui.vote.CreateVoteViewModel_HiltModules;
import com.solvotor.create.ui.vote.MyVoteViewModel_HiltModules;
import com.solvotor.create.ui.vote.VoteDetailViewModel_HiltModules;
import com.solvotor.create.ui.vote.VoteDialogViewModel_HiltModules;
import com.solvotor.create.ui.vote.VoteDialogActivity_GeneratedInjector;
import com.solvotor.create.ui.vote.VoteDetailActivity_GeneratedInjector;
import com.solvotor.create.ui.vote.MyVoteActivity_GeneratedInjector;
import com.solvotor.create.ui.web.RankViewModel_HiltModules;
import com.solvotor.create.ui.web.RankWebViewActivity_GeneratedInjector;
import com.solvotor.home.detail.DetailActivityInjector;
import com.solvotor.home.ui.chat.ChatActivityEntryPoint;
import com.solvotor.home.ui.HomeFragmentEntryPoint;
import com.solvotor.home.ui.search.SearchActivityEntryPoint;
import com.solvotor.home.viewmodel.ChatViewModel_HiltModules;
import com.solvotor.home.viewmodel.DetailViewModel_HiltModules;
import com.solvotor.home.viewmodel.HomeViewModel_HiltModules;
import com.solvotor.home.viewmodel.SearchViewModel_HiltModules;
import com.solvotor.login.LoginViewModel_HiltModules;
import com.solvotor.login.ui.LoginActivityEntryPoint;
import com.solvotor.login.ui.LoginFragmentEntryPoint;
import com.solvotor.message.ui.MessageFragmentEntryPoint;
import com.solvotor.message.ui.MessageVM_HiltModules;
import com.solvotor.message.ui.interaction.InteractionListActivityEntryPoint;
import com.solvotor.message.ui.interaction.InteractionVM_HiltModules;
import com.solvotor.message.ui.system.SysMessageListEntryPoint;
import com.solvotor.message.ui.system.SysMessageVM_HiltModules;
import com.solvotor.message.ui.system.review.ReviewMessageListEntryPoint;
import com.solvotor.message.ui.system.review.ReviewMessageVM_HiltModules;
import com.solvotor.personal.ui.OtherPersonalActivityEntryPoint;
import com.solvotor.personal.ui.OtherPersonalVM_HiltModules;
import com.solvotor.personal.ui.PersonalVM_HiltModules;
import com.solvotor.personal.ui.PersonalActivityEntryPoint;
import com.solvotor.personal.ui.center.CreationCenterActivityEntryPoint;
import com.solvotor.personal.ui.center.CreationCenterVM_HiltModules;
import com.solvotor.personal.ui.center.MyWorksListVM_HiltModules;
import com.solvotor.personal.ui.center.RewardDetailViewModel_HiltModules;
import com.solvotor.personal.ui.center.RewardDetailActivityEntryPoint;
import com.solvotor.personal.ui.center.MyWorksListActivityEntryPoint;
import com.solvotor.personal.ui.certified.CertifiedMaterialViewModel_HiltModules;
import com.solvotor.personal.ui.certified.CertifiedTypeActivityEntryPoint;
import com.solvotor.personal.ui.fans.FansListActivityEntryPoint;
import com.solvotor.personal.ui.fans.FansListVM_HiltModules;
import com.solvotor.personal.ui.PersonalFragmentEntryPoint;
import com.solvotor.personal.ui.info.PersonInfoActivityComponent;
import com.solvotor.personal.ui.info.PersonInfoVM_HiltModules;
import com.solvotor.personal.ui.report.ReportActivityComponent;
import com.solvotor.personal.ui.report.ReportVM_HiltModules;
import com.solvotor.personal.ui.scan.ScanCodeVM_HiltModules;
import com.solvotor.personal.ui.scan.ScanCodeActivityInjector;
import com.solvotor.personal.ui.setting.SettingActivityInjector;
import com.solvotor.personal.ui.setting.SettingVM_HiltModules;
import com.solvotor.personal.ui.setting.about.AboutActivityEntryPoint;
import com.solvotor.personal.ui.setting.about.AboutVM_HiltModules;
import com.solvotor.personal.ui.setting.accountsafe.AccountSecurityVM_HiltModules;
import com.solvotor.personal.ui.setting.accountsafe.AccountSecurityActivityEntryPoint;
import com.solvotor.personal.ui.setting.authentication.AuthenticationActivityEntryPoint;
import com.solvotor.personal.ui.setting.authentication.RealNameVM_HiltModules;
import com.solvotor.personal.ui.setting.bind.BindPhoneActivityEntryPoint;
import com.solvotor.personal.ui.setting.bind.BindPhoneVM_HiltModules;
import com.solvotor.personal.ui.setting.invite.InviteCodeVM_HiltModules;
import com.solvotor.personal.ui.setting.invite.InviteCodeActivityEntryPoint;
import com.solvotor.personal.ui.setting.off.LogOffActivityEntryPoint;
import com.solvotor.personal.ui.setting.off.LogOffVM_HiltModules;
import com.solvotor.personal.ui.setting.privacy.blacklist.BlacklistActivityEntryPoint;
import com.solvotor.personal.ui.setting.privacy.blacklist.BlacklistVM_HiltModules;
import com.solvotor.personal.ui.setting.suggestion.SuggestionActivityEntryPoint;
import com.solvotor.personal.ui.setting.suggestion.SuggestionVM_HiltModules;
import com.solvotor.personal.ui.story.StoryDraftActivityEntryPoint;
import com.solvotor.personal.ui.story.StoryDraftVM_HiltModules;
import com.solvotor.personal.ui.teen.TeenIntroductionActivityInjector;
import com.solvotor.personal.ui.teen.TeenIntroductionVM_HiltModules;
import com.solvotor.personal.ui.teen.TeenSetPasswordActivityInjector;
import com.solvotor.personal.ui.teen.TeenSetPasswordVM_HiltModules;
import com.solvotor.personal.ui.teen.TeenaListVM_HiltModules;
import com.solvotor.personal.ui.teen.TeenagerContentActivityInjector;
import com.solvotor.personal.ui.teen.TeenaListActivityInjector;
import com.solvotor.personal.ui.wallet.TransactionActivityInjector;
import com.solvotor.personal.ui.wallet.TransactionVM_HiltModules;
import com.solvotor.personal.ui.wallet.WalletCenterActivityInjector;
import com.solvotor.personal.ui.wallet.WalletVM_HiltModules;
import com.solvotor.personal.ui.wallet.WithdrawAccountVM_HiltModules;
import com.solvotor.personal.ui.wallet.WithdrawVM_HiltModules;
import com.solvotor.personal.ui.wallet.WithdrawAccountActivityInjector;
import com.solvotor.personal.ui.wallet.WithdrawActivityEntryPoint;
import com.solvotor.personal.ui.work.WorkInfoActivityEntryPoint;
import com.solvotor.personal.ui.work.WorkInfoVM_HiltModules;
import com.solvotor.personal.ui.work.WorkReadDetailVM_HiltModules;
import com.solvotor.personal.ui.work.WorkReadDetailActivityEntryPoint;
import com.solvotor.publish.ui.AiHelperActivityEntryPoint;
import com.solvotor.publish.ui.ImageCreateFragmentEntryPoint;
import com.solvotor.publish.ui.RoleListFragmentEntryPoint;
import com.solvotor.publish.ui.StoryRolePickFragmentEntryPoint;
import com.solvotor.publish.ui.PublishActivityEntryPoint;
import com.solvotor.publish.ui.StoryPublishFragmentEntryPoint;
import com.solvotor.publish.ui.GenerateWaitFragmentEntryPoint;
import com.solvotor.publish.ui.StoryModelFragmentEntryPoint;
import com.solvotor.publish.ui.RoleModelFragmentEntryPoint;
import com.solvotor.publish.ui.PublishEntranceActivityEntryPoint;
import com.solvotor.publish.ui.StoryRoleCreateFragmentEntryPoint;
import com.solvotor.publish.ui.PublishFragmentEntryPoint;
import com.solvotor.publish.ui.ImageCreateResultFragmentEntryPoint;
import com.solvotor.publish.ui.RoleTimbreFragmentEntryPoint;
import com.solvotor.publish.viewmodel.AiHelperViewModel_HiltModules;
import com.solvotor.publish.viewmodel.ImageCreateResultViewModel_HiltModules;
import com.solvotor.publish.viewmodel.ImageCreateViewModel_HiltModules;
import com.solvotor.publish.viewmodel.PublishEntranceViewModel_HiltModules;
import com.solvotor.publish.viewmodel.RoleCreateViewModel_HiltModules;
import com.solvotor.publish.viewmodel.RoleModelViewModel_HiltModules;
import com.solvotor.publish.viewmodel.RoleTimberViewModel_HiltModules;
import com.solvotor.publish.viewmodel.StoryCreateViewModel_HiltModules;
import com.solvotor.publish.viewmodel.StoryModelViewModel_HiltModules;
import com.solvotor.publish.viewmodel.StoryPublishViewModel_HiltModules;
import com.solvotor.recreation.ui.RecreationFragmentEntryPoint;
import com.solvotor.recreation.ui.RecreationViewModel_HiltModules;
import com.solvotor.recreation.ui.images.PersonalImagesViewModel_HiltModules;
import com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishActivityInjector;
import com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishViewModel_HiltModules;
import com.solvotor.recreation.ui.images.PersonalImagesActivityEntryPoint;
import com.solvotor.recreation.ui.looks.LooksActivityInjector;
import com.solvotor.recreation.ui.looks.LooksViewModel_HiltModules;
import com.solvotor.recreation.ui.post.WorkPostActivityEntryPoint;
import com.solvotor.recreation.ui.post.WorkPostViewModel_HiltModules;
import com.solvotor.recreation.ui.search.WorkSearchActivityEntryPoint;
import com.solvotor.recreation.ui.search.WorkSearchViewModel_HiltModules;
import com.solvotor.recreation.ui.videofeed.VideoFeedActivityEntryPoint;
import com.solvotor.recreation.ui.videofeed.VideoFeedViewModel_HiltModules;
import com.solvotor.recreation.ui.workdetails.WorkDetailsActivityEntryPoint;
import com.solvotor.recreation.ui.workdetails.WorkDetailsViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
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
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

import pay.PayActivityEntryPoint;
import scope.ApplicationScope;

/**
 * Pure holder with no members or instances of its own: every component, builder and builder module
 * is a static nested type, so the shape of the whole tree is fixed in this one place. To add a
 * screen or a ViewModel, edit the interface or module lists below. A missing entry still compiles,
 * and the failing lookup shows up only when that screen or ViewModel is first used.
 */
public final class SolvotorApp_HiltComponents {

  @Component(
      modules = {
          ApplicationContextModule.class,
          EntryModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          RepositoryModule.class
      }
  )
  @Singleton
  @ApplicationScope
  public abstract static class SingletonC implements SolvotorApp.AppConfigEntryPoint,
      SolvotorAppInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Module(subcomponents = ServiceC.class)
  @DisableInstallInCheck
  public interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bindServiceComponentBuilder(
        ServiceC.Builder builder);
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Dagger implements this builder. The ServiceComponentBuilder methods it inherits take the
     * service instance and then build the component, so the service has to be supplied before
     * build is called.
     */
    @Subcomponent.Builder
    public interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Listed by SingletonC, which makes ActivityRetainedC its direct child.
   */
  @Module(subcomponents = ActivityRetainedC.class)
  @DisableInstallInCheck
  public interface ActivityRetainedCBuilderModule {
    /**
     * Bound to the generic type so the activity-retained manager can fetch it through the builder
     * entry point implemented by SingletonC.
     */
    @Binds
    ActivityRetainedComponentBuilder bindActivityRetainedComponentBuilder(
        ActivityRetainedC.Builder builder);
  }

  /**
   * Each KeyModule here adds only the key of one ViewModel class, at activity-retained level.
   * HiltViewModelFactory checks this key set first to decide whether a requested ViewModel is
   * built by Hilt at all. So every ViewModel must appear both here and, as its BindsModule, in
   * ViewModelC. With a key but no binding, the factory accepts the class and then fails
   * because no provider is found. With a binding but no key, the factory never looks the class up,
   * and the request falls through to the default factory, which does not know the injected
   * constructor's dependencies. Order inside the array has no effect.
   */
  @Subcomponent(
      modules = {
          AboutVM_HiltModules.KeyModule.class,
          AccountSecurityVM_HiltModules.KeyModule.class,
          AiHelperViewModel_HiltModules.KeyModule.class,
          BindPhoneVM_HiltModules.KeyModule.class,
          BlacklistVM_HiltModules.KeyModule.class,
          CertifiedMaterialViewModel_HiltModules.KeyModule.class,
          ChatViewModel_HiltModules.KeyModule.class,
          CreateJoinedViewModel_HiltModules.KeyModule.class,
          CreateRecommendViewModel_HiltModules.KeyModule.class,
          CreateRoomVM_HiltModules.KeyModule.class,
          CreateTaskRecordVM_HiltModules.KeyModule.class,
          CreateTaskVM_HiltModules.KeyModule.class,
          CreateViewModel_HiltModules.KeyModule.class,
          CreateVoteViewModel_HiltModules.KeyModule.class,
          CreationCenterVM_HiltModules.KeyModule.class,
          DetailViewModel_HiltModules.KeyModule.class,
          DynamicDetailViewModel_HiltModules.KeyModule.class,
          FansListVM_HiltModules.KeyModule.class,
          GetMoreCardsDialogViewModel_HiltModules.KeyModule.class,
          HeatForWorkVM_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          ImageCreateResultViewModel_HiltModules.KeyModule.class,
          ImageCreateViewModel_HiltModules.KeyModule.class,
          InspirationPartyViewModel_HiltModules.KeyModule.class,
          InspirationViewModel_HiltModules.KeyModule.class,
          InteractionVM_HiltModules.KeyModule.class,
          InviteCodeVM_HiltModules.KeyModule.class,
          LogOffVM_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          LooksViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MediaAlbumPublishViewModel_HiltModules.KeyModule.class,
          MessageVM_HiltModules.KeyModule.class,
          MyVoteViewModel_HiltModules.KeyModule.class,
          MyWorksListVM_HiltModules.KeyModule.class,
          OtherPersonalVM_HiltModules.KeyModule.class,
          PersonInfoVM_HiltModules.KeyModule.class,
          PersonalImagesViewModel_HiltModules.KeyModule.class,
          PersonalVM_HiltModules.KeyModule.class,
          PostViewModel_HiltModules.KeyModule.class,
          PublishEntranceViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          RankViewModel_HiltModules.KeyModule.class,
          ReadingVM_HiltModules.KeyModule.class,
          RealNameVM_HiltModules.KeyModule.class,
          RecreationViewModel_HiltModules.KeyModule.class,
          ReportVM_HiltModules.KeyModule.class,
          ReviewMessageVM_HiltModules.KeyModule.class,
          RewardDetailViewModel_HiltModules.KeyModule.class,
          RewardViewModel_HiltModules.KeyModule.class,
          RoleCreateViewModel_HiltModules.KeyModule.class,
          RoleModelViewModel_HiltModules.KeyModule.class,
          RoleTimberViewModel_HiltModules.KeyModule.class,
          RoomDetailVM_HiltModules.KeyModule.class,
          RoomMemberVM_HiltModules.KeyModule.class,
          ScanCodeVM_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SettingVM_HiltModules.KeyModule.class,
          StoryCreateViewModel_HiltModules.KeyModule.class,
          StoryDraftVM_HiltModules.KeyModule.class,
          StoryModelViewModel_HiltModules.KeyModule.class,
          StoryPublishViewModel_HiltModules.KeyModule.class,
          SuggestionVM_HiltModules.KeyModule.class,
          SysMessageVM_HiltModules.KeyModule.class,
          TeenIntroductionVM_HiltModules.KeyModule.class,
          TeenSetPasswordVM_HiltModules.KeyModule.class,
          TeenaListVM_HiltModules.KeyModule.class,
          TransactionVM_HiltModules.KeyModule.class,
          VersionVM_HiltModules.KeyModule.class,
          VideoFeedViewModel_HiltModules.KeyModule.class,
          VoteDetailViewModel_HiltModules.KeyModule.class,
          VoteDialogViewModel_HiltModules.KeyModule.class,
          WalletVM_HiltModules.KeyModule.class,
          WithdrawAccountVM_HiltModules.KeyModule.class,
          WithdrawVM_HiltModules.KeyModule.class,
          WorkDetailsViewModel_HiltModules.KeyModule.class,
          WorkInfoVM_HiltModules.KeyModule.class,
          WorkPostViewModel_HiltModules.KeyModule.class,
          WorkReadDetailVM_HiltModules.KeyModule.class,
          WorkSearchViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Reached through the ActivityRetainedComponentBuilder binding and the builder entry point on
    // SingletonC. One ActivityRetainedC is kept per logical activity and survives configuration
    // changes such as rotation. As a result, @ActivityRetainedScoped objects and the ViewModel key
    // set outlive each recreated ActivityC. The lifecycle entry point on ActivityRetainedC lets
    // the manager reach the retained lifecycle when that activity finally finishes.
    @Subcomponent.Builder
    public interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Listed by ActivityRetainedC, so activities are children of the retained scope, not
   * of the application directly.
   */
  @Module(subcomponents = ActivityC.class)
  @DisableInstallInCheck
  public interface ActivityCBuilderModule {
    /**
     * ActivityComponentManager asks for the generic ActivityComponentBuilder through
     * ActivityComponentBuilderEntryPoint, which ActivityRetainedC implements, and this binding
     * answers with ActivityC's builder. A new ActivityC can therefore be made only after the
     * retained component for that activity exists.
     */
    @Binds
    ActivityComponentBuilder bindActivityComponentBuilder(
        ActivityC.Builder builder);
  }

  /**
   * One instance per activity object, rebuilt on each recreation while its retained parent lives
   * on. HiltWrapper_ActivityModule makes the current activity available to bindings, and the
   * default-factories module feeds the ViewModel factories. The two builder modules make FragmentC
   * and ViewC its children. An activity injects by casting this component to its own injector or
   * entry-point interface from the list below, so an activity left off the list fails with a
   * ClassCastException at runtime rather than at build time. The DefaultViewModelFactories and
   * creator entry points let the activity's default factory reach HiltViewModelFactory and
   * ViewModelC's builder.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivityInjector,
      StartUpActivityInjector,
      PayActivityEntryPoint,
      DynamicDetailActivityEntryPoint,
      HeatForWorkActivityEntryPoint,
      LogOffScreen,
      InspirationPartyInjector,
      PostActivityComponent,
      MediaPreviewActivityComponent,
      ReadingActivityComponent,
      RewardActivityEntryPoint,
      RewardDialogActivityEntryPoint,
      CreateRoomActivityEntryPoint,
      RoomDetailActivityEntryPoint,
      RoomMemberActivityEntryPoint,
      CreateTaskActivityEntryPoint,
      CreateTaskRecordActivityEntryPoint,
      GetMoreCardsDialogActivityEntryPoint,
      VersionActivity_GeneratedInjector,
      CreateVoteActivity_GeneratedInjector,
      MyVoteActivity_GeneratedInjector,
      VoteDetailActivity_GeneratedInjector,
      VoteDialogActivity_GeneratedInjector,
      RankWebViewActivity_GeneratedInjector,
      DetailActivityInjector,
      ChatActivityEntryPoint,
      SearchActivityEntryPoint,
      LoginActivityEntryPoint,
      InteractionListActivityEntryPoint,
      SysMessageListEntryPoint,
      ReviewMessageListEntryPoint,
      OtherPersonalActivityEntryPoint,
      PersonalActivityEntryPoint,
      CreationCenterActivityEntryPoint,
      MyWorksListActivityEntryPoint,
      RewardDetailActivityEntryPoint,
      CertifiedTypeActivityEntryPoint,
      FansListActivityEntryPoint,
      PersonInfoActivityComponent,
      ReportActivityComponent,
      ScanCodeActivityInjector,
      SettingActivityInjector,
      AboutActivityEntryPoint,
      AccountSecurityActivityEntryPoint,
      AuthenticationActivityEntryPoint,
      BindPhoneActivityEntryPoint,
      InviteCodeActivityEntryPoint,
      LogOffActivityEntryPoint,
      BlacklistActivityEntryPoint,
      SuggestionActivityEntryPoint,
      StoryDraftActivityEntryPoint,
      TeenIntroductionActivityInjector,
      TeenSetPasswordActivityInjector,
      TeenaListActivityInjector,
      TeenagerContentActivityInjector,
      TransactionActivityInjector,
      WalletCenterActivityInjector,
      WithdrawAccountActivityInjector,
      WithdrawActivityEntryPoint,
      WorkInfoActivityEntryPoint,
      WorkReadDetailActivityEntryPoint,
      AiHelperActivityEntryPoint,
      PublishActivityEntryPoint,
      PublishEntranceActivityEntryPoint,
      PersonalImagesActivityEntryPoint,
      MediaAlbumPublishActivityInjector,
      LooksActivityInjector,
      WorkPostActivityEntryPoint,
      WorkSearchActivityEntryPoint,
      VideoFeedActivityEntryPoint,
      WorkDetailsActivityEntryPoint,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Builder for ActivityC. The inherited ActivityComponentBuilder methods take the activity
    // instance before build, which is how that activity becomes injectable inside this component
    // and its children.
    @Subcomponent.Builder
    public interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Listed by ActivityC, so each fragment component hangs under its host activity's
   * component.
   */
  @Module(subcomponents = FragmentC.class)
  @DisableInstallInCheck
  public interface FragmentCBuilderModule {
    /**
     * FragmentComponentManager reaches this through FragmentComponentBuilderEntryPoint on
     * ActivityC.
     */
    @Binds
    FragmentComponentBuilder bindFragmentComponentBuilder(
        FragmentC.Builder builder);
  }

  /**
   * Listed by ActivityC, so plain views are scoped under the activity, not a fragment.
   */
  @Module(subcomponents = ViewC.class)
  @DisableInstallInCheck
  public interface ViewCBuilderModule {
    /**
     * ViewComponentManager reaches this through ViewComponentBuilderEntryPoint on
     * ActivityC.
     */
    @Binds
    ViewComponentBuilder bindViewComponentBuilder(ViewC.Builder builder);
  }

  /**
   * Child of ActivityC through ViewCBuilderModule, so views built here see activity
   * bindings but no fragment bindings.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of ActivityC because FragmentCBuilderModule is listed there, so fragment
   * bindings can use activity-, retained- and singleton-level bindings but not the reverse. The
   * same cast rule applies: a fragment whose interface is missing from this list fails at runtime
   * when it tries to inject.
   */
  @Subcomponent(modules = ViewWithFragmentCBuilderModule.class)
  @FragmentScoped
  public abstract static class FragmentC implements HomeContainerFragmentEntryPoint,
      CreateFragmentInjector,
      HomeFragmentEntryPoint,
      LoginFragmentEntryPoint,
      MessageFragmentEntryPoint,
      PersonalFragmentEntryPoint,
      GenerateWaitFragmentEntryPoint,
      ImageCreateFragmentEntryPoint,
      ImageCreateResultFragmentEntryPoint,
      PublishFragmentEntryPoint,
      RoleListFragmentEntryPoint,
      RoleModelFragmentEntryPoint,
      RoleTimbreFragmentEntryPoint,
      StoryModelFragmentEntryPoint,
      StoryPublishFragmentEntryPoint,
      StoryRoleCreateFragmentEntryPoint,
      StoryRolePickFragmentEntryPoint,
      RecreationFragmentEntryPoint,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Builder for FragmentC. It receives the fragment through the inherited
     * FragmentComponentBuilder methods before build, so a fragment can only be injected once its
     * host activity already has an ActivityC. DefaultViewModelFactories.FragmentEntryPoint on
     * FragmentC gives the fragment its default ViewModel factory from here.
     */
    @Subcomponent.Builder
    public interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Listed only by FragmentC, which is what gives views in this tree access to fragment
   * bindings.
   */
  @Module(subcomponents = ViewWithFragmentC.class)
  @DisableInstallInCheck
  public interface ViewWithFragmentCBuilderModule {
    /**
     * Requested through ViewWithFragmentComponentBuilderEntryPoint, which FragmentC
     * implements.
     */
    @Binds
    ViewWithFragmentComponentBuilder bindViewWithFragmentComponentBuilder(
        ViewWithFragmentC.Builder builder);
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * The inherited ViewWithFragmentComponentBuilder takes the view before build. The builder can
     * only be obtained from a FragmentC instance, so a view in this branch always has a live
     * fragment component above it.
     */
    @Subcomponent.Builder
    public interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Listed by ActivityRetainedC, so ViewModel components are children of the retained
   * scope and cannot see activity- or fragment-level bindings. This keeps a ViewModel from holding
   * an object that dies with a single activity instance.
   */
  @Module(subcomponents = ViewModelC.class)
  @DisableInstallInCheck
  public interface ViewModelCBuilderModule {
    /**
     * Bound under the generic builder type that HiltViewModelFactory uses to build one
     * ViewModelC per ViewModel.
     */
    @Binds
    ViewModelComponentBuilder bindViewModelComponentBuilder(
        ViewModelC.Builder builder);
  }

  @Subcomponent(
      modules = {
          AboutVM_HiltModules.BindsModule.class,
          AccountSecurityVM_HiltModules.BindsModule.class,
          AiHelperViewModel_HiltModules.BindsModule.class,
          BindPhoneVM_HiltModules.BindsModule.class,
          BlacklistVM_HiltModules.BindsModule.class,
          CertifiedMaterialViewModel_HiltModules.BindsModule.class,
          ChatViewModel_HiltModules.BindsModule.class,
          CreateJoinedViewModel_HiltModules.BindsModule.class,
          CreateRecommendViewModel_HiltModules.BindsModule.class,
          CreateRoomVM_HiltModules.BindsModule.class,
          CreateTaskRecordVM_HiltModules.BindsModule.class,
          CreateTaskVM_HiltModules.BindsModule.class,
          CreateViewModel_HiltModules.BindsModule.class,
          CreateVoteViewModel_HiltModules.BindsModule.class,
          CreationCenterVM_HiltModules.BindsModule.class,
          DetailViewModel_HiltModules.BindsModule.class,
          DynamicDetailViewModel_HiltModules.BindsModule.class,
          FansListVM_HiltModules.BindsModule.class,
          GetMoreCardsDialogViewModel_HiltModules.BindsModule.class,
          HeatForWorkVM_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          ImageCreateResultViewModel_HiltModules.BindsModule.class,
          ImageCreateViewModel_HiltModules.BindsModule.class,
          InspirationPartyViewModel_HiltModules.BindsModule.class,
          InspirationViewModel_HiltModules.BindsModule.class,
          InteractionVM_HiltModules.BindsModule.class,
          InviteCodeVM_HiltModules.BindsModule.class,
          LogOffVM_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          LooksViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MediaAlbumPublishViewModel_HiltModules.BindsModule.class,
          MessageVM_HiltModules.BindsModule.class,
          MyVoteViewModel_HiltModules.BindsModule.class,
          MyWorksListVM_HiltModules.BindsModule.class,
          OtherPersonalVM_HiltModules.BindsModule.class,
          PersonInfoVM_HiltModules.BindsModule.class,
          PersonalImagesViewModel_HiltModules.BindsModule.class,
          PersonalVM_HiltModules.BindsModule.class,
          PostViewModel_HiltModules.BindsModule.class,
          PublishEntranceViewModel_HiltModules.BindsModule.class,
          RankViewModel_HiltModules.BindsModule.class,
          ReadingVM_HiltModules.BindsModule.class,
          RealNameVM_HiltModules.BindsModule.class,
          RecreationViewModel_HiltModules.BindsModule.class,
          ReportVM_HiltModules.BindsModule.class,
          ReviewMessageVM_HiltModules.BindsModule.class,
          RewardDetailViewModel_HiltModules.BindsModule.class,
          RewardViewModel_HiltModules.BindsModule.class,
          RoleCreateViewModel_HiltModules.BindsModule.class,
          RoleModelViewModel_HiltModules.BindsModule.class,
          RoleTimberViewModel_HiltModules.BindsModule.class,
          RoomDetailVM_HiltModules.BindsModule.class,
          RoomMemberVM_HiltModules.BindsModule.class,
          ScanCodeVM_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SettingVM_HiltModules.BindsModule.class,
          StoryCreateViewModel_HiltModules.BindsModule.class,
          StoryDraftVM_HiltModules.BindsModule.class,
          StoryModelViewModel_HiltModules.BindsModule.class,
          StoryPublishViewModel_HiltModules.BindsModule.class,
          SuggestionVM_HiltModules.BindsModule.class,
          SysMessageVM_HiltModules.BindsModule.class,
          TeenIntroductionVM_HiltModules.BindsModule.class,
          TeenSetPasswordVM_HiltModules.BindsModule.class,
          TeenaListVM_HiltModules.BindsModule.class,
          TransactionVM_HiltModules.BindsModule.class,
          VersionVM_HiltModules.BindsModule.class,
          VideoFeedViewModel_HiltModules.BindsModule.class,
          VoteDetailViewModel_HiltModules.BindsModule.class,
          VoteDialogViewModel_HiltModules.BindsModule.class,
          WalletVM_HiltModules.BindsModule.class,
          WithdrawAccountVM_HiltModules.BindsModule.class,
          WithdrawVM_HiltModules.BindsModule.class,
          WorkDetailsViewModel_HiltModules.BindsModule.class,
          WorkInfoVM_HiltModules.BindsModule.class,
          WorkPostViewModel_HiltModules.BindsModule.class,
          WorkReadDetailVM_HiltModules.BindsModule.class,
          WorkSearchViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Reached from an activity through HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint.
    // This works because ActivityC is a child of the component that installs
    // ViewModelCBuilderModule.
    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {
    }
  }
}
