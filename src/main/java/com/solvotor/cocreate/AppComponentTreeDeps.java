/*
 * Marks the Hilt component tree for the app's aggregated root by carrying one @ComponentTreeDeps
 * annotation on an otherwise empty class. Hilt's processor reads its three lists: the root class,
 * the definitions of the standard Android components with their builders, and the aggregated
 * dependency classes that stand for the app's modules and entry points. From these it generates
 * the singleton component and the scoped child components below it. The class declares no members,
 * so the lists are all there is to it, and everything it does happens at build time.
 */
package com.solvotor.cocreate;

import dagger.hilt.internal.aggregatedroot.codegen._com_solvotor_cocreate_QikaiApp;
import dagger.hilt.internal.componenttreedeps.ComponentTreeDeps;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ActivityComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ActivityRetainedComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_FragmentComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ServiceComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewModelComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewWithFragmentComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ActivityComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ActivityRetainedComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_FragmentComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ServiceComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewModelComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_components_SingletonComponent;

import app.hilt.aggregateddeps.MainActivityEntryDeps;
import app.hilt.aggregateddeps.MainViewModelBindsDeps;
import app.hilt.aggregateddeps.MainViewModelKeyDeps;
import app.hilt.aggregateddeps.AppEntryPointDeps;
import app.hilt.aggregateddeps.SolvotorAppEntryDeps;
import app.hilt.aggregateddeps.StartUpActivityEntryDeps;
import app.hilt.aggregateddeps.EntryModuleDeps;
import app.hilt.aggregateddeps.RepositoryModuleDeps;
import app.hilt.aggregateddeps.HomeContainerFragmentEntryDeps;
import app.hilt.aggregateddeps.CreateFragmentEntryDeps;
import app.hilt.aggregateddeps.CreateViewModelBindsDeps;
import app.hilt.aggregateddeps.CreateViewModelKeyDeps;
import app.hilt.aggregateddeps.PaySuccessActivityEntryDeps;
import app.hilt.aggregateddeps.DynamicDetailActivityEntryDeps;
import app.hilt.aggregateddeps.DynamicDetailViewModelBindsDeps;
import app.hilt.aggregateddeps.DynamicDetailViewModelKeyDeps;
import app.hilt.aggregateddeps.HeatForWorkActivityDeps;
import app.hilt.aggregateddeps.HeatForWorkVMBindsDeps;
import app.hilt.aggregateddeps.HeatForWorkVMKeyDeps;
import app.hilt.aggregateddeps.InspirationActivityDeps;
import app.hilt.aggregateddeps.InspirationViewModelBindsDeps;
import app.hilt.aggregateddeps.InspirationViewModelKeyDeps;
import app.hilt.aggregateddeps.InspirationPartyActivityDeps;
import app.hilt.aggregateddeps.InspirationPartyBindsDeps;
import app.hilt.aggregateddeps.InspirationPartyKeyDeps;
import app.hilt.aggregateddeps.CreateJoinedBindsDeps;
import app.hilt.aggregateddeps.CreateJoinedViewModelKeyDeps;
import app.hilt.aggregateddeps.PostActivityEntryDeps;
import app.hilt.aggregateddeps.PostViewModelBindsDeps;
import app.hilt.aggregateddeps.PostViewModelKeyDeps;
import app.hilt.aggregateddeps.MediaPreviewActivityEntryDeps;
import app.hilt.aggregateddeps.ReadingActivityEntryDeps;
import app.hilt.aggregateddeps.ReadingVMBindsDeps;
import app.hilt.aggregateddeps.ReadingVmKeyDeps;
import app.hilt.aggregateddeps.CreateRecommendVmBindsDeps;
import app.hilt.aggregateddeps.CreateRecommendVmKeyDeps;
import app.hilt.aggregateddeps.RewardActivityEntryDeps;
import app.hilt.aggregateddeps.RewardDialogActivityEntryDeps;
import app.hilt.aggregateddeps.RewardViewModelBindsDeps;
import app.hilt.aggregateddeps.RewardViewModelKeyDeps;
import app.hilt.aggregateddeps.CreateRoomActivityEntryDeps;
import app.hilt.aggregateddeps.CreateRoomVMBindsDeps;
import app.hilt.aggregateddeps.CreateRoomVMKeyDeps;
import app.hilt.aggregateddeps.RoomDetailActivityDeps;
import app.hilt.aggregateddeps.RoomDetailVMBindsDeps;
import app.hilt.aggregateddeps.RoomDetailVMKeyDeps;
import app.hilt.aggregateddeps.RoomMemberActivityDeps;
import app.hilt.aggregateddeps.RoomMemberVMBindsDeps;
import app.hilt.aggregateddeps.RoomMemberKeyDeps;
import app.hilt.aggregateddeps.CreateTaskActivityDeps;
import app.hilt.aggregateddeps.CreateTaskRecordActivityDeps;
import app.hilt.aggregateddeps.CreateTaskRecordBindsDeps;
import app.hilt.aggregateddeps.CreateTaskRecordVMKeyDeps;
import app.hilt.aggregateddeps.CreateTaskVMBindsDeps;
import app.hilt.aggregateddeps.CreateTaskVMKeyDeps;
import app.hilt.aggregateddeps.GetMoreCardsDialogActivityEntryDeps;
import app.hilt.aggregateddeps.GetMoreCardsDialogViewModelBindsDeps;
import app.hilt.aggregateddeps.GetMoreCardsDialogViewModelKeyDeps;
import app.hilt.aggregateddeps.VersionActivityEntryDeps;
import app.hilt.aggregateddeps.VersionVmBindsDeps;
import app.hilt.aggregateddeps.VersionVmKeyDeps;
import app.hilt.aggregateddeps.CreateVoteActivityEntryDeps;
import app.hilt.aggregateddeps.CreateVoteViewModelBindsDeps;
import app.hilt.aggregateddeps.CreateVoteViewModelKeyDeps;
import app.hilt.aggregateddeps.MyVoteActivityEntryDeps;
import app.hilt.aggregateddeps.MyVoteViewModelBindsDeps;
import app.hilt.aggregateddeps.MyVoteViewModelKeyDeps;
import app.hilt.aggregateddeps.VoteDetailActivityDeps;
import app.hilt.aggregateddeps.VoteDetailViewModelBindsDeps;
import app.hilt.aggregateddeps.VoteDetailViewModelKeyDeps;
import app.hilt.aggregateddeps.VoteDialogActivityDeps;
import app.hilt.aggregateddeps.VoteDialogViewModelBindsDeps;
import app.hilt.aggregateddeps.VoteDialogViewModelKeyDeps;
import app.hilt.aggregateddeps.RankViewModelBindsDeps;
import app.hilt.aggregateddeps.RankViewModelKeyDeps;
import app.hilt.aggregateddeps.RankWebViewActivityDeps;
import app.hilt.aggregateddeps.DetailActivityDeps;
import app.hilt.aggregateddeps.HomeFragmentDeps;
import app.hilt.aggregateddeps.ChatActivityEntryDeps;
import app.hilt.aggregateddeps.SearchActivityEntryDeps;
import app.hilt.aggregateddeps.ChatViewModelBindsDeps;
import app.hilt.aggregateddeps.ChatViewModelKeyDeps;
import app.hilt.aggregateddeps.DetailViewModelBindsDeps;
import app.hilt.aggregateddeps.DetailViewModelKeyDeps;
import app.hilt.aggregateddeps.HomeViewModelBindsDeps;
import app.hilt.aggregateddeps.HomeViewModelKeyDeps;
import app.hilt.aggregateddeps.SearchViewModelBindsDeps;
import app.hilt.aggregateddeps.SearchViewModelKeyDeps;
import app.hilt.aggregateddeps.LoginViewModelBindsDeps;
import app.hilt.aggregateddeps.LoginViewModelKeyDeps;
import app.hilt.aggregateddeps.LoginActivityEntryDeps;
import app.hilt.aggregateddeps.LoginFragmentEntryDeps;
import app.hilt.aggregateddeps.MessageFragmentDeps;
import app.hilt.aggregateddeps.MessageVMBindsDeps;
import app.hilt.aggregateddeps.MessageVMKeyDeps;
import app.hilt.aggregateddeps.InteractionListActivityDeps;
import app.hilt.aggregateddeps.InteractionVMBindsDeps;
import app.hilt.aggregateddeps.InteractionVMKeyDeps;
import app.hilt.aggregateddeps.SysMessageListActivityDeps;
import app.hilt.aggregateddeps.SysMessageVMBindsDeps;
import app.hilt.aggregateddeps.SysMessageKeyDeps;
import app.hilt.aggregateddeps.ReviewMessageListActivityDeps;
import app.hilt.aggregateddeps.ReviewMessageBindsDeps;
import app.hilt.aggregateddeps.ReviewMessageKeyDeps;
import app.hilt.aggregateddeps.OtherPersonalActivityEntryDeps;
import app.hilt.aggregateddeps.OtherPersonalVMBindsDeps;
import app.hilt.aggregateddeps.OtherPersonalVMKeyDeps;
import app.hilt.aggregateddeps.PersonalActivityEntryDeps;
import app.hilt.aggregateddeps.PersonalFragmentEntryDeps;
import app.hilt.aggregateddeps.PersonalVMBindsDeps;
import app.hilt.aggregateddeps.PersonalVMKeyDeps;
import app.hilt.aggregateddeps.CreationCenterActivityEntryDeps;
import app.hilt.aggregateddeps.CreationCenterVmBindsDeps;
import app.hilt.aggregateddeps.CreationCenterVmKeyDeps;
import app.hilt.aggregateddeps.MyWorksListActivityEntryDeps;
import app.hilt.aggregateddeps.MyWorksListVmBindsDeps;
import app.hilt.aggregateddeps.MyWorksListVmKeyDeps;
import app.hilt.aggregateddeps.RewardDetailActivityEntryDeps;
import app.hilt.aggregateddeps.RewardDetailViewModelBindsDeps;
import app.hilt.aggregateddeps.RewardDetailViewModelKeyDeps;
import app.hilt.aggregateddeps.CertifiedMaterialViewModelBindsDeps;
import app.hilt.aggregateddeps.CertifiedMaterialViewModelKeyDeps;
import app.hilt.aggregateddeps.CertifiedTypeActivityDeps;
import app.hilt.aggregateddeps.FansListActivityDeps;
import app.hilt.aggregateddeps.FansListVMBindsDeps;
import app.hilt.aggregateddeps.FansListVMKeyDeps;
import app.hilt.aggregateddeps.PersonInfoActivityDeps;
import app.hilt.aggregateddeps.PersonInfoBindsDeps;
import app.hilt.aggregateddeps.PersonInfoKeyDeps;
import app.hilt.aggregateddeps.ReportActivityDeps;
import app.hilt.aggregateddeps.ReportVMBindsDeps;
import app.hilt.aggregateddeps.ReportVMKeyDeps;
import app.hilt.aggregateddeps.ScanCodeActivityEntryDeps;
import app.hilt.aggregateddeps.ScanCodeVMBindsDeps;
import app.hilt.aggregateddeps.ScanCodeVMKeyDeps;
import app.hilt.aggregateddeps.SettingActivityEntryDeps;
import app.hilt.aggregateddeps.SettingVMBindsDeps;
import app.hilt.aggregateddeps.SettingVmKeyDeps;
import app.hilt.aggregateddeps.AboutActivityEntryDeps;
import app.hilt.aggregateddeps.AboutVmBindsDeps;
import app.hilt.aggregateddeps.AboutVmKeyDeps;
import app.hilt.aggregateddeps.AccountSecurityActivityEntryDeps;
import app.hilt.aggregateddeps.AccountSecurityVmBindsDeps;
import app.hilt.aggregateddeps.AccountSecurityVmKeyDeps;
import app.hilt.aggregateddeps.AuthenticationRealNameActivityDeps;
import app.hilt.aggregateddeps.RealNameVMBindsDeps;
import app.hilt.aggregateddeps.RealNameVMKeyDeps;
import app.hilt.aggregateddeps.BindPhoneActivityDeps;
import app.hilt.aggregateddeps.BindPhoneVMBindsDeps;
import app.hilt.aggregateddeps.BindPhoneVMKeyDeps;
import app.hilt.aggregateddeps.InviteCodeActivityDeps;
import app.hilt.aggregateddeps.InviteCodeVMBindsDeps;
import app.hilt.aggregateddeps.InviteCodeKeyDeps;
import app.hilt.aggregateddeps.LogOffActivityDeps;
import app.hilt.aggregateddeps.LogOffBindsDeps;
import app.hilt.aggregateddeps.LogOffKeyDeps;
import app.hilt.aggregateddeps.BlacklistActivityEntryDeps;
import app.hilt.aggregateddeps.BlacklistVMBindsDeps;
import app.hilt.aggregateddeps.BlacklistVMKeyDeps;
import app.hilt.aggregateddeps.SuggestionActivityEntryDeps;
import app.hilt.aggregateddeps.SuggestionVMBindsDeps;
import app.hilt.aggregateddeps.SuggestionVMKeyDeps;
import app.hilt.aggregateddeps.StoryDraftActivityEntryDeps;
import app.hilt.aggregateddeps.StoryDraftVmBindsDeps;
import app.hilt.aggregateddeps.StoryDraftVmKeyDeps;
import app.hilt.aggregateddeps.TeenIntroductionActivityEntryDeps;
import app.hilt.aggregateddeps.TeenIntroductionVmBindsDeps;
import app.hilt.aggregateddeps.TeenIntroductionVmKeyDeps;
import app.hilt.aggregateddeps.TeenSetPasswordActivityEntryDeps;
import app.hilt.aggregateddeps.TeenSetPasswordVmBindsDeps;
import app.hilt.aggregateddeps.TeenSetPasswordVMKeyDeps;
import app.hilt.aggregateddeps.TeenaListActivityDeps;
import app.hilt.aggregateddeps.TeenaListVMBindsDeps;
import app.hilt.aggregateddeps.TeenaListVMKeyDeps;
import app.hilt.aggregateddeps.TeenagerContentActivityDeps;
import app.hilt.aggregateddeps.TransactionActivityDeps;
import app.hilt.aggregateddeps.TransactionVMBindsDeps;
import app.hilt.aggregateddeps.TransactionVMKeyDeps;
import app.hilt.aggregateddeps.WalletCenterActivityDeps;
import app.hilt.aggregateddeps.WalletBindsDeps;
import app.hilt.aggregateddeps.WalletKeyDeps;
import app.hilt.aggregateddeps.WithdrawAccountActivityDeps;
import app.hilt.aggregateddeps.WithdrawAccountVMBindsDeps;
import app.hilt.aggregateddeps.WithdrawAccountVMKeyDeps;
import app.hilt.aggregateddeps.WithdrawActivityEntryDeps;
import app.hilt.aggregateddeps.WithdrawVMBindsDeps;
import app.hilt.aggregateddeps.WithdrawVMKeyDeps;
import app.hilt.aggregateddeps.WorkInfoActivityEntryDeps;
import app.hilt.aggregateddeps.WorkInfoVMBindsDeps;
import app.hilt.aggregateddeps.WorkInfoVmKeyDeps;
import app.hilt.aggregateddeps.WorkReadDetailActivityEntryDeps;
import app.hilt.aggregateddeps.WorkReadDetailVmBindsDeps;
import app.hilt.aggregateddeps.WorkReadDetailVmKeyDeps;
import app.hilt.aggregateddeps.AiHelperActivityEntryDeps;
import app.hilt.aggregateddeps.GenerateWaitFragmentEntryDeps;
import app.hilt.aggregateddeps.ImageCreateFragmentEntryDeps;
import app.hilt.aggregateddeps.ImageCreateResultFragmentDeps;
import app.hilt.aggregateddeps.PublishActivityDeps;
import app.hilt.aggregateddeps.PublishEntranceActivityDeps;
import app.hilt.aggregateddeps.PublishFragmentDeps;
import app.hilt.aggregateddeps.RoleListFragmentDeps;
import app.hilt.aggregateddeps.RoleModelFragmentDeps;
import app.hilt.aggregateddeps.RoleTimbreFragmentDeps;
import app.hilt.aggregateddeps.StoryModelFragmentDeps;
import app.hilt.aggregateddeps.StoryPublishFragmentDeps;
import app.hilt.aggregateddeps.StoryRoleCreateFragmentDeps;
import app.hilt.aggregateddeps.StoryRolePickFragmentDeps;
import app.hilt.aggregateddeps.AiHelperBindsDeps;
import app.hilt.aggregateddeps.AiHelperViewModelKeyDeps;
import app.hilt.aggregateddeps.ImageCreateResultViewModelBindsDeps;
import app.hilt.aggregateddeps.ImageCreateResultViewModelKeyDeps;
import app.hilt.aggregateddeps.ImageCreateViewModelBindsDeps;
import app.hilt.aggregateddeps.ImageCreateViewModelKeyDeps;
import app.hilt.aggregateddeps.PublishEntranceViewModelBindsDeps;
import app.hilt.aggregateddeps.PublishEntranceViewModelKeyDeps;
import app.hilt.aggregateddeps.RoleCreateViewModelBindsDeps;
import app.hilt.aggregateddeps.RoleCreateViewModelKeyDeps;
import app.hilt.aggregateddeps.RoleModelViewModelBindsDeps;
import app.hilt.aggregateddeps.RoleModelViewModelKeyDeps;
import app.hilt.aggregateddeps.RoleTimberViewModelBindsDeps;
import app.hilt.aggregateddeps.RoleTimberViewModelKeyDeps;
import app.hilt.aggregateddeps.StoryCreateViewModelBindsDeps;
import app.hilt.aggregateddeps.StoryCreateViewModelKeyDeps;
import app.hilt.aggregateddeps.StoryModelViewModelBindsDeps;
import app.hilt.aggregateddeps.StoryModelViewModelKeyDeps;
import app.hilt.aggregateddeps.StoryPublishViewModelBindsDeps;
import app.hilt.aggregateddeps.StoryPublishViewModelKeyDeps;
import app.hilt.aggregateddeps.RecreationFragmentDeps;
import app.hilt.aggregateddeps.RecreationViewModelBindsDeps;
import app.hilt.aggregateddeps.RecreationViewModelKeyDeps;
import app.hilt.aggregateddeps.PersonalImagesActivityDeps;
import app.hilt.aggregateddeps.PersonalImagesBindsDeps;
import app.hilt.aggregateddeps.PersonalImagesKeyDeps;
import app.hilt.aggregateddeps.MediaAlbumPublishActivityDeps;
import app.hilt.aggregateddeps.MediaAlbumPublishViewModelBindsDeps;
import app.hilt.aggregateddeps.MediaAlbumPublishViewModelKeyDeps;
import app.hilt.aggregateddeps.LooksActivityEntryDeps;
import app.hilt.aggregateddeps.LooksViewModelBindsDeps;
import app.hilt.aggregateddeps.LooksViewModelKeyDeps;
import app.hilt.aggregateddeps.WorkPostActivityEntryDeps;
import app.hilt.aggregateddeps.WorkPostViewModelBindsDeps;
import app.hilt.aggregateddeps.WorkPostViewModelKeyDeps;
import app.hilt.aggregateddeps.WorkSearchActivityEntryDeps;
import app.hilt.aggregateddeps.WorkSearchViewModelBindsDeps;
import app.hilt.aggregateddeps.WorkSearchViewModelKeyDeps;
import app.hilt.aggregateddeps.VideoFeedActivityEntryDeps;
import app.hilt.aggregateddeps.VideoFeedViewModelBindsDeps;
import app.hilt.aggregateddeps.VideoFeedViewModelKeyDeps;
import app.hilt.aggregateddeps.WorkDetailsActivityDeps;
import app.hilt.aggregateddeps.WorkDetailsViewModelBindsDeps;
import app.hilt.aggregateddeps.WorkDetailsViewModelKeyDeps;
import aggregateddeps.FragmentGetContextFixEntryDeps;
import aggregateddeps.FragmentGetContextFixModuleDeps;
import aggregateddeps.ActivityViewModelFactoryEntryDeps;
import aggregateddeps.FragmentViewModelFactoryEntryDeps;
import aggregateddeps.ActivityCreatorEntryDeps;
import aggregateddeps.ViewModelFactoriesEntryDeps;
import aggregateddeps.ActivityViewModelFactoryModuleDeps;
import app.hilt.aggregateddeps.HiltViewModelFactoryDeps;
import aggregateddeps.ActivityComponentBuilderEntryDeps;
import app.hilt.aggregateddeps.FragmentComponentManagerEntryDeps;
import aggregateddeps.ActivityRetainedBuilderEntryDeps;
import aggregateddeps.ActivityRetainedLifecycleEntryDeps;
import aggregateddeps.ActivityRetainedLifecycleModuleDeps;
import aggregateddeps.SavedStateHandleEntryDeps;
import aggregateddeps.ServiceComponentBuilderEntryDeps;
import app.hilt.aggregateddeps.ViewComponentManagerEntryDeps;
import app.hilt.aggregateddeps.ViewWithFragmentBuilderEntryDeps;
import aggregateddeps.ApplicationContextModuleDeps;
import aggregateddeps.ActivityModuleDeps;

/**
 * The three arrays decide what the generated components contain. defineComponentDeps names eight
 * components (singleton, activity-retained, activity, ViewModel, fragment, view,
 * view-with-fragment, service) and seven builders, and the singleton component is the one listed
 * without a builder. aggregatedDeps lists one class per contributing module or entry point. Many
 * screens appear as an activity or fragment entry class plus a Binds and a Key class for its
 * ViewModel. The framework's own deps close the list: ViewModel factories, saved-state handle,
 * application-context and activity modules. Bindings from a deps class missing here are not part
 * of the generated graph.
 */
@ComponentTreeDeps(
    rootDeps = _com_solvotor_cocreate_QikaiApp.class,
    defineComponentDeps = {
      _dagger_hilt_android_components_ActivityComponent.class,
      _dagger_hilt_android_components_ActivityRetainedComponent.class,
      _dagger_hilt_android_components_FragmentComponent.class,
      _dagger_hilt_android_components_ServiceComponent.class,
      _dagger_hilt_android_components_ViewComponent.class,
      _dagger_hilt_android_components_ViewModelComponent.class,
      _dagger_hilt_android_components_ViewWithFragmentComponent.class,
      _dagger_hilt_android_internal_builders_ActivityComponentBuilder.class,
      _dagger_hilt_android_internal_builders_ActivityRetainedComponentBuilder.class,
      _dagger_hilt_android_internal_builders_FragmentComponentBuilder.class,
      _dagger_hilt_android_internal_builders_ServiceComponentBuilder.class,
      _dagger_hilt_android_internal_builders_ViewComponentBuilder.class,
      _dagger_hilt_android_internal_builders_ViewModelComponentBuilder.class,
      _dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder.class,
      _dagger_hilt_components_SingletonComponent.class
    },
    aggregatedDeps = {
      MainActivityEntryDeps.class,
      MainViewModelBindsDeps.class,
      MainViewModelKeyDeps.class,
      AppEntryPointDeps.class,
      SolvotorAppEntryDeps.class,
      StartUpActivityEntryDeps.class,
      EntryModuleDeps.class,
      RepositoryModuleDeps.class,
      HomeContainerFragmentEntryDeps.class,
      CreateFragmentEntryDeps.class,
      CreateViewModelBindsDeps.class,
      CreateViewModelKeyDeps.class,
      PaySuccessActivityEntryDeps.class,
      DynamicDetailActivityEntryDeps.class,
      DynamicDetailViewModelBindsDeps.class,
      DynamicDetailViewModelKeyDeps.class,
      HeatForWorkActivityDeps.class,
      HeatForWorkVMBindsDeps.class,
      HeatForWorkVMKeyDeps.class,
      InspirationActivityDeps.class,
      InspirationViewModelBindsDeps.class,
      InspirationViewModelKeyDeps.class,
      InspirationPartyActivityDeps.class,
      InspirationPartyBindsDeps.class,
      InspirationPartyKeyDeps.class,
      CreateJoinedBindsDeps.class,
      CreateJoinedViewModelKeyDeps.class,
      PostActivityEntryDeps.class,
      PostViewModelBindsDeps.class,
      PostViewModelKeyDeps.class,
      MediaPreviewActivityEntryDeps.class,
      ReadingActivityEntryDeps.class,
      ReadingVMBindsDeps.class,
      ReadingVmKeyDeps.class,
      CreateRecommendVmBindsDeps.class,
      CreateRecommendVmKeyDeps.class,
      RewardActivityEntryDeps.class,
      RewardDialogActivityEntryDeps.class,
      RewardViewModelBindsDeps.class,
      RewardViewModelKeyDeps.class,
      CreateRoomActivityEntryDeps.class,
      CreateRoomVMBindsDeps.class,
      CreateRoomVMKeyDeps.class,
      RoomDetailActivityDeps.class,
      RoomDetailVMBindsDeps.class,
      RoomDetailVMKeyDeps.class,
      RoomMemberActivityDeps.class,
      RoomMemberVMBindsDeps.class,
      RoomMemberKeyDeps.class,
      CreateTaskActivityDeps.class,
      CreateTaskRecordActivityDeps.class,
      CreateTaskRecordBindsDeps.class,
      CreateTaskRecordVMKeyDeps.class,
      CreateTaskVMBindsDeps.class,
      CreateTaskVMKeyDeps.class,
      GetMoreCardsDialogActivityEntryDeps.class,
      GetMoreCardsDialogViewModelBindsDeps.class,
      GetMoreCardsDialogViewModelKeyDeps.class,
      VersionActivityEntryDeps.class,
      VersionVmBindsDeps.class,
      VersionVmKeyDeps.class,
      CreateVoteActivityEntryDeps.class,
      CreateVoteViewModelBindsDeps.class,
      CreateVoteViewModelKeyDeps.class,
      MyVoteActivityEntryDeps.class,
      MyVoteViewModelBindsDeps.class,
      MyVoteViewModelKeyDeps.class,
      VoteDetailActivityDeps.class,
      VoteDetailViewModelBindsDeps.class,
      VoteDetailViewModelKeyDeps.class,
      VoteDialogActivityDeps.class,
      VoteDialogViewModelBindsDeps.class,
      VoteDialogViewModelKeyDeps.class,
      RankViewModelBindsDeps.class,
      RankViewModelKeyDeps.class,
      RankWebViewActivityDeps.class,
      DetailActivityDeps.class,
      HomeFragmentDeps.class,
      ChatActivityEntryDeps.class,
      SearchActivityEntryDeps.class,
      ChatViewModelBindsDeps.class,
      ChatViewModelKeyDeps.class,
      DetailViewModelBindsDeps.class,
      DetailViewModelKeyDeps.class,
      HomeViewModelBindsDeps.class,
      HomeViewModelKeyDeps.class,
      SearchViewModelBindsDeps.class,
      SearchViewModelKeyDeps.class,
      LoginViewModelBindsDeps.class,
      LoginViewModelKeyDeps.class,
      LoginActivityEntryDeps.class,
      LoginFragmentEntryDeps.class,
      MessageFragmentDeps.class,
      MessageVMBindsDeps.class,
      MessageVMKeyDeps.class,
      InteractionListActivityDeps.class,
      InteractionVMBindsDeps.class,
      InteractionVMKeyDeps.class,
      SysMessageListActivityDeps.class,
      SysMessageVMBindsDeps.class,
      SysMessageKeyDeps.class,
      ReviewMessageListActivityDeps.class,
      ReviewMessageBindsDeps.class,
      ReviewMessageKeyDeps.class,
      OtherPersonalActivityEntryDeps.class,
      OtherPersonalVMBindsDeps.class,
      OtherPersonalVMKeyDeps.class,
      PersonalActivityEntryDeps.class,
      PersonalFragmentEntryDeps.class,
      PersonalVMBindsDeps.class,
      PersonalVMKeyDeps.class,
      CreationCenterActivityEntryDeps.class,
      CreationCenterVmBindsDeps.class,
      CreationCenterVmKeyDeps.class,
      MyWorksListActivityEntryDeps.class,
      MyWorksListVmBindsDeps.class,
      MyWorksListVmKeyDeps.class,
      RewardDetailActivityEntryDeps.class,
      RewardDetailViewModelBindsDeps.class,
      RewardDetailViewModelKeyDeps.class,
      CertifiedMaterialViewModelBindsDeps.class,
      CertifiedMaterialViewModelKeyDeps.class,
      CertifiedTypeActivityDeps.class,
      FansListActivityDeps.class,
      FansListVMBindsDeps.class,
      FansListVMKeyDeps.class,
      PersonInfoActivityDeps.class,
      PersonInfoBindsDeps.class,
      PersonInfoKeyDeps.class,
      ReportActivityDeps.class,
      ReportVMBindsDeps.class,
      ReportVMKeyDeps.class,
      ScanCodeActivityEntryDeps.class,
      ScanCodeVMBindsDeps.class,
      ScanCodeVMKeyDeps.class,
      SettingActivityEntryDeps.class,
      SettingVMBindsDeps.class,
      SettingVmKeyDeps.class,
      AboutActivityEntryDeps.class,
      AboutVmBindsDeps.class,
      AboutVmKeyDeps.class,
      AccountSecurityActivityEntryDeps.class,
      AccountSecurityVmBindsDeps.class,
      AccountSecurityVmKeyDeps.class,
      AuthenticationRealNameActivityDeps.class,
      RealNameVMBindsDeps.class,
      RealNameVMKeyDeps.class,
      BindPhoneActivityDeps.class,
      BindPhoneVMBindsDeps.class,
      BindPhoneVMKeyDeps.class,
      InviteCodeActivityDeps.class,
      InviteCodeVMBindsDeps.class,
      InviteCodeKeyDeps.class,
      LogOffActivityDeps.class,
      LogOffBindsDeps.class,
      LogOffKeyDeps.class,
      BlacklistActivityEntryDeps.class,
      BlacklistVMBindsDeps.class,
      BlacklistVMKeyDeps.class,
      SuggestionActivityEntryDeps.class,
      SuggestionVMBindsDeps.class,
      SuggestionVMKeyDeps.class,
      StoryDraftActivityEntryDeps.class,
      StoryDraftVmBindsDeps.class,
      StoryDraftVmKeyDeps.class,
      TeenIntroductionActivityEntryDeps.class,
      TeenIntroductionVmBindsDeps.class,
      TeenIntroductionVmKeyDeps.class,
      TeenSetPasswordActivityEntryDeps.class,
      TeenSetPasswordVmBindsDeps.class,
      TeenSetPasswordVMKeyDeps.class,
      TeenaListActivityDeps.class,
      TeenaListVMBindsDeps.class,
      TeenaListVMKeyDeps.class,
      TeenagerContentActivityDeps.class,
      TransactionActivityDeps.class,
      TransactionVMBindsDeps.class,
      TransactionVMKeyDeps.class,
      WalletCenterActivityDeps.class,
      WalletBindsDeps.class,
      WalletKeyDeps.class,
      WithdrawAccountActivityDeps.class,
      WithdrawAccountVMBindsDeps.class,
      WithdrawAccountVMKeyDeps.class,
      WithdrawActivityEntryDeps.class,
      WithdrawVMBindsDeps.class,
      WithdrawVMKeyDeps.class,
      WorkInfoActivityEntryDeps.class,
      WorkInfoVMBindsDeps.class,
      WorkInfoVmKeyDeps.class,
      WorkReadDetailActivityEntryDeps.class,
      WorkReadDetailVmBindsDeps.class,
      WorkReadDetailVmKeyDeps.class,
      AiHelperActivityEntryDeps.class,
      GenerateWaitFragmentEntryDeps.class,
      ImageCreateFragmentEntryDeps.class,
      ImageCreateResultFragmentDeps.class,
      PublishActivityDeps.class,
      PublishEntranceActivityDeps.class,
      PublishFragmentDeps.class,
      RoleListFragmentDeps.class,
      RoleModelFragmentDeps.class,
      RoleTimbreFragmentDeps.class,
      StoryModelFragmentDeps.class,
      StoryPublishFragmentDeps.class,
      StoryRoleCreateFragmentDeps.class,
      StoryRolePickFragmentDeps.class,
      AiHelperBindsDeps.class,
      AiHelperViewModelKeyDeps.class,
      ImageCreateResultViewModelBindsDeps.class,
      ImageCreateResultViewModelKeyDeps.class,
      ImageCreateViewModelBindsDeps.class,
      ImageCreateViewModelKeyDeps.class,
      PublishEntranceViewModelBindsDeps.class,
      PublishEntranceViewModelKeyDeps.class,
      RoleCreateViewModelBindsDeps.class,
      RoleCreateViewModelKeyDeps.class,
      RoleModelViewModelBindsDeps.class,
      RoleModelViewModelKeyDeps.class,
      RoleTimberViewModelBindsDeps.class,
      RoleTimberViewModelKeyDeps.class,
      StoryCreateViewModelBindsDeps.class,
      StoryCreateViewModelKeyDeps.class,
      StoryModelViewModelBindsDeps.class,
      StoryModelViewModelKeyDeps.class,
      StoryPublishViewModelBindsDeps.class,
      StoryPublishViewModelKeyDeps.class,
      RecreationFragmentDeps.class,
      RecreationViewModelBindsDeps.class,
      RecreationViewModelKeyDeps.class,
      PersonalImagesActivityDeps.class,
      PersonalImagesBindsDeps.class,
      PersonalImagesKeyDeps.class,
      MediaAlbumPublishActivityDeps.class,
      MediaAlbumPublishViewModelBindsDeps.class,
      MediaAlbumPublishViewModelKeyDeps.class,
      LooksActivityEntryDeps.class,
      LooksViewModelBindsDeps.class,
      LooksViewModelKeyDeps.class,
      WorkPostActivityEntryDeps.class,
      WorkPostViewModelBindsDeps.class,
      WorkPostViewModelKeyDeps.class,
      WorkSearchActivityEntryDeps.class,
      WorkSearchViewModelBindsDeps.class,
      WorkSearchViewModelKeyDeps.class,
      VideoFeedActivityEntryDeps.class,
      VideoFeedViewModelBindsDeps.class,
      VideoFeedViewModelKeyDeps.class,
      WorkDetailsActivityDeps.class,
      WorkDetailsViewModelBindsDeps.class,
      WorkDetailsViewModelKeyDeps.class,
      FragmentGetContextFixEntryDeps.class,
      FragmentGetContextFixModuleDeps.class,
      ActivityViewModelFactoryEntryDeps.class,
      FragmentViewModelFactoryEntryDeps.class,
      ActivityCreatorEntryDeps.class,
      ViewModelFactoriesEntryDeps.class,
      ActivityViewModelFactoryModuleDeps.class,
      HiltViewModelFactoryDeps.class,
      ActivityComponentBuilderEntryDeps.class,
      FragmentComponentManagerEntryDeps.class,
      ActivityRetainedBuilderEntryDeps.class,
      ActivityRetainedLifecycleEntryDeps.class,
      ActivityRetainedLifecycleModuleDeps.class,
      SavedStateHandleEntryDeps.class,
      ServiceComponentBuilderEntryDeps.class,
      ViewComponentManagerEntryDeps.class,
      ViewWithFragmentBuilderEntryDeps.class,
      ApplicationContextModuleDeps.class,
      ActivityModuleDeps.class
    }
)
public final class AppComponentTreeDeps {
}
