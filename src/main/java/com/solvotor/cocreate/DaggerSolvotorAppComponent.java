/*
 * Builds the app's dependency graph as a chain of nested components. The root singleton holds one
 * lazily created instance of each network repository and of the SSE event source. Builders pass
 * that root, and every parent in between, down to the retained-activity, activity, fragment, view,
 * view-in-fragment, view model and service components. Activities and fragments are injected with
 * navigation entry objects created per injection, plus a few shared repositories. View models are
 * created by integer-keyed SwitchingProvider instances, and two maps keyed by class name tell the
 * view model factory which classes this graph builds and with which provider.
 */
package com.solvotor.cocreate;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.solvotor.cocreate.entry.CertifiedEntryImpl;
import com.solvotor.cocreate.entry.ChatEntryImpl;
import com.solvotor.cocreate.entry.CreateEntryImpl;
import com.solvotor.cocreate.entry.LoginEntryImpl;
import com.solvotor.cocreate.entry.MainEntryImpl;
import com.solvotor.cocreate.entry.PersonalEntryImpl;
import com.solvotor.cocreate.entry.PersonalNavigatorImpl;
import com.solvotor.cocreate.entry.PublishEntryImpl;
import com.solvotor.cocreate.entry.TeenNavigatorImpl;
import com.solvotor.cocreate.entry.WorkReadNavigatorImpl;
import com.solvotor.cocreate.home.HomeContainerFragment;
import com.solvotor.core.network.repository.cocreation.CoCreationRepositoryImpl;
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl;
import com.solvotor.core.network.repository.home.HomeRepositoryImpl;
import com.solvotor.core.network.repository.login.LoginRepositoryImpl;
import com.solvotor.core.network.repository.message.MessageRepositoryImpl;
import com.solvotor.core.network.repository.publish.PublishRepositoryImpl;
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl;
import com.solvotor.core.network.repository.search.SearchRepositoryImpl;
import com.solvotor.core.network.repository.user.UserRepositoryImpl;
import com.solvotor.core.network.sse.OkHttpSseEventSource;
import com.solvotor.create.ui.CreateFragment;
import com.solvotor.create.ui.CreateViewModel;
import com.solvotor.create.ui.CreateViewModel_HiltModules;
import com.solvotor.create.ui.CreateViewModelNameHolder;
import com.solvotor.create.ui.CreateViewModelKeyHolder;
import com.solvotor.create.ui.common.PaySuccessActivity;
import com.solvotor.create.ui.dynamic.DynamicDetailActivity;
import com.solvotor.create.ui.dynamic.DynamicDetailViewModel;
import com.solvotor.create.ui.dynamic.DynamicDetailViewModel_HiltModules;
import com.solvotor.create.ui.dynamic.DynamicDetailViewModelLookupNames;
import com.solvotor.create.ui.dynamic.DynamicDetailViewModelNames;
import com.solvotor.create.ui.heat.HeatForWorkActivity;
import com.solvotor.create.ui.heat.HeatForWorkVM;
import com.solvotor.create.ui.heat.HeatForWorkVM_HiltModules;
import com.solvotor.create.ui.heat.HeatForWorkVMLookupNames;
import com.solvotor.create.ui.heat.HeatForWorkVMNames;
import com.solvotor.create.ui.inspiration.InspirationActivity;
import com.solvotor.create.ui.inspiration.InspirationViewModel;
import com.solvotor.create.ui.inspiration.InspirationViewModel_HiltModules;
import com.solvotor.create.ui.inspiration.InspirationViewModelNames;
import com.solvotor.create.ui.inspiration.InspirationViewModelNamesAlt;
import com.solvotor.create.ui.inspiration.party.InspirationPartyActivity;
import com.solvotor.create.ui.inspiration.party.InspirationPartyViewModel;
import com.solvotor.create.ui.inspiration.party.InspirationPartyViewModel_HiltModules;
import com.solvotor.create.ui.inspiration.party.InspirationPartyViewModelNames;
import com.solvotor.create.ui.inspiration.party.InspirationPartyViewModelRefs;
import com.solvotor.create.ui.joined.CreateJoinedViewModel;
import com.solvotor.create.ui.joined.CreateJoinedViewModel_HiltModules;
import com.solvotor.create.ui.joined.CreateJoinedViewModelNames;
import com.solvotor.create.ui.joined.CreateJoinedViewModelRefs;
import com.solvotor.create.ui.post.PostActivity;
import com.solvotor.create.ui.post.PostViewModel;
import com.solvotor.create.ui.post.PostViewModel_HiltModules;
import com.solvotor.create.ui.post.PostViewModelClassHolder;
import com.solvotor.create.ui.post.PostViewModelKeyHolder;
import com.solvotor.create.ui.preivew.MediaPreviewActivity;
import com.solvotor.create.ui.reading.ReadingActivity;
import com.solvotor.create.ui.reading.ReadingVM;
import com.solvotor.create.ui.reading.ReadingVM_HiltModules;
import com.solvotor.create.ui.reading.ReadingVMClassHolder;
import com.solvotor.create.ui.reading.ReadingVMKeyHolder;
import com.solvotor.create.ui.recommend.CreateRecommendViewModel;
import com.solvotor.create.ui.recommend.CreateRecommendViewModel_HiltModules;
import com.solvotor.create.ui.recommend.CreateRecommendViewModelClassHolder;
import com.solvotor.create.ui.recommend.CreateRecommendViewModelClassKeeper;
import com.solvotor.create.ui.reward.RewardActivity;
import com.solvotor.create.ui.reward.RewardDialogActivity;
import com.solvotor.create.ui.reward.RewardViewModel;
import com.solvotor.create.ui.reward.RewardViewModel_HiltModules;
import com.solvotor.create.ui.reward.RewardViewModelClassHolder;
import com.solvotor.create.ui.reward.RewardViewModelClassKeeper;
import com.solvotor.create.ui.room.CreateRoomActivity;
import com.solvotor.create.ui.room.CreateRoomVM;
import com.solvotor.create.ui.room.CreateRoomVM_HiltModules;
import com.solvotor.create.ui.room.CreateRoomVMNameHolder;
import com.solvotor.create.ui.room.CreateRoomVMNameHolder2;
import com.solvotor.create.ui.room.RoomDetailActivity;
import com.solvotor.create.ui.room.RoomDetailVM;
import com.solvotor.create.ui.room.RoomDetailVM_HiltModules;
import com.solvotor.create.ui.room.RoomDetailVMNameHolder;
import com.solvotor.create.ui.room.RoomDetailVMNameHolderCopy;
import com.solvotor.create.ui.room.member.RoomMemberActivity;
import com.solvotor.create.ui.room.member.RoomMemberVM;
import com.solvotor.create.ui.room.member.RoomMemberVM_HiltModules;
import com.solvotor.create.ui.room.member.RoomMemberVMNameHolder;
import com.solvotor.create.ui.room.member.RoomMemberVMNameHolder2;
import com.solvotor.create.ui.task.CreateTaskActivity;
import com.solvotor.create.ui.task.CreateTaskRecordActivity;
import com.solvotor.create.ui.task.CreateTaskRecordVM;
import com.solvotor.create.ui.task.CreateTaskRecordVM_HiltModules;
import com.solvotor.create.ui.task.CreateTaskRecordVMNames;
import com.solvotor.create.ui.task.CreateTaskRecordVMKeyHolder;
import com.solvotor.create.ui.task.CreateTaskVM;
import com.solvotor.create.ui.task.CreateTaskVM_HiltModules;
import com.solvotor.create.ui.task.CreateTaskVMNames;
import com.solvotor.create.ui.task.CreateTaskVMKeyHolder;
import com.solvotor.create.ui.task.GetMoreCardsDialogActivity;
import com.solvotor.create.ui.task.GetMoreCardsDialogViewModel;
import com.solvotor.create.ui.task.GetMoreCardsDialogViewModel_HiltModules;
import com.solvotor.create.ui.task.GetMoreCardsDialogViewModelNames;
import com.solvotor.create.ui.task.GetMoreCardsDialogViewModelKeyHolder;
import com.solvotor.create.ui.version.VersionActivity;
import com.solvotor.create.ui.version.VersionVM;
import com.solvotor.create.ui.version.VersionVM_HiltModules;
import com.solvotor.create.ui.version.VersionVMClassNameHolder;
import com.solvotor.create.ui.version.VersionVMFieldHolder;
import com.solvotor.create.ui.vote.CreateVoteActivity;
import com.solvotor.create.ui.vote.CreateVoteViewModel;
import com.solvotor.create.ui.vote.CreateVoteViewModel_HiltModules;
import com.solvotor.create.ui.vote.CreateVoteViewModelHolder;
import com.solvotor.create.ui.vote.CreateVoteViewModelKeys;
import com.solvotor.create.ui.vote.MyVoteActivity;
import com.solvotor.create.ui.vote.MyVoteViewModel;
import com.solvotor.create.ui.vote.MyVoteViewModel_HiltModules;
import com.solvotor.create.ui.vote.MyVoteViewModelHolder;
import com.solvotor.create.ui.vote.MyVoteViewModelLookup;
import com.solvotor.create.ui.vote.VoteDetailActivity;
import com.solvotor.create.ui.vote.VoteDetailViewModel;
import com.solvotor.create.ui.vote.VoteDetailViewModel_HiltModules;
import com.solvotor.create.ui.vote.VoteDetailViewModelHolder;
import com.solvotor.create.ui.vote.VoteDetailViewModelLookup;
import com.solvotor.create.ui.vote.VoteDialogActivity;
import com.solvotor.create.ui.vote.VoteDialogViewModel;
import com.solvotor.create.ui.vote.VoteDialogViewModel_HiltModules;
import com.solvotor.create.ui.vote.VoteDialogViewModelHolder;
import com.solvotor.create.ui.vote.VoteDialogViewModelLookup;
import com.solvotor.create.ui.web.RankViewModel;
import com.solvotor.create.ui.web.RankViewModel_HiltModules;
import com.solvotor.create.ui.web.RankViewModelNames;
import com.solvotor.create.ui.web.RankViewModelKeys;
import com.solvotor.create.ui.web.RankWebViewActivity;
import com.solvotor.home.detail.DetailActivity;
import com.solvotor.home.ui.HomeFragment;
import com.solvotor.home.ui.chat.ChatActivity;
import com.solvotor.home.ui.search.SearchActivity;
import com.solvotor.home.viewmodel.ChatViewModel;
import com.solvotor.home.viewmodel.ChatViewModel_HiltModules;
import com.solvotor.home.viewmodel.ChatViewModelLookup;
import com.solvotor.home.viewmodel.ChatViewModelLookupAlt;
import com.solvotor.home.viewmodel.DetailViewModel;
import com.solvotor.home.viewmodel.DetailViewModel_HiltModules;
import com.solvotor.home.viewmodel.DetailViewModelLookup;
import com.solvotor.home.viewmodel.DetailViewModelLookupAlt;
import com.solvotor.home.viewmodel.HomeViewModel;
import com.solvotor.home.viewmodel.HomeViewModel_HiltModules;
import com.solvotor.home.viewmodel.HomeViewModelLookup;
import com.solvotor.home.viewmodel.HomeViewModelLookupAlt;
import com.solvotor.home.viewmodel.SearchViewModel;
import com.solvotor.home.viewmodel.SearchViewModel_HiltModules;
import com.solvotor.home.viewmodel.SearchViewModelLookup;
import com.solvotor.home.viewmodel.SearchViewModelLookupAlt;
import com.solvotor.login.LoginViewModel;
import com.solvotor.login.LoginViewModel_HiltModules;
import com.solvotor.login.LoginViewModelHolder;
import com.solvotor.login.LoginViewModelHolderAlt;
import com.solvotor.login.ui.LoginActivity;
import com.solvotor.login.ui.LoginFragment;
import com.solvotor.message.ui.MessageFragment;
import com.solvotor.message.ui.MessageVM;
import com.solvotor.message.ui.MessageVM_HiltModules;
import com.solvotor.message.ui.MessageVMClassKey;
import com.solvotor.message.ui.MessageVMClassKeyHolder;
import com.solvotor.message.ui.interaction.InteractionListActivity;
import com.solvotor.message.ui.interaction.InteractionVM;
import com.solvotor.message.ui.interaction.InteractionVM_HiltModules;
import com.solvotor.message.ui.interaction.InteractionVMClassKey;
import com.solvotor.message.ui.interaction.InteractionVMClassKeyHolder;
import com.solvotor.message.ui.system.SysMessageListActivity;
import com.solvotor.message.ui.system.SysMessageVM;
import com.solvotor.message.ui.system.SysMessageVM_HiltModules;
import com.solvotor.message.ui.system.SysMessageVMClassHolder;
import com.solvotor.message.ui.system.SysMessageVMNameHolder;
import com.solvotor.message.ui.system.review.ReviewMessageListActivity;
import com.solvotor.message.ui.system.review.ReviewMessageVM;
import com.solvotor.message.ui.system.review.ReviewMessageVM_HiltModules;
import com.solvotor.message.ui.system.review.ReviewMessageVMClassHolder;
import com.solvotor.message.ui.system.review.ReviewMessageVMNameHolder;
import com.solvotor.personal.ui.OtherPersonalActivity;
import com.solvotor.personal.ui.OtherPersonalVM;
import com.solvotor.personal.ui.OtherPersonalVM_HiltModules;
import com.solvotor.personal.ui.OtherPersonalVMIdentifier;
import com.solvotor.personal.ui.OtherPersonalVMIdentifierHolder;
import com.solvotor.personal.ui.PersonalActivity;
import com.solvotor.personal.ui.PersonalFragment;
import com.solvotor.personal.ui.PersonalVM;
import com.solvotor.personal.ui.PersonalVM_HiltModules;
import com.solvotor.personal.ui.PersonalVMIdentifier;
import com.solvotor.personal.ui.PersonalVMKeyHolder;
import com.solvotor.personal.ui.center.CreationCenterActivity;
import com.solvotor.personal.ui.center.CreationCenterVM;
import com.solvotor.personal.ui.center.CreationCenterVM_HiltModules;
import com.solvotor.personal.ui.center.CreationCenterVMLookup;
import com.solvotor.personal.ui.center.CreationCenterVMKeys;
import com.solvotor.personal.ui.center.MyWorksListActivity;
import com.solvotor.personal.ui.center.MyWorksListVM;
import com.solvotor.personal.ui.center.MyWorksListVM_HiltModules;
import com.solvotor.personal.ui.center.MyWorksListVMIdentifier;
import com.solvotor.personal.ui.center.MyWorksListVMKeys;
import com.solvotor.personal.ui.center.RewardDetailActivity;
import com.solvotor.personal.ui.center.RewardDetailViewModel;
import com.solvotor.personal.ui.center.RewardDetailViewModel_HiltModules;
import com.solvotor.personal.ui.center.RewardDetailViewModelLookup;
import com.solvotor.personal.ui.center.RewardDetailViewModelKeys;
import com.solvotor.personal.ui.certified.CertifiedMaterialViewModel;
import com.solvotor.personal.ui.certified.CertifiedMaterialViewModel_HiltModules;
import com.solvotor.personal.ui.certified.CertifiedMaterialViewModelLookup;
import com.solvotor.personal.ui.certified.CertifiedMaterialViewModelKeys;
import com.solvotor.personal.ui.certified.CertifiedTypeActivity;
import com.solvotor.personal.ui.fans.FansListActivity;
import com.solvotor.personal.ui.fans.FansListVM;
import com.solvotor.personal.ui.fans.FansListVM_HiltModules;
import com.solvotor.personal.ui.fans.FansListVMLookup;
import com.solvotor.personal.ui.fans.FansListVMLookupAlt;
import com.solvotor.personal.ui.info.PersonInfoActivity;
import com.solvotor.personal.ui.info.PersonInfoVM;
import com.solvotor.personal.ui.info.PersonInfoVM_HiltModules;
import com.solvotor.personal.ui.info.PersonInfoVMNameHolder;
import com.solvotor.personal.ui.info.PersonInfoVMRefHolder;
import com.solvotor.personal.ui.report.ReportActivity;
import com.solvotor.personal.ui.report.ReportVM;
import com.solvotor.personal.ui.report.ReportVM_HiltModules;
import com.solvotor.personal.ui.report.ReportVMNameHolder;
import com.solvotor.personal.ui.report.ReportVMRefHolder;
import com.solvotor.personal.ui.scan.ScanCodeActivity;
import com.solvotor.personal.ui.scan.ScanCodeVM;
import com.solvotor.personal.ui.scan.ScanCodeVM_HiltModules;
import com.solvotor.personal.ui.scan.ScanCodeVMLookup;
import com.solvotor.personal.ui.scan.ScanCodeVMKeys;
import com.solvotor.personal.ui.setting.SettingActivity;
import com.solvotor.personal.ui.setting.SettingVM;
import com.solvotor.personal.ui.setting.SettingVM_HiltModules;
import com.solvotor.personal.ui.setting.SettingVMLookup;
import com.solvotor.personal.ui.setting.SettingVMKeys;
import com.solvotor.personal.ui.setting.about.AboutActivity;
import com.solvotor.personal.ui.setting.about.AboutVM;
import com.solvotor.personal.ui.setting.about.AboutVM_HiltModules;
import com.solvotor.personal.ui.setting.about.AboutVMNameHolder;
import com.solvotor.personal.ui.setting.about.AboutVMReferenceHolder;
import com.solvotor.personal.ui.setting.accountsafe.AccountSecurityActivity;
import com.solvotor.personal.ui.setting.accountsafe.AccountSecurityVM;
import com.solvotor.personal.ui.setting.accountsafe.AccountSecurityVM_HiltModules;
import com.solvotor.personal.ui.setting.accountsafe.AccountSecurityVMNameHolder;
import com.solvotor.personal.ui.setting.accountsafe.AccountSecurityVMReferenceHolder;
import com.solvotor.personal.ui.setting.authentication.AuthenticationRealNameActivity;
import com.solvotor.personal.ui.setting.authentication.RealNameVM;
import com.solvotor.personal.ui.setting.authentication.RealNameVM_HiltModules;
import com.solvotor.personal.ui.setting.authentication.RealNameVMKeepHolder;
import com.solvotor.personal.ui.setting.authentication.RealNameVMLookupHolder;
import com.solvotor.personal.ui.setting.bind.BindPhoneActivity;
import com.solvotor.personal.ui.setting.bind.BindPhoneVM;
import com.solvotor.personal.ui.setting.bind.BindPhoneVM_HiltModules;
import com.solvotor.personal.ui.setting.bind.BindPhoneVMKeepHolder;
import com.solvotor.personal.ui.setting.bind.BindPhoneVMLookupHolder;
import com.solvotor.personal.ui.setting.invite.InviteCodeActivity;
import com.solvotor.personal.ui.setting.invite.InviteCodeVM;
import com.solvotor.personal.ui.setting.invite.InviteCodeVM_HiltModules;
import com.solvotor.personal.ui.setting.invite.InviteCodeVMKeyHolderA;
import com.solvotor.personal.ui.setting.invite.InviteCodeVMKeyHolderB;
import com.solvotor.personal.ui.setting.off.LogOffActivity;
import com.solvotor.personal.ui.setting.off.LogOffVM;
import com.solvotor.personal.ui.setting.off.LogOffVM_HiltModules;
import com.solvotor.personal.ui.setting.off.LogOffVMKeyHolderA;
import com.solvotor.personal.ui.setting.off.LogOffVMKeyHolderB;
import com.solvotor.personal.ui.setting.privacy.blacklist.BlacklistActivity;
import com.solvotor.personal.ui.setting.privacy.blacklist.BlacklistVM;
import com.solvotor.personal.ui.setting.privacy.blacklist.BlacklistVM_HiltModules;
import com.solvotor.personal.ui.setting.privacy.blacklist.BlacklistVMNames;
import com.solvotor.personal.ui.setting.privacy.blacklist.BlacklistVMNames2;
import com.solvotor.personal.ui.setting.suggestion.SuggestionActivity;
import com.solvotor.personal.ui.setting.suggestion.SuggestionVM;
import com.solvotor.personal.ui.setting.suggestion.SuggestionVM_HiltModules;
import com.solvotor.personal.ui.setting.suggestion.SuggestionVMNames;
import com.solvotor.personal.ui.setting.suggestion.SuggestionVMNames2;
import com.solvotor.personal.ui.story.StoryDraftActivity;
import com.solvotor.personal.ui.story.StoryDraftVM;
import com.solvotor.personal.ui.story.StoryDraftVM_HiltModules;
import com.solvotor.personal.ui.story.StoryDraftVMClassNameHolder;
import com.solvotor.personal.ui.story.StoryDraftVMClassNames;
import com.solvotor.personal.ui.teen.TeenIntroductionActivity;
import com.solvotor.personal.ui.teen.TeenIntroductionVM;
import com.solvotor.personal.ui.teen.TeenIntroductionVM_HiltModules;
import com.solvotor.personal.ui.teen.TeenIntroductionVMNameHolder;
import com.solvotor.personal.ui.teen.TeenIntroductionVMKeyHolder;
import com.solvotor.personal.ui.teen.TeenSetPasswordActivity;
import com.solvotor.personal.ui.teen.TeenSetPasswordVM;
import com.solvotor.personal.ui.teen.TeenSetPasswordVM_HiltModules;
import com.solvotor.personal.ui.teen.TeenSetPasswordVMNameHolder;
import com.solvotor.personal.ui.teen.TeenSetPasswordVMKeyHolder;
import com.solvotor.personal.ui.teen.TeenaListActivity;
import com.solvotor.personal.ui.teen.TeenaListVM;
import com.solvotor.personal.ui.teen.TeenaListVM_HiltModules;
import com.solvotor.personal.ui.teen.TeenaListVMNameHolder;
import com.solvotor.personal.ui.teen.TeenaListVMKeyHolder;
import com.solvotor.personal.ui.teen.TeenagerContentActivity;
import com.solvotor.personal.ui.wallet.TransactionActivity;
import com.solvotor.personal.ui.wallet.TransactionVM;
import com.solvotor.personal.ui.wallet.TransactionVM_HiltModules;
import com.solvotor.personal.ui.wallet.TransactionVMNames;
import com.solvotor.personal.ui.wallet.TransactionVMClassKeys;
import com.solvotor.personal.ui.wallet.WalletCenterActivity;
import com.solvotor.personal.ui.wallet.WalletVM;
import com.solvotor.personal.ui.wallet.WalletVM_HiltModules;
import com.solvotor.personal.ui.wallet.WalletVMClassKeys;
import com.solvotor.personal.ui.wallet.WalletVMKeyNames;
import com.solvotor.personal.ui.wallet.WithdrawAccountActivity;
import com.solvotor.personal.ui.wallet.WithdrawAccountVM;
import com.solvotor.personal.ui.wallet.WithdrawAccountVM_HiltModules;
import com.solvotor.personal.ui.wallet.WithdrawAccountVMNames;
import com.solvotor.personal.ui.wallet.WithdrawAccountVMClassKeys;
import com.solvotor.personal.ui.wallet.WithdrawActivity;
import com.solvotor.personal.ui.wallet.WithdrawVM;
import com.solvotor.personal.ui.wallet.WithdrawVM_HiltModules;
import com.solvotor.personal.ui.wallet.WithdrawVMNames;
import com.solvotor.personal.ui.wallet.WithdrawVMClassKeys;
import com.solvotor.personal.ui.work.WorkInfoActivity;
import com.solvotor.personal.ui.work.WorkInfoVM;
import com.solvotor.personal.ui.work.WorkInfoVM_HiltModules;
import com.solvotor.personal.ui.work.WorkInfoVMKeepNames;
import com.solvotor.personal.ui.work.WorkInfoVMNames;
import com.solvotor.personal.ui.work.WorkReadDetailActivity;
import com.solvotor.personal.ui.work.WorkReadDetailVM;
import com.solvotor.personal.ui.work.WorkReadDetailVM_HiltModules;
import com.solvotor.personal.ui.work.WorkReadDetailVMKeepNames;
import com.solvotor.personal.ui.work.WorkReadDetailVMNames;
import com.solvotor.publish.ui.AiHelperActivity;
import com.solvotor.publish.ui.GenerateWaitFragment;
import com.solvotor.publish.ui.ImageCreateFragment;
import com.solvotor.publish.ui.ImageCreateResultFragment;
import com.solvotor.publish.ui.PublishActivity;
import com.solvotor.publish.ui.PublishEntranceActivity;
import com.solvotor.publish.ui.PublishEntranceActivityInjector;
import com.solvotor.publish.ui.PublishFragment;
import com.solvotor.publish.ui.PublishFragmentInjector;
import com.solvotor.publish.ui.RoleListFragment;
import com.solvotor.publish.ui.RoleModelFragment;
import com.solvotor.publish.ui.RoleModelFragmentInjector;
import com.solvotor.publish.ui.RoleTimbreFragment;
import com.solvotor.publish.ui.StoryModelFragment;
import com.solvotor.publish.ui.StoryPublishFragment;
import com.solvotor.publish.ui.StoryRoleCreateFragment;
import com.solvotor.publish.ui.StoryRoleCreateFragmentInjector;
import com.solvotor.publish.ui.StoryRolePickFragment;
import com.solvotor.publish.viewmodel.AiHelperViewModel;
import com.solvotor.publish.viewmodel.AiHelperViewModel_HiltModules;
import com.solvotor.publish.viewmodel.AiHelperViewModelClassHolder;
import com.solvotor.publish.viewmodel.AiHelperViewModelHolder;
import com.solvotor.publish.viewmodel.ImageCreateResultViewModel;
import com.solvotor.publish.viewmodel.ImageCreateResultViewModel_HiltModules;
import com.solvotor.publish.viewmodel.ImageCreateResultViewModelClassHolder;
import com.solvotor.publish.viewmodel.ImageCreateResultViewModelHolder;
import com.solvotor.publish.viewmodel.ImageCreateViewModel;
import com.solvotor.publish.viewmodel.ImageCreateViewModel_HiltModules;
import com.solvotor.publish.viewmodel.ImageCreateViewModelClassName;
import com.solvotor.publish.viewmodel.ImageCreateViewModelClassNameAlt;
import com.solvotor.publish.viewmodel.PublishEntranceViewModel;
import com.solvotor.publish.viewmodel.PublishEntranceViewModel_HiltModules;
import com.solvotor.publish.viewmodel.PublishEntranceViewModelClassHolder;
import com.solvotor.publish.viewmodel.PublishEntranceViewModelHolder;
import com.solvotor.publish.viewmodel.RoleCreateViewModel;
import com.solvotor.publish.viewmodel.RoleCreateViewModel_HiltModules;
import com.solvotor.publish.viewmodel.RoleCreateViewModelClassName;
import com.solvotor.publish.viewmodel.RoleCreateViewModelClassNameAlt;
import com.solvotor.publish.viewmodel.RoleModelViewModel;
import com.solvotor.publish.viewmodel.RoleModelViewModel_HiltModules;
import com.solvotor.publish.viewmodel.RoleModelViewModelClassName;
import com.solvotor.publish.viewmodel.RoleModelViewModelHolder;
import com.solvotor.publish.viewmodel.RoleTimberViewModel;
import com.solvotor.publish.viewmodel.RoleTimberViewModel_HiltModules;
import com.solvotor.publish.viewmodel.RoleTimberViewModelClassHolder;
import com.solvotor.publish.viewmodel.RoleTimberViewModelHolder;
import com.solvotor.publish.viewmodel.StoryCreateViewModel;
import com.solvotor.publish.viewmodel.StoryCreateViewModel_HiltModules;
import com.solvotor.publish.viewmodel.StoryCreateViewModelClassHolder;
import com.solvotor.publish.viewmodel.StoryCreateViewModelHolder;
import com.solvotor.publish.viewmodel.StoryModelViewModel;
import com.solvotor.publish.viewmodel.StoryModelViewModel_HiltModules;
import com.solvotor.publish.viewmodel.StoryModelViewModelClassHolder;
import com.solvotor.publish.viewmodel.StoryModelViewModelHolder;
import com.solvotor.publish.viewmodel.StoryPublishViewModel;
import com.solvotor.publish.viewmodel.StoryPublishViewModel_HiltModules;
import com.solvotor.publish.viewmodel.StoryPublishViewModelClassHolder;
import com.solvotor.publish.viewmodel.StoryPublishViewModelHolder;
import com.solvotor.recreation.ui.RecreationFragment;
import com.solvotor.recreation.ui.RecreationViewModel;
import com.solvotor.recreation.ui.RecreationViewModel_HiltModules;
import com.solvotor.recreation.ui.RecreationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solvotor.recreation.ui.RecreationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solvotor.recreation.ui.images.PersonalImagesActivity;
import com.solvotor.recreation.ui.images.PersonalImagesViewModel;
import com.solvotor.recreation.ui.images.PersonalImagesViewModel_HiltModules;
import com.solvotor.recreation.ui.images.PersonalImagesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.solvotor.recreation.ui.images.PersonalImagesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishActivity;
import com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishViewModel;
import com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishViewModel_HiltModules;
import com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishViewModelClassKeys;
import com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishViewModelKeys;
import com.solvotor.recreation.ui.looks.LooksActivity;
import com.solvotor.recreation.ui.looks.LooksViewModel;
import com.solvotor.recreation.ui.looks.LooksViewModel_HiltModules;
import com.solvotor.recreation.ui.looks.LooksViewModelClassKeys;
import com.solvotor.recreation.ui.looks.LooksViewModelKeys;
import com.solvotor.recreation.ui.post.WorkPostActivity;
import com.solvotor.recreation.ui.post.WorkPostViewModel;
import com.solvotor.recreation.ui.post.WorkPostViewModel_HiltModules;
import com.solvotor.recreation.ui.post.WorkPostViewModelNameHolder;
import com.solvotor.recreation.ui.post.WorkPostViewModelProviderHolder;
import com.solvotor.recreation.ui.search.WorkSearchActivity;
import com.solvotor.recreation.ui.search.WorkSearchViewModel;
import com.solvotor.recreation.ui.search.WorkSearchViewModel_HiltModules;
import com.solvotor.recreation.ui.search.WorkSearchViewModelNameHolder;
import com.solvotor.recreation.ui.search.WorkSearchViewModelProviderHolder;
import com.solvotor.recreation.ui.videofeed.VideoFeedActivity;
import com.solvotor.recreation.ui.videofeed.VideoFeedViewModel;
import com.solvotor.recreation.ui.videofeed.VideoFeedViewModel_HiltModules;
import com.solvotor.recreation.ui.videofeed.VideoFeedViewModelNameHolder;
import com.solvotor.recreation.ui.videofeed.VideoFeedViewModelKeyHolder;
import com.solvotor.recreation.ui.workdetails.WorkDetailsActivity;
import com.solvotor.recreation.ui.workdetails.WorkDetailsViewModel;
import com.solvotor.recreation.ui.workdetails.WorkDetailsViewModel_HiltModules;
import com.solvotor.recreation.ui.workdetails.WorkDetailsViewModelNameHolder;
import com.solvotor.recreation.ui.workdetails.WorkDetailsViewModelKeyHolder;

import com.solvotor.cocreate.home.HomeContainerFragment_MembersInjector;
import com.solvotor.create.ui.CreateFragmentMembersInjector;
import com.solvotor.create.ui.dynamic.DynamicDetailActivityMembersInjector;
import com.solvotor.create.ui.inspiration.TeenSetPasswordEntryPoint;
import com.solvotor.create.ui.inspiration.party.InspirationPartyActivity_MembersInjector;
import com.solvotor.create.ui.reading.ReadingActivity_MembersInjector;
import com.solvotor.create.ui.room.CreateRoomActivityMembersInjector;
import com.solvotor.create.ui.room.RoomDetailActivityMembersInjector;
import com.solvotor.create.ui.room.member.RoomMemberActivityMembersInjector;
import com.solvotor.create.ui.vote.VoteDetailActivity_MembersInjector;
import com.solvotor.home.detail.DetailActivityMembersInjector;
import com.solvotor.home.ui.HomeFragment_MembersInjector;
import com.solvotor.home.ui.chat.ChatActivity_MembersInjector;
import com.solvotor.home.ui.search.SearchActivity_MembersInjector;
import com.solvotor.login.ui.LoginActivity_MembersInjector;
import com.solvotor.message.ui.MessageFragmentMembersInjector;
import com.solvotor.message.ui.interaction.InteractionListActivityMembersInjector;
import com.solvotor.personal.ui.OtherPersonalActivity_MembersInjector;
import com.solvotor.personal.ui.PersonalActivityMembersInjector;
import com.solvotor.personal.ui.PersonalFragment_MembersInjector;
import com.solvotor.personal.ui.center.CreationCenterActivity_MembersInjector;
import com.solvotor.personal.ui.center.MyWorksListActivity_MembersInjector;
import com.solvotor.personal.ui.certified.CertifiedTypeActivity_MembersInjector;
import com.solvotor.personal.ui.fans.FansListActivity_MembersInjector;
import com.solvotor.personal.ui.setting.SettingActivityMembersInjector;
import com.solvotor.personal.ui.setting.accountsafe.AccountSecurityActivityMembersInjector;
import com.solvotor.personal.ui.setting.off.LogOffActivityMembersInjector;
import com.solvotor.personal.ui.story.StoryDraftActivityMembersInjector;
import com.solvotor.personal.ui.teen.TeenSetPasswordActivity_MembersInjector;
import com.solvotor.personal.ui.teen.TeenaListActivity_MembersInjector;
import com.solvotor.personal.ui.teen.TeenagerContentActivity_MembersInjector;
import com.solvotor.personal.ui.work.WorkInfoActivityMembersInjector;
import com.solvotor.publish.ui.ChatEntryInjector;
import com.solvotor.recreation.ui.RecreationFragment_MembersInjector;
import com.solvotor.recreation.ui.images.PersonalImagesActivity_MembersInjector;
import com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishActivity_MembersInjector;
import com.solvotor.recreation.ui.looks.LooksActivity_MembersInjector;
import com.solvotor.recreation.ui.post.WorkPostActivity_MembersInjector;
import com.solvotor.recreation.ui.videofeed.VideoFeedActivity_MembersInjector;
import com.solvotor.recreation.ui.workdetails.WorkDetailsActivity_MembersInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import api.AiCreationService;
import api.AppConfigApi;
import api.AuthApi;
import api.ChatApi;
import api.MediaWorkService;
import api.MessageApi;
import api.RoomStoryApi;
import api.SearchService;
import api.UserService;

/**
 * Outside code enters the graph only through builder(): set the ApplicationContextModule, then
 * call build() to get the SingletonC. Every other component is reached from that root through
 * builder methods, and each builder passes the parents it already holds to the child it creates.
 * All nested classes are static, so a component reaches its parents only through the fields handed
 * to it.
 */
@DaggerGenerated
public final class DaggerSolvotorAppComponent {
  /**
   * Returns a new, empty Builder on each call. Two builders never share state, so building twice
   * yields two independent roots, each with its own repositories, SSE source and cached providers,
   * even if both receive the same module object.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Null until applicationContextModule(...) sets it. It is the root component's only required
     * input, and view models that take a Context later read the application context through this
     * module.
     */
    public ApplicationContextModule applicationContextModule;

    public Builder() {
    }

    /**
     * Checks for null at once, so passing null throws NullPointerException here rather than
     * showing up as a missing module in build(). Calling it again replaces the earlier module;
     * only the last one reaches the component.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public SolvotorApp_HiltComponents.SingletonC build() {
      // Throws IllegalStateException naming ApplicationContextModule when the setter was never
      // called. Each successful call constructs a new SingletonCImpl, so a builder used twice
      // yields two roots that share the module but not one repository instance.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Creates the component for a View that belongs to a fragment. The three parents arrive from
   * FragmentCImpl.viewWithFragmentComponentBuilder() and stay fixed. The view is the one value a
   * caller supplies, and build() requires it.
   */
  public static final class ViewWithFragmentCBuilder implements SolvotorApp_HiltComponents.ViewWithFragmentC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl;

    public View view;

    /**
     * The parents are stored as given, without null checks. They come from a FragmentCImpl that
     * already holds them, and that component is the only place in this file that creates this
     * builder.
     */
    public ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // A null view is rejected here with NullPointerException; a second call overwrites the first
      // view.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public SolvotorApp_HiltComponents.ViewWithFragmentC build() {
      // Fails with IllegalStateException if view(...) was skipped. The new component is handed the
      // view but keeps only its parents.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds the component for a View attached directly to an activity, with no fragment parent.
   * ActivityCImpl.viewComponentBuilder() is its only creator here, so a view built this way
   * reaches the activity, retained and singleton components but never a fragment one.
   */
  public static final class ViewCBuilder implements SolvotorApp_HiltComponents.ViewC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public View view;

    public ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public SolvotorApp_HiltComponents.ViewC build() {
      // Same rule as the fragment-view builder: a missing view throws IllegalStateException, and
      // each successful call makes a separate ViewCImpl.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * ActivityCImpl.fragmentComponentBuilder() hands out one of these per call. The fragment must be
   * supplied before build(), which returns a new FragmentCImpl tied to the same activity, retained
   * and singleton components as the builder.
   */
  public static final class FragmentCBuilder implements SolvotorApp_HiltComponents.FragmentC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public Fragment fragment;

    public FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // A null fragment fails here with NullPointerException instead of later in build().
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public SolvotorApp_HiltComponents.FragmentC build() {
      // Throws IllegalStateException when fragment(...) was never called. The component
      // constructor receives the fragment as a parameter but does not store it; the fragment to
      // fill is passed again to each inject method.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  public static final class ViewModelCBuilder implements SolvotorApp_HiltComponents.ViewModelC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until savedStateHandle(...) is called; build() refuses to continue while it is.
     */
    public SavedStateHandle savedStateHandle;

    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Rejects a null handle with NullPointerException. The handle set here becomes
      // ViewModelCImpl.savedStateHandle and is what the view models that take a handle receive.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public SolvotorApp_HiltComponents.ViewModelC build() {
      // Both inputs are checked before anything is constructed. A builder missing either one
      // throws IllegalStateException, and no provider or view model is created. The lifecycle
      // passes the check but ViewModelCImpl does not keep it.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  public static final class ActivityCBuilder implements SolvotorApp_HiltComponents.ActivityC.Builder {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until activity(...) sets it; build() checks it before constructing anything.
     */
    public Activity activity;

    public ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public SolvotorApp_HiltComponents.ActivityC build() {
      // A missing activity throws IllegalStateException. The constructor receives the activity
      // only as a parameter and does not hold it afterward.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Created by SingletonCImpl.retainedComponentBuilder(). Its one required input is the
   * SavedStateHandleHolder. Each build() produces a new ActivityRetainedCImpl, and each one has
   * its own cached ActivityRetainedLifecycle.
   */
  public static final class ActivityRetainedCBuilder implements SolvotorApp_HiltComponents.ActivityRetainedC.Builder {
    public final SingletonCImpl singletonCImpl;

    /**
     * Set through savedStateHandleHolder(...), which rejects null; build() requires it.
     */
    public SavedStateHandleHolder savedStateHandleHolder;

    public ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public SolvotorApp_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException when the holder was never supplied. The holder is then passed
      // through to the component's initialize method.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builds a component for an Android Service directly under the singleton, skipping the retained
   * and activity levels, so a service sees only singleton bindings.
   */
  public static final class ServiceCBuilder implements SolvotorApp_HiltComponents.ServiceC.Builder {
    public final SingletonCImpl singletonCImpl;

    public Service service;

    public ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public SolvotorApp_HiltComponents.ServiceC build() {
      // The service must be set or build() throws IllegalStateException. The resulting
      // ServiceCImpl stores only the singleton reference.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Component for a view inside a fragment. It records its four parents and a reference to itself
   * and overrides nothing, so anything used at this level comes from those parents.
   */
  public static final class ViewWithFragmentCImpl extends SolvotorApp_HiltComponents.ViewWithFragmentC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl;

    public final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * viewParam arrives from the builder, but no field stores it.
     */
    public ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * Fragment-level component. Each inject override either has an empty body or forwards to a
   * helper below. A helper writes fields through that fragment's injector class and returns the
   * same instance. Entry objects are built per call, while repositories, including the
   * RoomStoryApi inside each CreateEntryImpl, come from the singleton's cached providers.
   */
  public static final class FragmentCImpl extends SolvotorApp_HiltComponents.FragmentC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl = this;

    /**
     * fragmentParam is accepted but not stored; the fragment to fill arrives again in the matching
     * inject method.
     */
    public FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Fragments delegate to their activity, so a fragment's Hilt view models are resolved with the
     * same class-name key map and with builders bound to the same retained component. Each call
     * still produces a new factory object, because the activity method builds one every time.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Each call returns a fresh builder that already carries this fragment component and its
      // three parents; only the view remains to be set.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @Override
    public void injectHomeFragment(HomeFragment homeFragment) {
      // Forwards to injectHomeFragment2, which writes the create, publish and login entries.
      injectHomeFragment2(homeFragment);
    }

    @Override
    public void injectPublishFragment(PublishFragment publishFragment) {
      // Forwards to injectPublishFragment2, which writes only a personal entry.
      injectPublishFragment2(publishFragment);
    }

    @Override
    public void injectStoryRoleCreateFragment(StoryRoleCreateFragment storyRoleCreateFragment) {
      injectStoryRoleCreateFragment2(storyRoleCreateFragment);
    }

    @Override
    public void injectCreateFragment(CreateFragment createFragment) {
      injectCreateFragment2(createFragment);
    }

    @Override
    public void injectFragment(PersonalFragment personalFragment) {
      // Takes a PersonalFragment; the work happens in injectPersonalFragment, which writes five
      // entries.
      injectPersonalFragment(personalFragment);
    }

    /**
     * Empty body: injecting a StoryModelFragment writes no field and creates no object. The same
     * holds for RoleTimbreFragment, ImageCreateFragment, RoleListFragment, GenerateWaitFragment,
     * ImageCreateResultFragment, StoryRolePickFragment and LoginFragment below.
     */
    @Override
    public void injectStoryModelFragment(StoryModelFragment storyModelFragment) {
    }

    @Override
    public void injectRoleModelFragment(RoleModelFragment roleModelFragment) {
      // Forwards to injectRoleModelFragment2, which reads the cached publish repository.
      injectRoleModelFragment2(roleModelFragment);
    }

    @Override
    public void inject(RecreationFragment recreationFragment) {
      // Java selects this inject overload by its RecreationFragment parameter; it forwards to
      // injectRecreationFragment.
      injectRecreationFragment(recreationFragment);
    }

    @Override
    public void injectRoleTimbreFragment(RoleTimbreFragment roleTimbreFragment) {
    }

    @Override
    public void injectMessageFragment(MessageFragment messageFragment) {
      // Forwards to injectMessageFragment2, which supplies a fresh chat entry.
      injectMessageFragment2(messageFragment);
    }

    @Override
    public void injectImageCreateFragment(ImageCreateFragment imageCreateFragment) {
    }

    @Override
    public void injectStoryPublishFragment(StoryPublishFragment storyPublishFragment) {
      // Forwards to injectStoryPublishFragment2, the helper that gives this fragment its chat
      // entry.
      injectStoryPublishFragment2(storyPublishFragment);
    }

    @Override
    public void injectRoleListFragment(RoleListFragment roleListFragment) {
    }

    @Override
    public void injectGenerateWaitFragment(GenerateWaitFragment generateWaitFragment) {
    }

    @Override
    public void injectImageCreateResultFragment(ImageCreateResultFragment imageCreateResultFragment) {
    }

    @Override
    public void injectStoryRolePickFragment(StoryRolePickFragment storyRolePickFragment) {
    }

    @Override
    public void inject(HomeContainerFragment homeContainerFragment) {
      // Another inject overload, chosen by the HomeContainerFragment type; it forwards to
      // injectHomeContainerFragment.
      injectHomeContainerFragment(homeContainerFragment);
    }

    @Override
    public void inject(LoginFragment loginFragment) {
    }

    /**
     * Each injection creates a new ChatEntryImpl, so two StoryPublishFragment instances
     * never share one entry object.
     */
    @CanIgnoreReturnValue
    public final StoryPublishFragment injectStoryPublishFragment2(StoryPublishFragment instance) {
      ChatEntryInjector.injectChatEntry(instance, new ChatEntryImpl());
      // Returning the argument lets a caller chain the injection. CanIgnoreReturnValue marks the
      // result as optional, and every forwarding override in this file discards it.
      return instance;
    }

    /**
     * Called only from injectStoryRoleCreateFragment. If no other code has asked for the publish
     * repository yet, the get() in this method is the one that constructs PublishRepositoryImpl,
     * and the DoubleCheck wrapper hands later callers that same object.
     */
    @CanIgnoreReturnValue
    public final StoryRoleCreateFragment injectStoryRoleCreateFragment2(StoryRoleCreateFragment instance) {
      // Receives the singleton AiCreationService. Every fragment and view model in this graph that
      // asks for it gets the same instance.
      StoryRoleCreateFragmentInjector.injectPublishRepository(instance, singletonCImpl.publishRepositoryProvider.get());
      return instance;
    }

    /**
     * Called only from injectCreateFragment. There are two writes, the create entry first and the
     * publish entry second. Each value is built as an argument of its own call, so the
     * CreateEntryImpl exists before the PublishEntryImpl is constructed.
     */
    @CanIgnoreReturnValue
    public final CreateFragment injectCreateFragment2(CreateFragment instance) {
      // createEntryImpl() builds a new CreateEntryImpl on each call, but every one of them wraps
      // the same shared RoomStoryApi.
      CreateFragmentMembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      // PublishEntryImpl has a no-argument constructor and takes nothing from the singleton, so
      // this write cannot cause a repository to be created.
      CreateFragmentMembersInjector.injectPublishEntry(instance, new PublishEntryImpl());
      return instance;
    }

    @CanIgnoreReturnValue
    public final RecreationFragment injectRecreationFragment(RecreationFragment instance) {
      // PersonalEntryImpl takes no arguments and is built fresh for each fragment.
      RecreationFragment_MembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      return instance;
    }

    @CanIgnoreReturnValue
    public final MessageFragment injectMessageFragment2(MessageFragment instance) {
      // A new ChatEntryImpl per MessageFragment, separate from the ones given to
      // PersonalFragment or StoryPublishFragment.
      MessageFragmentMembersInjector.injectChatEntry(instance, new ChatEntryImpl());
      return instance;
    }

    /**
     * PublishFragment receives a personal entry and nothing else from this graph, unlike
     * CreateFragment and HomeFragment, which both receive a publish entry.
     */
    @CanIgnoreReturnValue
    public final PublishFragment injectPublishFragment2(PublishFragment instance) {
      PublishFragmentInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      return instance;
    }

    /**
     * Writes five fields in the order chat, personal, create, recreation, certified. The
     * recreation slot is given a PersonalNavigatorImpl, so the injector's parameter type must
     * accept that class. Only the create write reaches the singleton, through createEntryImpl().
     */
    @CanIgnoreReturnValue
    public final PersonalFragment injectPersonalFragment(PersonalFragment instance) {
      PersonalFragment_MembersInjector.injectChatEntry(instance, new ChatEntryImpl());
      PersonalFragment_MembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      PersonalFragment_MembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      PersonalFragment_MembersInjector.injectRecreationEntry(instance, new PersonalNavigatorImpl());
      PersonalFragment_MembersInjector.injectCertifiedEntry(instance, new CertifiedEntryImpl());
      return instance;
    }

    /**
     * The publish view models that share this repository are ids 2, 21, 22, 49, 50, 51, 57, 59 and
     * 60 in ViewModelCImpl.SwitchingProvider.
     */
    @CanIgnoreReturnValue
    public final RoleModelFragment injectRoleModelFragment2(RoleModelFragment instance) {
      // Same AiCreationService instance as StoryRoleCreateFragment and the publish view models
      // receive.
      RoleModelFragmentInjector.injectPublishRepository(instance, singletonCImpl.publishRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    public final HomeFragment injectHomeFragment2(HomeFragment instance) {
      // CreateEntryImpl is built anew here, while the repository inside it is the shared one.
      // PublishEntryImpl and LoginEntryImpl are fresh per fragment.
      HomeFragment_MembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      HomeFragment_MembersInjector.injectPublishEntry(instance, new PublishEntryImpl());
      HomeFragment_MembersInjector.injectLoginEntry(instance, new LoginEntryImpl());
      return instance;
    }

    /**
     * Reached from the inject(HomeContainerFragment) overload. Only a create entry is written, so
     * the first injection of this fragment may be what constructs CoCreationRepositoryImpl.
     */
    @CanIgnoreReturnValue
    public final HomeContainerFragment injectHomeContainerFragment(HomeContainerFragment instance) {
      HomeContainerFragment_MembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      return instance;
    }
  }

  /**
   * Component for a view inside an activity. Like the fragment-view component, it stores its
   * parents and itself, declares no bindings and injects nothing.
   */
  public static final class ViewCImpl extends SolvotorApp_HiltComponents.ViewC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final ViewCImpl viewCImpl = this;

    public ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Activity-level component with three jobs. It produces the view model factory that activities
   * and their fragments use, it hands out builders for fragments, views and view models, and it
   * injects activities. Most activity injections write entry objects built for that activity;
   * RoomDetailActivity, ChatActivity and DetailActivity also receive a shared repository directly.
   */
  public static final class ActivityCImpl extends SolvotorApp_HiltComponents.ActivityC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl = this;

    /**
     * The activity is accepted but not stored; each injection method is passed the activity object
     * directly.
     */
    public ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Builds a new factory per call from a freshly built key map and an unbuilt ViewModelCBuilder.
     * Because the builder is not built here, this call creates no ViewModelCImpl, provider or
     * repository. getViewModelKeys() rebuilds its whole map on each call, so every call here also
     * pays for that.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Lists, by class name, the view models this graph builds through Hilt: one per
     * SwitchingProvider id, in id order, 79 in all. LazyClassKeyMap stores the String keys and
     * answers a Class lookup by the class's name, so building the map loads no view model class.
     * Guava's builder throws NullPointerException on a null key or value, and
     * IllegalArgumentException at build() on a repeated key. The expected size 79 is only a
     * capacity hint.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(79)
          .put(AboutVMReferenceHolder.className, AboutVM_HiltModules.KeyModule.provideAboutVMKey())
          .put(AccountSecurityVMReferenceHolder.className, AccountSecurityVM_HiltModules.KeyModule.provideAccountSecurityVMKey())
          .put(AiHelperViewModelHolder.className, AiHelperViewModel_HiltModules.KeyModule.provide())
          .put(BindPhoneVMLookupHolder.className, BindPhoneVM_HiltModules.KeyModule.provide())
          .put(BlacklistVMNames2.className, BlacklistVM_HiltModules.KeyModule.provide())
          .put(CertifiedMaterialViewModelKeys.className, CertifiedMaterialViewModel_HiltModules.KeyModule.provideKeySetEntry())
          .put(ChatViewModelLookupAlt.LOOKUP_KEY, ChatViewModel_HiltModules.KeyModule.provide())
          .put(CreateJoinedViewModelRefs.className, CreateJoinedViewModel_HiltModules.KeyModule.provide())
          .put(CreateRecommendViewModelClassKeeper.className, CreateRecommendViewModel_HiltModules.KeyModule.provide())
          .put(CreateRoomVMNameHolder2.CLASS_NAME, CreateRoomVM_HiltModules.KeyModule.provide())
          .put(CreateTaskRecordVMKeyHolder.className, CreateTaskRecordVM_HiltModules.KeyModule.provide())
          .put(CreateTaskVMKeyHolder.className, CreateTaskVM_HiltModules.KeyModule.provide())
          .put(CreateViewModelKeyHolder.keyClassName, CreateViewModel_HiltModules.KeyModule.provide())
          .put(CreateVoteViewModelKeys.className, CreateVoteViewModel_HiltModules.KeyModule.provide())
          .put(CreationCenterVMKeys.className, CreationCenterVM_HiltModules.KeyModule.provide())
          .put(DetailViewModelLookupAlt.LOOKUP_KEY, DetailViewModel_HiltModules.KeyModule.provide())
          .put(DynamicDetailViewModelNames.className, DynamicDetailViewModel_HiltModules.KeyModule.provide())
          .put(FansListVMLookupAlt.classNameAlt, FansListVM_HiltModules.KeyModule.provideFansListVMKey())
          .put(GetMoreCardsDialogViewModelKeyHolder.className, GetMoreCardsDialogViewModel_HiltModules.KeyModule.provide())
          .put(HeatForWorkVMNames.className, HeatForWorkVM_HiltModules.KeyModule.provide())
          .put(HomeViewModelLookupAlt.LOOKUP_KEY, HomeViewModel_HiltModules.KeyModule.provide())
          .put(ImageCreateResultViewModelHolder.className, ImageCreateResultViewModel_HiltModules.KeyModule.provide())
          .put(ImageCreateViewModelClassNameAlt.className, ImageCreateViewModel_HiltModules.KeyModule.provide())
          .put(InspirationPartyViewModelRefs.className, InspirationPartyViewModel_HiltModules.KeyModule.provide())
          .put(InspirationViewModelNamesAlt.classNameString, InspirationViewModel_HiltModules.KeyModule.provide())
          .put(InteractionVMClassKeyHolder.className, InteractionVM_HiltModules.KeyModule.provide())
          .put(InviteCodeVMKeyHolderB.className, InviteCodeVM_HiltModules.KeyModule.provide())
          .put(LogOffVMKeyHolderB.className, LogOffVM_HiltModules.KeyModule.provide())
          .put(LoginViewModelHolderAlt.className, LoginViewModel_HiltModules.KeyModule.provide())
          .put(LooksViewModelKeys.LooksViewModel, LooksViewModel_HiltModules.KeyModule.provide())
          .put(MainViewModelNameHolder.className, MainViewModel_HiltModules.KeyModule.provide())
          .put(MediaAlbumPublishViewModelKeys.MediaAlbumPublishViewModel, MediaAlbumPublishViewModel_HiltModules.KeyModule.provide())
          .put(MessageVMClassKeyHolder.className, MessageVM_HiltModules.KeyModule.provide())
          .put(MyVoteViewModelLookup.className, MyVoteViewModel_HiltModules.KeyModule.provide())
          .put(MyWorksListVMKeys.className, MyWorksListVM_HiltModules.KeyModule.provide())
          .put(OtherPersonalVMIdentifierHolder.className, OtherPersonalVM_HiltModules.KeyModule.provide())
          .put(PersonInfoVMRefHolder.className, PersonInfoVM_HiltModules.KeyModule.provideKeySet())
          .put(PersonalImagesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PersonalImagesViewModel_HiltModules.KeyModule.provide())
          .put(PersonalVMKeyHolder.personalVmClassName, PersonalVM_HiltModules.KeyModule.provide())
          .put(PostViewModelKeyHolder.postViewModelClassName, PostViewModel_HiltModules.KeyModule.provide())
          .put(PublishEntranceViewModelHolder.className, PublishEntranceViewModel_HiltModules.KeyModule.provide())
          .put(RankViewModelKeys.className, RankViewModel_HiltModules.KeyModule.provide())
          .put(ReadingVMKeyHolder.readingVMClassName, ReadingVM_HiltModules.KeyModule.provide())
          .put(RealNameVMLookupHolder.className, RealNameVM_HiltModules.KeyModule.provide())
          .put(RecreationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RecreationViewModel_HiltModules.KeyModule.provide())
          .put(ReportVMRefHolder.className, ReportVM_HiltModules.KeyModule.provideKeySet())
          .put(ReviewMessageVMNameHolder.className, ReviewMessageVM_HiltModules.KeyModule.provideReviewMessageVMKey())
          .put(RewardDetailViewModelKeys.className, RewardDetailViewModel_HiltModules.KeyModule.provide())
          .put(RewardViewModelClassKeeper.className, RewardViewModel_HiltModules.KeyModule.provide())
          .put(RoleCreateViewModelClassNameAlt.className, RoleCreateViewModel_HiltModules.KeyModule.provide())
          .put(RoleModelViewModelHolder.className, RoleModelViewModel_HiltModules.KeyModule.provide())
          .put(RoleTimberViewModelHolder.className, RoleTimberViewModel_HiltModules.KeyModule.provide())
          .put(RoomDetailVMNameHolderCopy.name, RoomDetailVM_HiltModules.KeyModule.provide())
          .put(RoomMemberVMNameHolder2.CLASS_NAME, RoomMemberVM_HiltModules.KeyModule.provide())
          .put(ScanCodeVMKeys.className, ScanCodeVM_HiltModules.KeyModule.provide())
          .put(SearchViewModelLookupAlt.LOOKUP_KEY, SearchViewModel_HiltModules.KeyModule.provide())
          .put(SettingVMKeys.className, SettingVM_HiltModules.KeyModule.provide())
          .put(StoryCreateViewModelHolder.className, StoryCreateViewModel_HiltModules.KeyModule.provide())
          .put(StoryDraftVMClassNames.storyDraftVmName, StoryDraftVM_HiltModules.KeyModule.provide())
          .put(StoryModelViewModelHolder.className, StoryModelViewModel_HiltModules.KeyModule.provide())
          .put(StoryPublishViewModelHolder.className, StoryPublishViewModel_HiltModules.KeyModule.provide())
          .put(SuggestionVMNames2.className, SuggestionVM_HiltModules.KeyModule.provide())
          .put(SysMessageVMNameHolder.className, SysMessageVM_HiltModules.KeyModule.provideSysMessageVMKey())
          .put(TeenIntroductionVMKeyHolder.className, TeenIntroductionVM_HiltModules.KeyModule.provide())
          .put(TeenSetPasswordVMKeyHolder.className, TeenSetPasswordVM_HiltModules.KeyModule.provide())
          .put(TeenaListVMKeyHolder.className, TeenaListVM_HiltModules.KeyModule.provide())
          .put(TransactionVMClassKeys.transactionVMName, TransactionVM_HiltModules.KeyModule.provide())
          .put(VersionVMFieldHolder.className, VersionVM_HiltModules.KeyModule.provide())
          .put(VideoFeedViewModelKeyHolder.viewModelClassName, VideoFeedViewModel_HiltModules.KeyModule.provide())
          .put(VoteDetailViewModelLookup.className, VoteDetailViewModel_HiltModules.KeyModule.provide())
          .put(VoteDialogViewModelLookup.className, VoteDialogViewModel_HiltModules.KeyModule.provide())
          .put(WalletVMKeyNames.walletVMName, WalletVM_HiltModules.KeyModule.provide())
          .put(WithdrawAccountVMClassKeys.withdrawAccountVMName, WithdrawAccountVM_HiltModules.KeyModule.provide())
          .put(WithdrawVMClassKeys.withdrawVMName, WithdrawVM_HiltModules.KeyModule.provide())
          .put(WorkDetailsViewModelKeyHolder.viewModelClassName, WorkDetailsViewModel_HiltModules.KeyModule.provide())
          .put(WorkInfoVMNames.workInfoVMName, WorkInfoVM_HiltModules.KeyModule.provideWorkInfoVMKey())
          .put(WorkPostViewModelProviderHolder.className, WorkPostViewModel_HiltModules.KeyModule.provide())
          .put(WorkReadDetailVMNames.workReadDetailVMName, WorkReadDetailVM_HiltModules.KeyModule.provideWorkReadDetailVMKey())
          .put(WorkSearchViewModelProviderHolder.className, WorkSearchViewModel_HiltModules.KeyModule.provide())
          .build());
    }

    /**
     * Returns an unbuilt builder. The caller must set the handle and the lifecycle before build(),
     * and each build() yields its own ViewModelCImpl.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // A new builder per call, so every fragment gets a separate FragmentCImpl, while all of them
      // share this activity component.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // A new builder per call; the views it builds see this activity component but no fragment
      // component.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Empty body: injecting a WorkSearchActivity writes no field and creates no object.
     */
    @Override
    public void injectWorkSearchActivity(WorkSearchActivity workSearchActivity) {
    }

    @Override
    public void inject(CertifiedTypeActivity certifiedTypeActivity) {
      // Java resolves this inject overload by the CertifiedTypeActivity type; it forwards to
      // injectCertifiedTypeActivity.
      injectCertifiedTypeActivity(certifiedTypeActivity);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
      // Forwards to injectLoginActivity, which writes a main entry and a teen entry.
      injectLoginActivity(loginActivity);
    }

    /**
     * Empty, like the overrides for SysMessageListActivity, CreateVoteActivity, InviteCodeActivity
     * and many others below: the call writes nothing and reads nothing from the singleton.
     */
    @Override
    public void injectCreateTaskActivity(CreateTaskActivity createTaskActivity) {
    }

    @Override
    public void injectSysMessageListActivity(SysMessageListActivity sysMessageListActivity) {
    }

    @Override
    public void inject(CreateVoteActivity createVoteActivity) {
    }

    @Override
    public void injectSearchActivity(SearchActivity searchActivity) {
      // Forwards to injectSearchActivity2, which writes a personal entry.
      injectSearchActivity2(searchActivity);
    }

    @Override
    public void injectInviteCodeActivity(InviteCodeActivity inviteCodeActivity) {
    }

    @Override
    public void injectActivity(InspirationPartyActivity inspirationPartyActivity) {
      // One of several injectActivity overloads, selected by the InspirationPartyActivity type; it
      // forwards to injectInspirationPartyActivity.
      injectInspirationPartyActivity(inspirationPartyActivity);
    }

    @Override
    public void inject(VoteDetailActivity voteDetailActivity) {
      injectVoteDetailActivity(voteDetailActivity);
    }

    @Override
    public void injectStoryDraftActivity(StoryDraftActivity storyDraftActivity) {
      // Forwards to injectStoryDraftActivity2, which writes only a publish entry.
      injectStoryDraftActivity2(storyDraftActivity);
    }

    @Override
    public void injectChatActivity(ChatActivity chatActivity) {
      // Forwards to injectChatActivity2, one of the three activity helpers that hand the activity
      // a repository directly.
      injectChatActivity2(chatActivity);
    }

    @Override
    public void injectWorkPostActivity(WorkPostActivity workPostActivity) {
      injectWorkPostActivity2(workPostActivity);
    }

    @Override
    public void injectCreateRoomActivity(CreateRoomActivity createRoomActivity) {
      // Forwards to injectCreateRoomActivity2, which writes a create entry and a publish entry.
      injectCreateRoomActivity2(createRoomActivity);
    }

    @Override
    public void inject(AuthenticationRealNameActivity authenticationRealNameActivity) {
    }

    @Override
    public void inject(CreationCenterActivity creationCenterActivity) {
      // Forwards to injectCreationCenterActivity, which writes a create entry.
      injectCreationCenterActivity(creationCenterActivity);
    }

    @Override
    public void injectActivity(LooksActivity looksActivity) {
      injectLooksActivity(looksActivity);
    }

    @Override
    public void injectActivity(VideoFeedActivity videoFeedActivity) {
      injectVideoFeedActivity(videoFeedActivity);
    }

    @Override
    public void injectReviewMessageListActivity(ReviewMessageListActivity reviewMessageListActivity) {
    }

    @Override
    public void injectWithdrawAccountActivity(WithdrawAccountActivity withdrawAccountActivity) {
    }

    @Override
    public void inject(TeenIntroductionActivity teenIntroductionActivity) {
    }

    @Override
    public void inject(WorkReadDetailActivity workReadDetailActivity) {
    }

    @Override
    public void injectHeatForWorkActivity(HeatForWorkActivity heatForWorkActivity) {
    }

    @Override
    public void injectDetailActivity(DetailActivity detailActivity) {
      // Forwards to injectDetailActivity2, which also gives the activity the cached UserService.
      injectDetailActivity2(detailActivity);
    }

    @Override
    public void injectInteractionListActivity(InteractionListActivity interactionListActivity) {
      // Forwards to injectInteractionListActivity2, which writes four entry fields.
      injectInteractionListActivity2(interactionListActivity);
    }

    @Override
    public void injectActivity(InspirationActivity inspirationActivity) {
      injectInspirationActivity(inspirationActivity);
    }

    @Override
    public void inject(BindPhoneActivity bindPhoneActivity) {
    }

    @Override
    public void injectWalletCenterActivity(WalletCenterActivity walletCenterActivity) {
    }

    @Override
    public void injectReportActivity(ReportActivity reportActivity) {
    }

    @Override
    public void injectMediaPreviewActivity(MediaPreviewActivity mediaPreviewActivity) {
    }

    @Override
    public void injectActivity(MediaAlbumPublishActivity mediaAlbumPublishActivity) {
      injectMediaAlbumPublishActivity(mediaAlbumPublishActivity);
    }

    @Override
    public void injectActivity(ScanCodeActivity scanCodeActivity) {
    }

    @Override
    public void inject(RankWebViewActivity rankWebViewActivity) {
    }

    @Override
    public void injectSuggestionActivity(SuggestionActivity suggestionActivity) {
    }

    @Override
    public void inject(OtherPersonalActivity otherPersonalActivity) {
      // Forwards to injectOtherPersonalActivity, which writes four entries.
      injectOtherPersonalActivity(otherPersonalActivity);
    }

    @Override
    public void injectRewardActivity(RewardActivity rewardActivity) {
    }

    @Override
    public void injectRewardDialogActivity(RewardDialogActivity rewardDialogActivity) {
    }

    @Override
    public void inject(VoteDialogActivity voteDialogActivity) {
    }

    @Override
    public void injectActivity(WorkDetailsActivity workDetailsActivity) {
      // Forwards to injectWorkDetailsActivity, which writes a create entry and a personal entry.
      injectWorkDetailsActivity(workDetailsActivity);
    }

    @Override
    public void injectActivity(SettingActivity settingActivity) {
      // Forwards to injectSettingActivity, which writes a login entry and a teen entry.
      injectSettingActivity(settingActivity);
    }

    @Override
    public void injectTransactionActivity(TransactionActivity transactionActivity) {
    }

    @Override
    public void injectActivity(AboutActivity aboutActivity) {
    }

    @Override
    public void inject(WithdrawActivity withdrawActivity) {
    }

    @Override
    public void injectReadingActivity(ReadingActivity readingActivity) {
      injectReadingActivity2(readingActivity);
    }

    @Override
    public void inject(PersonalImagesActivity personalImagesActivity) {
      injectPersonalImagesActivity(personalImagesActivity);
    }

    @Override
    public void injectCreateTaskRecordActivity(CreateTaskRecordActivity createTaskRecordActivity) {
    }

    @Override
    public void inject(WorkInfoActivity workInfoActivity) {
      injectWorkInfoActivity(workInfoActivity);
    }

    @Override
    public void inject(TeenaListActivity teenaListActivity) {
      injectTeenaListActivity(teenaListActivity);
    }

    @Override
    public void injectVersionActivity(VersionActivity versionActivity) {
    }

    @Override
    public void inject(TeenSetPasswordActivity teenSetPasswordActivity) {
      injectTeenSetPasswordActivity(teenSetPasswordActivity);
    }

    @Override
    public void injectBlacklistActivity(BlacklistActivity blacklistActivity) {
    }

    @Override
    public void injectAiHelperActivity(AiHelperActivity aiHelperActivity) {
    }

    @Override
    public void injectRoomMemberActivity(RoomMemberActivity roomMemberActivity) {
      injectRoomMemberActivity2(roomMemberActivity);
    }

    @Override
    public void inject(MyVoteActivity myVoteActivity) {
    }

    @Override
    public void injectFansListActivity(FansListActivity fansListActivity) {
      injectFansListActivity2(fansListActivity);
    }

    @Override
    public void inject(RewardDetailActivity rewardDetailActivity) {
    }

    @Override
    public void injectPersonInfoActivity(PersonInfoActivity personInfoActivity) {
    }

    @Override
    public void injectPublishActivity(PublishActivity publishActivity) {
    }

    @Override
    public void injectPaySuccessActivity(PaySuccessActivity paySuccessActivity) {
    }

    @Override
    public void injectLogOffActivity(LogOffActivity logOffActivity) {
      // Forwards to injectLogOffActivity2, which writes a single login entry.
      injectLogOffActivity2(logOffActivity);
    }

    @Override
    public void injectGetMoreCardsDialogActivity(GetMoreCardsDialogActivity getMoreCardsDialogActivity) {
    }

    @Override
    public void injectPostActivity(PostActivity postActivity) {
    }

    @Override
    public void inject(TeenagerContentActivity teenagerContentActivity) {
      injectTeenagerContentActivity(teenagerContentActivity);
    }

    @Override
    public void injectDynamicDetailActivity(DynamicDetailActivity dynamicDetailActivity) {
      injectDynamicDetailActivity2(dynamicDetailActivity);
    }

    @Override
    public void injectActivity(PersonalActivity personalActivity) {
      injectPersonalActivity(personalActivity);
    }

    @Override
    public void inject(MainActivity mainActivity) {
      // Forwards to injectMainActivity, which writes one teen navigator.
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(MyWorksListActivity myWorksListActivity) {
      injectMyWorksListActivity(myWorksListActivity);
    }

    @Override
    public void inject(StartUpActivity startUpActivity) {
      // Forwards to injectStartUpActivity; like MainActivity, it receives only a teen navigator.
      injectStartUpActivity(startUpActivity);
    }

    @Override
    public void injectActivity(RoomDetailActivity roomDetailActivity) {
      // Forwards to injectRoomDetailActivity, which writes five fields, more than any other
      // activity helper here.
      injectRoomDetailActivity(roomDetailActivity);
    }

    @Override
    public void injectActivity(AccountSecurityActivity accountSecurityActivity) {
      injectAccountSecurityActivity(accountSecurityActivity);
    }

    @Override
    public void injectPublishEntranceActivity(PublishEntranceActivity publishEntranceActivity) {
      injectPublishEntranceActivity2(publishEntranceActivity);
    }

    /**
     * TeenNavigatorImpl is created fresh for each activity. MainActivity, StartUpActivity,
     * LoginActivity, SettingActivity and the teen screens each hold their own instance.
     */
    @CanIgnoreReturnValue
    public final MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectTeenEntry(instance, new TeenNavigatorImpl());
      return instance;
    }

    /**
     * Writes a certified entry and then a personal entry. Both are built without any argument from
     * the singleton, so this injection asks the singleton for nothing.
     */
    @CanIgnoreReturnValue
    public final AccountSecurityActivity injectAccountSecurityActivity(
        AccountSecurityActivity instance) {
      AccountSecurityActivityMembersInjector.injectCertifiedEntry(instance, new CertifiedEntryImpl());
      AccountSecurityActivityMembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      return instance;
    }

    /**
     * Like MainActivity, StartUpActivity receives one TeenNavigatorImpl of its own and nothing
     * from the singleton.
     */
    @CanIgnoreReturnValue
    public final StartUpActivity injectStartUpActivity(StartUpActivity instance) {
      StartUpActivity_MembersInjector.injectTeenEntry(instance, new TeenNavigatorImpl());
      return instance;
    }

    /**
     * Main entry first, then teen entry. TeenSetPasswordActivity receives the same two types in
     * the opposite order, each as its own new object.
     */
    @CanIgnoreReturnValue
    public final LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivity_MembersInjector.injectMainEntry(instance, new MainEntryImpl());
      LoginActivity_MembersInjector.injectTeenEntry(instance, new TeenNavigatorImpl());
      return instance;
    }

    /**
     * A fresh LoginEntryImpl, separate from the one SettingActivity receives.
     */
    @CanIgnoreReturnValue
    public final LogOffActivity injectLogOffActivity2(LogOffActivity instance) {
      LogOffActivityMembersInjector.injectLoginEntry(instance, new LoginEntryImpl());
      return instance;
    }

    /**
     * Login entry, then teen entry, both new here. The LoginEntryImpl is a different object from
     * the ones LogOffActivity, HomeFragment and RoomDetailActivity receive.
     */
    @CanIgnoreReturnValue
    public final SettingActivity injectSettingActivity(SettingActivity instance) {
      SettingActivityMembersInjector.injectLoginEntry(instance, new LoginEntryImpl());
      SettingActivityMembersInjector.injectTeenEntry(instance, new TeenNavigatorImpl());
      return instance;
    }

    /**
     * Teen navigator first, then main entry; nothing here reads the singleton.
     */
    @CanIgnoreReturnValue
    public final TeenSetPasswordActivity injectTeenSetPasswordActivity(
        TeenSetPasswordActivity instance) {
      TeenSetPasswordActivity_MembersInjector.injectTeenEntry(instance, new TeenNavigatorImpl());
      TeenSetPasswordActivity_MembersInjector.injectMainEntry(instance, new MainEntryImpl());
      return instance;
    }

    /**
     * A teen navigator and a personal entry, both constructed here without arguments.
     */
    @CanIgnoreReturnValue
    public final TeenaListActivity injectTeenaListActivity(TeenaListActivity instance) {
      TeenaListActivity_MembersInjector.injectTeenEntry(instance, new TeenNavigatorImpl());
      TeenaListActivity_MembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      return instance;
    }

    /**
     * Writes four fields in the order personal, chat, recreation, create: the types
     * PersonalFragment receives, minus the certified entry. The recreation slot again takes a
     * PersonalNavigatorImpl, and only the create write touches the singleton.
     */
    @CanIgnoreReturnValue
    public final InteractionListActivity injectInteractionListActivity2(
        InteractionListActivity instance) {
      InteractionListActivityMembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      InteractionListActivityMembersInjector.injectChatEntry(instance, new ChatEntryImpl());
      InteractionListActivityMembersInjector.injectRecreationEntry(instance, new PersonalNavigatorImpl());
      InteractionListActivityMembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      return instance;
    }

    /**
     * A single personal entry, built for this activity.
     */
    @CanIgnoreReturnValue
    public final TeenagerContentActivity injectTeenagerContentActivity(
        TeenagerContentActivity instance) {
      TeenagerContentActivity_MembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      return instance;
    }

    /**
     * ReadingActivity receives only a personal entry through its injector.
     */
    @CanIgnoreReturnValue
    public final ReadingActivity injectReadingActivity2(ReadingActivity instance) {
      ReadingActivity_MembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      return instance;
    }

    /**
     * CreateEntryImpl wraps the shared RoomStoryApi, and PublishEntryImpl is new for this
     * activity.
     */
    @CanIgnoreReturnValue
    public final CreateRoomActivity injectCreateRoomActivity2(CreateRoomActivity instance) {
      CreateRoomActivityMembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      CreateRoomActivityMembersInjector.injectPublishEntry(instance, new PublishEntryImpl());
      return instance;
    }

    /**
     * The widest activity injection here: four fresh entries plus the singleton
     * AppConfigApi. That repository is the same object the view models and
     * appConfigRepository() return.
     */
    @CanIgnoreReturnValue
    public final RoomDetailActivity injectRoomDetailActivity(RoomDetailActivity instance) {
      // The create entry is the first write, so injecting this activity may be what constructs
      // CoCreationRepositoryImpl. The later AppConfigApi read may likewise construct
      // AppConfigRepositoryImpl if nothing has asked for it earlier.
      RoomDetailActivityMembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      RoomDetailActivityMembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      // WorkReadNavigatorImpl fills the work slot; WorkInfoActivity is the only other target in
      // this file that receives one.
      RoomDetailActivityMembersInjector.injectWorkEntry(instance, new WorkReadNavigatorImpl());
      RoomDetailActivityMembersInjector.injectLoginEntry(instance, new LoginEntryImpl());
      RoomDetailActivityMembersInjector.injectAppConfigRepository(instance, singletonCImpl.appConfigRepositoryProvider.get());
      return instance;
    }

    /**
     * A personal entry, then a certified entry, both fresh; the singleton is not consulted.
     */
    @CanIgnoreReturnValue
    public final VideoFeedActivity injectVideoFeedActivity(VideoFeedActivity instance) {
      VideoFeedActivity_MembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      VideoFeedActivity_MembersInjector.injectCertifiedEntry(instance, new CertifiedEntryImpl());
      return instance;
    }

    /**
     * A certified entry only, built for this activity.
     */
    @CanIgnoreReturnValue
    public final CertifiedTypeActivity injectCertifiedTypeActivity(CertifiedTypeActivity instance) {
      CertifiedTypeActivity_MembersInjector.injectCertifiedEntry(instance, new CertifiedEntryImpl());
      return instance;
    }

    /**
     * Receives the shared ChatApi, the same instance ChatViewModel gets through id 6 in
     * ViewModelCImpl.SwitchingProvider.
     */
    @CanIgnoreReturnValue
    public final ChatActivity injectChatActivity2(ChatActivity instance) {
      ChatActivity_MembersInjector.injectHomeRepository(instance, singletonCImpl.homeRepositoryProvider.get());
      // Both writes in this method go through the singleton. The first ChatActivity injection may
      // therefore construct HomeRepositoryImpl and, through createEntryImpl(),
      // CoCreationRepositoryImpl.
      ChatActivity_MembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      return instance;
    }

    /**
     * The UserService here is the singleton that most view models also receive.
     */
    @CanIgnoreReturnValue
    public final DetailActivity injectDetailActivity2(DetailActivity instance) {
      DetailActivityMembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      DetailActivityMembersInjector.injectUserRepository(instance, singletonCImpl.userRepositoryProvider.get());
      return instance;
    }

    /**
     * A personal entry only.
     */
    @CanIgnoreReturnValue
    public final SearchActivity injectSearchActivity2(SearchActivity instance) {
      SearchActivity_MembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      return instance;
    }

    /**
     * The same five entry types, in the same order, that injectPersonalFragment writes for
     * PersonalFragment, but through PersonalActivityMembersInjector and with objects that belong
     * to this activity alone.
     */
    @CanIgnoreReturnValue
    public final PersonalActivity injectPersonalActivity(PersonalActivity instance) {
      PersonalActivityMembersInjector.injectChatEntry(instance, new ChatEntryImpl());
      PersonalActivityMembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      PersonalActivityMembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      PersonalActivityMembersInjector.injectRecreationEntry(instance, new PersonalNavigatorImpl());
      PersonalActivityMembersInjector.injectCertifiedEntry(instance, new CertifiedEntryImpl());
      return instance;
    }

    /**
     * Four writes in the order personal, chat, create, recreation: PersonalActivity's set without
     * the certified entry.
     */
    @CanIgnoreReturnValue
    public final OtherPersonalActivity injectOtherPersonalActivity(OtherPersonalActivity instance) {
      OtherPersonalActivity_MembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      OtherPersonalActivity_MembersInjector.injectChatEntry(instance, new ChatEntryImpl());
      OtherPersonalActivity_MembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      OtherPersonalActivity_MembersInjector.injectRecreationEntry(instance, new PersonalNavigatorImpl());
      return instance;
    }

    /**
     * Writes only a create entry. MyWorksListActivity, LooksActivity, MediaAlbumPublishActivity
     * and WorkPostActivity receive the same single field type.
     */
    @CanIgnoreReturnValue
    public final CreationCenterActivity injectCreationCenterActivity(CreationCenterActivity instance) {
      CreationCenterActivity_MembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      return instance;
    }

    @CanIgnoreReturnValue
    public final MyWorksListActivity injectMyWorksListActivity(MyWorksListActivity instance) {
      MyWorksListActivity_MembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      return instance;
    }

    /**
     * A personal entry only, built here.
     */
    @CanIgnoreReturnValue
    public final FansListActivity injectFansListActivity2(FansListActivity instance) {
      FansListActivity_MembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      return instance;
    }

    /**
     * The work slot receives a WorkReadNavigatorImpl, as RoomDetailActivity's does.
     */
    @CanIgnoreReturnValue
    public final WorkInfoActivity injectWorkInfoActivity(WorkInfoActivity instance) {
      WorkInfoActivityMembersInjector.injectWorkEntry(instance, new WorkReadNavigatorImpl());
      return instance;
    }

    @CanIgnoreReturnValue
    public final LooksActivity injectLooksActivity(LooksActivity instance) {
      LooksActivity_MembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      return instance;
    }

    @CanIgnoreReturnValue
    public final MediaAlbumPublishActivity injectMediaAlbumPublishActivity(
        MediaAlbumPublishActivity instance) {
      MediaAlbumPublishActivity_MembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      return instance;
    }

    /**
     * Three writes in the order create, certified, personal. Only the create entry draws on the
     * singleton.
     */
    @CanIgnoreReturnValue
    public final PersonalImagesActivity injectPersonalImagesActivity(PersonalImagesActivity instance) {
      PersonalImagesActivity_MembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      PersonalImagesActivity_MembersInjector.injectCertifiedEntry(instance, new CertifiedEntryImpl());
      PersonalImagesActivity_MembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      return instance;
    }

    @CanIgnoreReturnValue
    public final WorkPostActivity injectWorkPostActivity2(WorkPostActivity instance) {
      WorkPostActivity_MembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      return instance;
    }

    /**
     * A personal entry only.
     */
    @CanIgnoreReturnValue
    public final VoteDetailActivity injectVoteDetailActivity(VoteDetailActivity instance) {
      VoteDetailActivity_MembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      return instance;
    }

    /**
     * Chat, create and publish entries: CreateFragment's two types plus a chat entry.
     */
    @CanIgnoreReturnValue
    public final InspirationPartyActivity injectInspirationPartyActivity(
        InspirationPartyActivity instance) {
      InspirationPartyActivity_MembersInjector.injectChatEntry(instance, new ChatEntryImpl());
      InspirationPartyActivity_MembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      InspirationPartyActivity_MembersInjector.injectPublishEntry(instance, new PublishEntryImpl());
      return instance;
    }

    @CanIgnoreReturnValue
    public final InspirationActivity injectInspirationActivity(InspirationActivity instance) {
      // The chat entry is written through TeenSetPasswordEntryPoint.injectChatEntry, so that
      // static method must accept an InspirationActivity. This is the only call to that class in
      // the component.
      TeenSetPasswordEntryPoint.injectChatEntry(instance, new ChatEntryImpl());
      return instance;
    }

    /**
     * Writes a certified entry, then a create entry; only the second reads the singleton.
     */
    @CanIgnoreReturnValue
    public final PublishEntranceActivity injectPublishEntranceActivity2(
        PublishEntranceActivity instance) {
      PublishEntranceActivityInjector.injectCertifiedEntry(instance, new CertifiedEntryImpl());
      PublishEntranceActivityInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      return instance;
    }

    /**
     * StoryDraftActivity receives a publish entry and nothing else.
     */
    @CanIgnoreReturnValue
    public final StoryDraftActivity injectStoryDraftActivity2(StoryDraftActivity instance) {
      StoryDraftActivityMembersInjector.injectPublishEntry(instance, new PublishEntryImpl());
      return instance;
    }

    /**
     * A personal entry for DynamicDetailActivity, built at this call.
     */
    @CanIgnoreReturnValue
    public final DynamicDetailActivity injectDynamicDetailActivity2(DynamicDetailActivity instance) {
      DynamicDetailActivityMembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      return instance;
    }

    /**
     * A create entry, then a personal entry.
     */
    @CanIgnoreReturnValue
    public final WorkDetailsActivity injectWorkDetailsActivity(WorkDetailsActivity instance) {
      WorkDetailsActivity_MembersInjector.injectCreateEntry(instance, singletonCImpl.createEntryImpl());
      WorkDetailsActivity_MembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      return instance;
    }

    /**
     * Writes one personal entry built for this activity.
     */
    @CanIgnoreReturnValue
    public final RoomMemberActivity injectRoomMemberActivity2(RoomMemberActivity instance) {
      RoomMemberActivityMembersInjector.injectPersonalEntry(instance, new PersonalEntryImpl());
      return instance;
    }
  }

  /**
   * Component for one view model creation. It keeps the singleton, the retained component and the
   * SavedStateHandle, and holds 79 provider fields for ids 0 to 78. The providers are plain
   * SwitchingProviders with no caching, so each get() constructs a new view model, while the
   * repositories passed to those constructors are the singleton's cached ones.
   */
  public static final class ViewModelCImpl extends SolvotorApp_HiltComponents.ViewModelC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Read only by ids 28, 31, 37, 69, 74 and 76, the view models whose constructors take a
     * handle; every other case ignores it. Each ViewModelCBuilder.build() creates a new
     * ViewModelCImpl, so each such component carries the handle it was built with.
     */
    public final SavedStateHandle savedStateHandle;

    public final ViewModelCImpl viewModelCImpl = this;

    /**
     * Each provider field from here down is written once by one of the four initialize methods and
     * pairs with the id given there. The field order follows the id order from 0 to 78.
     */
    public Provider<AboutVM> aboutVMProvider;

    public Provider<AccountSecurityVM> accountSecurityVMProvider;

    public Provider<AiHelperViewModel> aiHelperViewModelProvider;

    public Provider<BindPhoneVM> bindPhoneVMProvider;

    public Provider<BlacklistVM> blacklistVMProvider;

    public Provider<CertifiedMaterialViewModel> certifiedMaterialViewModelProvider;

    public Provider<ChatViewModel> chatViewModelProvider;

    public Provider<CreateJoinedViewModel> createJoinedViewModelProvider;

    public Provider<CreateRecommendViewModel> createRecommendViewModelProvider;

    public Provider<CreateRoomVM> createRoomVMProvider;

    public Provider<CreateTaskRecordVM> createTaskRecordVMProvider;

    public Provider<CreateTaskVM> createTaskVMProvider;

    public Provider<CreateViewModel> createViewModelProvider;

    public Provider<CreateVoteViewModel> createVoteViewModelProvider;

    public Provider<CreationCenterVM> creationCenterVMProvider;

    public Provider<DetailViewModel> detailViewModelProvider;

    public Provider<DynamicDetailViewModel> dynamicDetailViewModelProvider;

    public Provider<FansListVM> fansListVMProvider;

    public Provider<GetMoreCardsDialogViewModel> getMoreCardsDialogViewModelProvider;

    public Provider<HeatForWorkVM> heatForWorkVMProvider;

    public Provider<HomeViewModel> homeViewModelProvider;

    public Provider<ImageCreateResultViewModel> imageCreateResultViewModelProvider;

    public Provider<ImageCreateViewModel> imageCreateViewModelProvider;

    public Provider<InspirationPartyViewModel> inspirationPartyViewModelProvider;

    public Provider<InspirationViewModel> inspirationViewModelProvider;

    public Provider<InteractionVM> interactionVMProvider;

    public Provider<InviteCodeVM> inviteCodeVMProvider;

    public Provider<LogOffVM> logOffVMProvider;

    public Provider<LoginViewModel> loginViewModelProvider;

    public Provider<LooksViewModel> looksViewModelProvider;

    public Provider<MainViewModel> mainViewModelProvider;

    public Provider<MediaAlbumPublishViewModel> mediaAlbumPublishViewModelProvider;

    public Provider<MessageVM> messageVMProvider;

    public Provider<MyVoteViewModel> myVoteViewModelProvider;

    public Provider<MyWorksListVM> myWorksListVMProvider;

    public Provider<OtherPersonalVM> otherPersonalVMProvider;

    public Provider<PersonInfoVM> personInfoVMProvider;

    public Provider<PersonalImagesViewModel> personalImagesViewModelProvider;

    public Provider<PersonalVM> personalVMProvider;

    public Provider<PostViewModel> postViewModelProvider;

    public Provider<PublishEntranceViewModel> publishEntranceViewModelProvider;

    public Provider<RankViewModel> rankViewModelProvider;

    public Provider<ReadingVM> readingVMProvider;

    public Provider<RealNameVM> realNameVMProvider;

    public Provider<RecreationViewModel> recreationViewModelProvider;

    public Provider<ReportVM> reportVMProvider;

    public Provider<ReviewMessageVM> reviewMessageVMProvider;

    public Provider<RewardDetailViewModel> rewardDetailViewModelProvider;

    public Provider<RewardViewModel> rewardViewModelProvider;

    public Provider<RoleCreateViewModel> roleCreateViewModelProvider;

    public Provider<RoleModelViewModel> roleModelViewModelProvider;

    public Provider<RoleTimberViewModel> roleTimberViewModelProvider;

    public Provider<RoomDetailVM> roomDetailVMProvider;

    public Provider<RoomMemberVM> roomMemberVMProvider;

    public Provider<ScanCodeVM> scanCodeVMProvider;

    public Provider<SearchViewModel> searchViewModelProvider;

    public Provider<SettingVM> settingVMProvider;

    public Provider<StoryCreateViewModel> storyCreateViewModelProvider;

    public Provider<StoryDraftVM> storyDraftVMProvider;

    public Provider<StoryModelViewModel> storyModelViewModelProvider;

    public Provider<StoryPublishViewModel> storyPublishViewModelProvider;

    public Provider<SuggestionVM> suggestionVMProvider;

    public Provider<SysMessageVM> sysMessageVMProvider;

    public Provider<TeenIntroductionVM> teenIntroductionVMProvider;

    public Provider<TeenSetPasswordVM> teenSetPasswordVMProvider;

    public Provider<TeenaListVM> teenaListVMProvider;

    public Provider<TransactionVM> transactionVMProvider;

    public Provider<VersionVM> versionVMProvider;

    public Provider<VideoFeedViewModel> videoFeedViewModelProvider;

    public Provider<VoteDetailViewModel> voteDetailViewModelProvider;

    public Provider<VoteDialogViewModel> voteDialogViewModelProvider;

    public Provider<WalletVM> walletVMProvider;

    public Provider<WithdrawAccountVM> withdrawAccountVMProvider;

    public Provider<WithdrawVM> withdrawVMProvider;

    public Provider<WorkDetailsViewModel> workDetailsViewModelProvider;

    public Provider<WorkInfoVM> workInfoVMProvider;

    public Provider<WorkPostViewModel> workPostViewModelProvider;

    public Provider<WorkReadDetailVM> workReadDetailVMProvider;

    public Provider<WorkSearchViewModel> workSearchViewModelProvider;

    /**
     * The constructor is the only place these providers are set. After the four initialize calls,
     * all 79 fields are non-null, which getHiltViewModelMap needs because Guava's map builder
     * rejects null values. The four calls write disjoint fields, so their relative order does not
     * change the result.
     */
    public ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);
      initialize3(savedStateHandleParam, viewModelLifecycleParam);
      initialize4(savedStateHandleParam, viewModelLifecycleParam);
    }

    /**
     * Assigns ids 0 to 24. Constructing a SwitchingProvider only stores three component references
     * and an int, so no view model or repository is built here. Ids follow the view models' simple
     * class names in alphabetical order, from AboutVM at 0 to WorkSearchViewModel at 78.
     */
    public final void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.aboutVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.accountSecurityVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.aiHelperViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.bindPhoneVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.blacklistVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.certifiedMaterialViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.chatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.createJoinedViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.createRecommendViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.createRoomVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.createTaskRecordVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.createTaskVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.createViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.createVoteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.creationCenterVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.detailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.dynamicDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.fansListVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.getMoreCardsDialogViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.heatForWorkVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.imageCreateResultViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.imageCreateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.inspirationPartyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.inspirationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * Ids 25 to 49, InteractionVM through RoleCreateViewModel. An id written here must match the
     * case in SwitchingProvider.get() that constructs the same class. If loginViewModelProvider
     * were given 29, for example, a request for LoginViewModel would receive a LooksViewModel.
     */
    public final void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.interactionVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.inviteCodeVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.logOffVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.looksViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.mediaAlbumPublishViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.messageVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.myVoteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.myWorksListVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.otherPersonalVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.personInfoVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.personalImagesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.personalVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.postViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.publishEntranceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      this.rankViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
      this.readingVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42);
      this.realNameVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43);
      this.recreationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44);
      this.reportVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 45);
      this.reviewMessageVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 46);
      this.rewardDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 47);
      this.rewardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 48);
      this.roleCreateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 49);
    }

    /**
     * Ids 50 to 74, RoleModelViewModel through WorkDetailsViewModel, continuing the alphabetical
     * order.
     */
    public final void initialize3(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.roleModelViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 50);
      this.roleTimberViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 51);
      this.roomDetailVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 52);
      this.roomMemberVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 53);
      this.scanCodeVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 54);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 55);
      this.settingVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 56);
      this.storyCreateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 57);
      this.storyDraftVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 58);
      this.storyModelViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 59);
      this.storyPublishViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 60);
      this.suggestionVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 61);
      this.sysMessageVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 62);
      this.teenIntroductionVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 63);
      this.teenSetPasswordVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 64);
      this.teenaListVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 65);
      this.transactionVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 66);
      this.versionVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 67);
      this.videoFeedViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 68);
      this.voteDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 69);
      this.voteDialogViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 70);
      this.walletVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 71);
      this.withdrawAccountVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 72);
      this.withdrawVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 73);
      this.workDetailsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 74);
    }

    /**
     * Ids 75 to 78 close the range. The key map, the provider map and the switch in
     * SwitchingProvider.get() all cover exactly these 79 ids, so a view model added to one of them
     * but not the others is either unknown to the factory or has no provider.
     */
    public final void initialize4(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.workInfoVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 75);
      this.workPostViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 76);
      this.workReadDetailVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 77);
      this.workSearchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 78);
    }

    /**
     * Maps each view model class name to its provider. A lookup such as get(LoginViewModel.class)
     * goes by name to loginViewModelProvider, whose get() runs case 28 and returns a new
     * LoginViewModel. The raw (Provider) casts let the concretely typed fields fill a map declared
     * with javax.inject.Provider<ViewModel> values; the cast is unchecked, so each class must
     * really be a ViewModel. For a class listed in getViewModelKeys, the key string here must name
     * the same class, or the factory finds no provider.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(79)
          .put(AboutVMNameHolder.className, ((Provider) aboutVMProvider))
          .put(AccountSecurityVMNameHolder.className, ((Provider) accountSecurityVMProvider))
          .put(AiHelperViewModelClassHolder.className, ((Provider) aiHelperViewModelProvider))
          .put(BindPhoneVMKeepHolder.className, ((Provider) bindPhoneVMProvider))
          .put(BlacklistVMNames.className, ((Provider) blacklistVMProvider))
          .put(CertifiedMaterialViewModelLookup.className, ((Provider) certifiedMaterialViewModelProvider))
          .put(ChatViewModelLookup.ChatViewModel_LOOKUP_KEY, ((Provider) chatViewModelProvider))
          .put(CreateJoinedViewModelNames.className, ((Provider) createJoinedViewModelProvider))
          .put(CreateRecommendViewModelClassHolder.className, ((Provider) createRecommendViewModelProvider))
          .put(CreateRoomVMNameHolder.CLASS_NAME, ((Provider) createRoomVMProvider))
          .put(CreateTaskRecordVMNames.className, ((Provider) createTaskRecordVMProvider))
          .put(CreateTaskVMNames.className, ((Provider) createTaskVMProvider))
          .put(CreateViewModelNameHolder.className, ((Provider) createViewModelProvider))
          .put(CreateVoteViewModelHolder.className, ((Provider) createVoteViewModelProvider))
          .put(CreationCenterVMLookup.className, ((Provider) creationCenterVMProvider))
          .put(DetailViewModelLookup.DetailViewModel_LOOKUP_KEY, ((Provider) detailViewModelProvider))
          .put(DynamicDetailViewModelLookupNames.className, ((Provider) dynamicDetailViewModelProvider))
          .put(FansListVMLookup.className, ((Provider) fansListVMProvider))
          .put(GetMoreCardsDialogViewModelNames.className, ((Provider) getMoreCardsDialogViewModelProvider))
          .put(HeatForWorkVMLookupNames.className, ((Provider) heatForWorkVMProvider))
          .put(HomeViewModelLookup.HomeViewModel_LOOKUP_KEY, ((Provider) homeViewModelProvider))
          .put(ImageCreateResultViewModelClassHolder.className, ((Provider) imageCreateResultViewModelProvider))
          .put(ImageCreateViewModelClassName.className, ((Provider) imageCreateViewModelProvider))
          .put(InspirationPartyViewModelNames.className, ((Provider) inspirationPartyViewModelProvider))
          .put(InspirationViewModelNames.classNameString, ((Provider) inspirationViewModelProvider))
          .put(InteractionVMClassKey.className, ((Provider) interactionVMProvider))
          .put(InviteCodeVMKeyHolderA.className, ((Provider) inviteCodeVMProvider))
          .put(LogOffVMKeyHolderA.className, ((Provider) logOffVMProvider))
          .put(LoginViewModelHolder.className, ((Provider) loginViewModelProvider))
          .put(LooksViewModelClassKeys.LooksViewModel, ((Provider) looksViewModelProvider))
          .put(MainViewModelKeepHolder.className, ((Provider) mainViewModelProvider))
          .put(MediaAlbumPublishViewModelClassKeys.MediaAlbumPublishViewModel, ((Provider) mediaAlbumPublishViewModelProvider))
          .put(MessageVMClassKey.className, ((Provider) messageVMProvider))
          .put(MyVoteViewModelHolder.className, ((Provider) myVoteViewModelProvider))
          .put(MyWorksListVMIdentifier.className, ((Provider) myWorksListVMProvider))
          .put(OtherPersonalVMIdentifier.className, ((Provider) otherPersonalVMProvider))
          .put(PersonInfoVMNameHolder.className, ((Provider) personInfoVMProvider))
          .put(PersonalImagesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) personalImagesViewModelProvider))
          .put(PersonalVMIdentifier.className, ((Provider) personalVMProvider))
          .put(PostViewModelClassHolder.postViewModelClassName, ((Provider) postViewModelProvider))
          .put(PublishEntranceViewModelClassHolder.className, ((Provider) publishEntranceViewModelProvider))
          .put(RankViewModelNames.className, ((Provider) rankViewModelProvider))
          .put(ReadingVMClassHolder.readingVMClassName, ((Provider) readingVMProvider))
          .put(RealNameVMKeepHolder.className, ((Provider) realNameVMProvider))
          .put(RecreationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) recreationViewModelProvider))
          .put(ReportVMNameHolder.className, ((Provider) reportVMProvider))
          .put(ReviewMessageVMClassHolder.className, ((Provider) reviewMessageVMProvider))
          .put(RewardDetailViewModelLookup.className, ((Provider) rewardDetailViewModelProvider))
          .put(RewardViewModelClassHolder.className, ((Provider) rewardViewModelProvider))
          .put(RoleCreateViewModelClassName.className, ((Provider) roleCreateViewModelProvider))
          .put(RoleModelViewModelClassName.className, ((Provider) roleModelViewModelProvider))
          .put(RoleTimberViewModelClassHolder.className, ((Provider) roleTimberViewModelProvider))
          .put(RoomDetailVMNameHolder.name, ((Provider) roomDetailVMProvider))
          .put(RoomMemberVMNameHolder.CLASS_NAME, ((Provider) roomMemberVMProvider))
          .put(ScanCodeVMLookup.className, ((Provider) scanCodeVMProvider))
          .put(SearchViewModelLookup.SearchViewModel_LOOKUP_KEY, ((Provider) searchViewModelProvider))
          .put(SettingVMLookup.className, ((Provider) settingVMProvider))
          .put(StoryCreateViewModelClassHolder.className, ((Provider) storyCreateViewModelProvider))
          .put(StoryDraftVMClassNameHolder.storyDraftVmName, ((Provider) storyDraftVMProvider))
          .put(StoryModelViewModelClassHolder.className, ((Provider) storyModelViewModelProvider))
          .put(StoryPublishViewModelClassHolder.className, ((Provider) storyPublishViewModelProvider))
          .put(SuggestionVMNames.className, ((Provider) suggestionVMProvider))
          .put(SysMessageVMClassHolder.className, ((Provider) sysMessageVMProvider))
          .put(TeenIntroductionVMNameHolder.className, ((Provider) teenIntroductionVMProvider))
          .put(TeenSetPasswordVMNameHolder.className, ((Provider) teenSetPasswordVMProvider))
          .put(TeenaListVMNameHolder.className, ((Provider) teenaListVMProvider))
          .put(TransactionVMNames.transactionVMName, ((Provider) transactionVMProvider))
          .put(VersionVMClassNameHolder.className, ((Provider) versionVMProvider))
          .put(VideoFeedViewModelNameHolder.viewModelClassName, ((Provider) videoFeedViewModelProvider))
          .put(VoteDetailViewModelHolder.className, ((Provider) voteDetailViewModelProvider))
          .put(VoteDialogViewModelHolder.className, ((Provider) voteDialogViewModelProvider))
          .put(WalletVMClassKeys.walletVMName, ((Provider) walletVMProvider))
          .put(WithdrawAccountVMNames.withdrawAccountVMName, ((Provider) withdrawAccountVMProvider))
          .put(WithdrawVMNames.withdrawVMName, ((Provider) withdrawVMProvider))
          .put(WorkDetailsViewModelNameHolder.viewModelClassName, ((Provider) workDetailsViewModelProvider))
          .put(WorkInfoVMKeepNames.workInfoVMName, ((Provider) workInfoVMProvider))
          .put(WorkPostViewModelNameHolder.className, ((Provider) workPostViewModelProvider))
          .put(WorkReadDetailVMKeepNames.workReadDetailVMName, ((Provider) workReadDetailVMProvider))
          .put(WorkSearchViewModelNameHolder.className, ((Provider) workSearchViewModelProvider))
          .build());
    }

    /**
     * Every view model in this graph is built by a provider from getHiltViewModelMap, so the
     * assisted map is empty; ImmutableMap.of() returns an empty immutable map on each call.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * One provider class serves all 79 view models: the id fixed in initialize selects which
     * constructor get() runs. It reads repositories and the application context module from the
     * singleton, and the SavedStateHandle from the owning ViewModelCImpl, so both references are
     * passed in.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ViewModelCImpl viewModelCImpl;

      /**
       * Values 0 to 78 are handled; any other value makes get() throw AssertionError carrying the
       * id.
       */
      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case builds a new view model per call; nothing is cached at this level. Arguments
        // are evaluated left to right and come from the singleton's DoubleCheck providers, so two
        // HomeViewModel instances (id 20) receive the very same UserService, AppConfigApi and
        // RoomStoryApi objects. The Context argument is the application context supplied by
        // ApplicationContextModule, not an activity.
        switch (id) {
          // Needs only the application context, so creating an AboutVM constructs no repository.
          case 0: // com.solvotor.personal.ui.setting.about.AboutVM
          return (T) new AboutVM(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Takes the UserService, then the AppConfigApi; on a fresh graph this single creation is
          // enough to construct both UserRepositoryImpl and AppConfigRepositoryImpl.
          case 1: // com.solvotor.personal.ui.setting.accountsafe.AccountSecurityVM
          return (T) new AccountSecurityVM(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.appConfigRepositoryProvider.get());

          // Four arguments in this order: SSE source, publish repository, config repository,
          // context. On a fresh graph the first AiHelperViewModel can trigger creation of up to
          // three singletons before the context is read.
          case 2: // com.solvotor.publish.viewmodel.AiHelperViewModel
          return (T) new AiHelperViewModel(singletonCImpl.okHttpSseEventSourceProvider.get(), singletonCImpl.publishRepositoryProvider.get(), singletonCImpl.appConfigRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // com.solvotor.personal.ui.setting.bind.BindPhoneVM
          // Gets both the UserService and the AuthApi singletons. LoginViewModel (id
          // 28) and MainViewModel (id 30) share the same AuthApi.
          return (T) new BindPhoneVM(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.loginRepositoryProvider.get());

          case 4: // com.solvotor.personal.ui.setting.privacy.blacklist.BlacklistVM
          return (T) new BlacklistVM(singletonCImpl.userRepositoryProvider.get());

          // The context comes first and the UserService second; CreateViewModel (id 12) takes the
          // same pair in the same order.
          case 5: // com.solvotor.personal.ui.certified.CertifiedMaterialViewModel
          return (T) new CertifiedMaterialViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userRepositoryProvider.get());

          case 6: // com.solvotor.home.viewmodel.ChatViewModel
          // Six dependencies, the most of any view model here. It shares the SSE source with id 2
          // and the ChatApi with ChatActivity.
          return (T) new ChatViewModel(singletonCImpl.homeRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.appConfigRepositoryProvider.get(), singletonCImpl.coCreationRepositoryProvider.get(), singletonCImpl.okHttpSseEventSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Takes only the RoomStoryApi, as do ids 9, 10, 11, 16, 19, 24, 34, 47, 53, 67, 75 and
          // 77.
          case 7: // com.solvotor.create.ui.joined.CreateJoinedViewModel
          return (T) new CreateJoinedViewModel(singletonCImpl.coCreationRepositoryProvider.get());

          // The RoomStoryApi first, then the AppConfigApi.
          case 8: // com.solvotor.create.ui.recommend.CreateRecommendViewModel
          return (T) new CreateRecommendViewModel(singletonCImpl.coCreationRepositoryProvider.get(), singletonCImpl.appConfigRepositoryProvider.get());

          case 9: // com.solvotor.create.ui.room.CreateRoomVM
          return (T) new CreateRoomVM(singletonCImpl.coCreationRepositoryProvider.get());

          case 10: // com.solvotor.create.ui.task.CreateTaskRecordVM
          return (T) new CreateTaskRecordVM(singletonCImpl.coCreationRepositoryProvider.get());

          case 11: // com.solvotor.create.ui.task.CreateTaskVM
          return (T) new CreateTaskVM(singletonCImpl.coCreationRepositoryProvider.get());

          case 12: // com.solvotor.create.ui.CreateViewModel
          return (T) new CreateViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.userRepositoryProvider.get());

          // RoomStoryApi, UserService and context, in the order VoteDialogViewModel (id 70) also
          // uses.
          case 13: // com.solvotor.create.ui.vote.CreateVoteViewModel
          return (T) new CreateVoteViewModel(singletonCImpl.coCreationRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Three repositories: RoomStoryApi, UserService, AppConfigApi. RewardViewModel (id 48)
          // takes the same three in the same order.
          case 14: // com.solvotor.personal.ui.center.CreationCenterVM
          return (T) new CreationCenterVM(singletonCImpl.coCreationRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.appConfigRepositoryProvider.get());

          // Reads only the ChatApi held by homeRepositoryProvider, the same object that
          // ChatViewModel and ChatActivity receive.
          case 15: // com.solvotor.home.viewmodel.DetailViewModel
          return (T) new DetailViewModel(singletonCImpl.homeRepositoryProvider.get());

          case 16: // com.solvotor.create.ui.dynamic.DynamicDetailViewModel
          return (T) new DynamicDetailViewModel(singletonCImpl.coCreationRepositoryProvider.get());

          // Takes only the UserService, like ids 4, 18, 27, 43, 54, 56, 58, 64, 65, 66, 71 and 72.
          case 17: // com.solvotor.personal.ui.fans.FansListVM
          return (T) new FansListVM(singletonCImpl.userRepositoryProvider.get());

          case 18: // com.solvotor.create.ui.task.GetMoreCardsDialogViewModel
          return (T) new GetMoreCardsDialogViewModel(singletonCImpl.userRepositoryProvider.get());

          case 19: // com.solvotor.create.ui.heat.HeatForWorkVM
          return (T) new HeatForWorkVM(singletonCImpl.coCreationRepositoryProvider.get());

          // Traced on a fresh graph: the first HomeViewModel calls userRepositoryProvider.get(),
          // which builds UserRepositoryImpl through singleton id 2. It then does the same through
          // ids 0 and 1 for the config and co-creation repositories, and finally reads the
          // context. A second HomeViewModel creates no repository and reuses all three.
          case 20: // com.solvotor.home.viewmodel.HomeViewModel
          return (T) new HomeViewModel(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.appConfigRepositoryProvider.get(), singletonCImpl.coCreationRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // ImageCreateResultViewModel and ImageCreateViewModel (id 22) take the same three
          // arguments in the same order: context, publish repository, config repository.
          case 21: // com.solvotor.publish.viewmodel.ImageCreateResultViewModel
          return (T) new ImageCreateResultViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.publishRepositoryProvider.get(), singletonCImpl.appConfigRepositoryProvider.get());

          case 22: // com.solvotor.publish.viewmodel.ImageCreateViewModel
          return (T) new ImageCreateViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.publishRepositoryProvider.get(), singletonCImpl.appConfigRepositoryProvider.get());

          // Two repositories, the MediaWorkService and then the RoomStoryApi.
          case 23: // com.solvotor.create.ui.inspiration.party.InspirationPartyViewModel
          return (T) new InspirationPartyViewModel(singletonCImpl.recreationRepositoryProvider.get(), singletonCImpl.coCreationRepositoryProvider.get());

          case 24: // com.solvotor.create.ui.inspiration.InspirationViewModel
          return (T) new InspirationViewModel(singletonCImpl.coCreationRepositoryProvider.get());

          // Takes only the MessageApi; ids 32, 46 and 62 receive the same instance.
          case 25: // com.solvotor.message.ui.interaction.InteractionVM
          return (T) new InteractionVM(singletonCImpl.messageRepositoryProvider.get());

          // UserService, then context; PersonInfoVM (id 36), ReportVM (id 45) and SuggestionVM (id
          // 61) take the same pair in the same order.
          case 26: // com.solvotor.personal.ui.setting.invite.InviteCodeVM
          return (T) new InviteCodeVM(singletonCImpl.userRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 27: // com.solvotor.personal.ui.setting.off.LogOffVM
          return (T) new LogOffVM(singletonCImpl.userRepositoryProvider.get());

          // The first case that reads viewModelCImpl.savedStateHandle. That handle is the one
          // given to the ViewModelCBuilder that built this component. The AuthApi comes first,
          // then the UserService.
          case 28: // com.solvotor.login.LoginViewModel
          return (T) new LoginViewModel(singletonCImpl.loginRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          // Takes only the MediaWorkService, as RecreationViewModel (id 44) does.
          case 29: // com.solvotor.recreation.ui.looks.LooksViewModel
          return (T) new LooksViewModel(singletonCImpl.recreationRepositoryProvider.get());

          case 30: // com.solvotor.cocreate.MainViewModel
          // Four repositories. The MessageApi here is the same instance as in the
          // message-list view models (ids 25, 32, 46, 62).
          return (T) new MainViewModel(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.appConfigRepositoryProvider.get(), singletonCImpl.loginRepositoryProvider.get(), singletonCImpl.messageRepositoryProvider.get());

          // Context, MediaWorkService and handle: the same shape as WorkPostViewModel (id 76).
          case 31: // com.solvotor.recreation.ui.images.albumpublish.MediaAlbumPublishViewModel
          return (T) new MediaAlbumPublishViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.recreationRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 32: // com.solvotor.message.ui.MessageVM
          return (T) new MessageVM(singletonCImpl.messageRepositoryProvider.get());

          // RoomStoryApi, then UserService, the pair also taken by ids 41, 42 and 52.
          case 33: // com.solvotor.create.ui.vote.MyVoteViewModel
          return (T) new MyVoteViewModel(singletonCImpl.coCreationRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get());

          case 34: // com.solvotor.personal.ui.center.MyWorksListVM
          return (T) new MyWorksListVM(singletonCImpl.coCreationRepositoryProvider.get());

          // UserService first, then MediaWorkService.
          case 35: // com.solvotor.personal.ui.OtherPersonalVM
          return (T) new OtherPersonalVM(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.recreationRepositoryProvider.get());

          case 36: // com.solvotor.personal.ui.info.PersonInfoVM
          return (T) new PersonInfoVM(singletonCImpl.userRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // MediaWorkService, UserService and then the handle.
          case 37: // com.solvotor.recreation.ui.images.PersonalImagesViewModel
          return (T) new PersonalImagesViewModel(singletonCImpl.recreationRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          // Four repositories in the order UserService, RoomStoryApi, MediaWorkService,
          // AppConfigApi, and no context. On a fresh graph a single PersonalVM can construct four
          // singletons at once.
          case 38: // com.solvotor.personal.ui.PersonalVM
          return (T) new PersonalVM(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.coCreationRepositoryProvider.get(), singletonCImpl.recreationRepositoryProvider.get(), singletonCImpl.appConfigRepositoryProvider.get());

          // Context, then RoomStoryApi.
          case 39: // com.solvotor.create.ui.post.PostViewModel
          return (T) new PostViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.coCreationRepositoryProvider.get());

          // UserService, then AppConfigApi, the same pair AccountSecurityVM (id 1) takes.
          case 40: // com.solvotor.publish.viewmodel.PublishEntranceViewModel
          return (T) new PublishEntranceViewModel(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.appConfigRepositoryProvider.get());

          case 41: // com.solvotor.create.ui.web.RankViewModel
          return (T) new RankViewModel(singletonCImpl.coCreationRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get());

          case 42: // com.solvotor.create.ui.reading.ReadingVM
          return (T) new ReadingVM(singletonCImpl.coCreationRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get());

          case 43: // com.solvotor.personal.ui.setting.authentication.RealNameVM
          return (T) new RealNameVM(singletonCImpl.userRepositoryProvider.get());

          case 44: // com.solvotor.recreation.ui.RecreationViewModel
          return (T) new RecreationViewModel(singletonCImpl.recreationRepositoryProvider.get());

          case 45: // com.solvotor.personal.ui.report.ReportVM
          return (T) new ReportVM(singletonCImpl.userRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 46: // com.solvotor.message.ui.system.review.ReviewMessageVM
          return (T) new ReviewMessageVM(singletonCImpl.messageRepositoryProvider.get());

          case 47: // com.solvotor.personal.ui.center.RewardDetailViewModel
          return (T) new RewardDetailViewModel(singletonCImpl.coCreationRepositoryProvider.get());

          case 48: // com.solvotor.create.ui.reward.RewardViewModel
          return (T) new RewardViewModel(singletonCImpl.coCreationRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.appConfigRepositoryProvider.get());

          // Only the publish repository, as for StoryCreateViewModel (id 57), StoryModelViewModel
          // (id 59) and StoryPublishViewModel (id 60).
          case 49: // com.solvotor.publish.viewmodel.RoleCreateViewModel
          return (T) new RoleCreateViewModel(singletonCImpl.publishRepositoryProvider.get());

          // Context, then publish repository.
          case 50: // com.solvotor.publish.viewmodel.RoleModelViewModel
          return (T) new RoleModelViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.publishRepositoryProvider.get());

          // Config repository first, then publish repository; ImageCreateViewModel takes these two
          // in the reverse order.
          case 51: // com.solvotor.publish.viewmodel.RoleTimberViewModel
          return (T) new RoleTimberViewModel(singletonCImpl.appConfigRepositoryProvider.get(), singletonCImpl.publishRepositoryProvider.get());

          case 52: // com.solvotor.create.ui.room.RoomDetailVM
          return (T) new RoomDetailVM(singletonCImpl.coCreationRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get());

          case 53: // com.solvotor.create.ui.room.member.RoomMemberVM
          return (T) new RoomMemberVM(singletonCImpl.coCreationRepositoryProvider.get());

          case 54: // com.solvotor.personal.ui.scan.ScanCodeVM
          return (T) new ScanCodeVM(singletonCImpl.userRepositoryProvider.get());

          case 55: // com.solvotor.home.viewmodel.SearchViewModel
          // SearchViewModel and WorkSearchViewModel (id 78) share one SearchService.
          return (T) new SearchViewModel(singletonCImpl.searchRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get());

          case 56: // com.solvotor.personal.ui.setting.SettingVM
          return (T) new SettingVM(singletonCImpl.userRepositoryProvider.get());

          case 57: // com.solvotor.publish.viewmodel.StoryCreateViewModel
          return (T) new StoryCreateViewModel(singletonCImpl.publishRepositoryProvider.get());

          case 58: // com.solvotor.personal.ui.story.StoryDraftVM
          return (T) new StoryDraftVM(singletonCImpl.userRepositoryProvider.get());

          case 59: // com.solvotor.publish.viewmodel.StoryModelViewModel
          return (T) new StoryModelViewModel(singletonCImpl.publishRepositoryProvider.get());

          case 60: // com.solvotor.publish.viewmodel.StoryPublishViewModel
          return (T) new StoryPublishViewModel(singletonCImpl.publishRepositoryProvider.get());

          case 61: // com.solvotor.personal.ui.setting.suggestion.SuggestionVM
          return (T) new SuggestionVM(singletonCImpl.userRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 62: // com.solvotor.message.ui.system.SysMessageVM
          return (T) new SysMessageVM(singletonCImpl.messageRepositoryProvider.get());

          // No arguments, so creating a TeenIntroductionVM reads nothing from the graph;
          // WithdrawVM (id 73) is the only other such case.
          case 63: // com.solvotor.personal.ui.teen.TeenIntroductionVM
          return (T) new TeenIntroductionVM();

          case 64: // com.solvotor.personal.ui.teen.TeenSetPasswordVM
          return (T) new TeenSetPasswordVM(singletonCImpl.userRepositoryProvider.get());

          case 65: // com.solvotor.personal.ui.teen.TeenaListVM
          return (T) new TeenaListVM(singletonCImpl.userRepositoryProvider.get());

          case 66: // com.solvotor.personal.ui.wallet.TransactionVM
          return (T) new TransactionVM(singletonCImpl.userRepositoryProvider.get());

          case 67: // com.solvotor.create.ui.version.VersionVM
          return (T) new VersionVM(singletonCImpl.coCreationRepositoryProvider.get());

          // Context, MediaWorkService, UserService and AppConfigApi, in that order.
          case 68: // com.solvotor.recreation.ui.videofeed.VideoFeedViewModel
          return (T) new VideoFeedViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.recreationRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.appConfigRepositoryProvider.get());

          // RoomStoryApi, UserService and then the handle.
          case 69: // com.solvotor.create.ui.vote.VoteDetailViewModel
          return (T) new VoteDetailViewModel(singletonCImpl.coCreationRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 70: // com.solvotor.create.ui.vote.VoteDialogViewModel
          return (T) new VoteDialogViewModel(singletonCImpl.coCreationRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 71: // com.solvotor.personal.ui.wallet.WalletVM
          return (T) new WalletVM(singletonCImpl.userRepositoryProvider.get());

          case 72: // com.solvotor.personal.ui.wallet.WithdrawAccountVM
          return (T) new WithdrawAccountVM(singletonCImpl.userRepositoryProvider.get());

          case 73: // com.solvotor.personal.ui.wallet.WithdrawVM
          return (T) new WithdrawVM();

          // The handle is the first argument here, while the other five view models that take a
          // handle (ids 28, 31, 37, 69, 76) take it last.
          case 74: // com.solvotor.recreation.ui.workdetails.WorkDetailsViewModel
          return (T) new WorkDetailsViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.recreationRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get());

          case 75: // com.solvotor.personal.ui.work.WorkInfoVM
          return (T) new WorkInfoVM(singletonCImpl.coCreationRepositoryProvider.get());

          case 76: // com.solvotor.recreation.ui.post.WorkPostViewModel
          return (T) new WorkPostViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.recreationRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

          case 77: // com.solvotor.personal.ui.work.WorkReadDetailVM
          return (T) new WorkReadDetailVM(singletonCImpl.coCreationRepositoryProvider.get());

          // MediaWorkService, then the SearchService.
          case 78: // com.solvotor.recreation.ui.search.WorkSearchViewModel
          return (T) new WorkSearchViewModel(singletonCImpl.recreationRepositoryProvider.get(), singletonCImpl.searchRepositoryProvider.get());

          // Only an id outside 0 to 78 reaches this point, and the initialize methods assign none.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Retained activity component between the singleton and the activity components; Hilt keeps one
   * across configuration changes of an activity. It holds a single scoped binding, the
   * ActivityRetainedLifecycle, and passes itself to each ActivityCBuilder it creates.
   */
  public static final class ActivityRetainedCImpl extends SolvotorApp_HiltComponents.ActivityRetainedC {
    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    public Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    public ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // The holder goes to initialize, which wires the lifecycle provider; no field keeps the
      // holder.
      initialize(savedStateHandleHolderParam);

    }

    public final void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck caches the lifecycle, so one retained component returns the same lifecycle
      // object for its whole life, while each new retained component gets its own. Nothing is
      // created until getActivityRetainedLifecycle() is first called.
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A fresh ActivityCBuilder per call; every activity component built from it shares this
      // retained component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    /**
     * The same switching pattern as the other components, with a single case: id 0 returns the
     * lifecycle from the Hilt lifecycle module's factory.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 throws AssertionError with that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service component. It keeps only the singleton reference and itself, declares no bindings and
   * injects nothing.
   */
  public static final class ServiceCImpl extends SolvotorApp_HiltComponents.ServiceC {
    public final SingletonCImpl singletonCImpl;

    public final ServiceCImpl serviceCImpl = this;

    public ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  /**
   * Root component. It owns one cached provider for each shared object, nine repository interfaces
   * plus the SSE event source. Each is built on first request and then reused by every component
   * below. It also creates the retained and service builders, and builds a new CreateEntryImpl
   * whenever createEntryImpl() is called.
   */
  public static final class SingletonCImpl extends SolvotorApp_HiltComponents.SingletonC {
    /**
     * Kept so that view model cases can read the application context through
     * ApplicationContextModule_ProvideContextFactory; it is the module passed to Builder.
     */
    public final ApplicationContextModule applicationContextModule;

    public final SingletonCImpl singletonCImpl = this;

    /**
     * Provider fields come in pairs: an unscoped SwitchingProvider typed to the implementation,
     * then a DoubleCheck provider typed to the interface, which wraps it. Every consumer in this
     * file reads the interface-typed field, which is why each implementation is constructed at
     * most once per root.
     */
    public Provider<AppConfigRepositoryImpl> appConfigRepositoryImplProvider;

    public Provider<AppConfigApi> appConfigRepositoryProvider;

    public Provider<CoCreationRepositoryImpl> coCreationRepositoryImplProvider;

    public Provider<RoomStoryApi> coCreationRepositoryProvider;

    public Provider<UserRepositoryImpl> userRepositoryImplProvider;

    public Provider<UserService> userRepositoryProvider;

    public Provider<HomeRepositoryImpl> homeRepositoryImplProvider;

    public Provider<ChatApi> homeRepositoryProvider;

    public Provider<PublishRepositoryImpl> publishRepositoryImplProvider;

    public Provider<AiCreationService> publishRepositoryProvider;

    /**
     * Unlike the repositories, the SSE source has no interface-typed twin. This single cached
     * provider is typed to the class itself and is read by view model ids 2 and 6.
     */
    public Provider<OkHttpSseEventSource> okHttpSseEventSourceProvider;

    public Provider<LoginRepositoryImpl> loginRepositoryImplProvider;

    public Provider<AuthApi> loginRepositoryProvider;

    public Provider<RecreationRepositoryImpl> recreationRepositoryImplProvider;

    public Provider<MediaWorkService> recreationRepositoryProvider;

    public Provider<MessageRepositoryImpl> messageRepositoryImplProvider;

    public Provider<MessageApi> messageRepositoryProvider;

    public Provider<SearchRepositoryImpl> searchRepositoryImplProvider;

    public Provider<SearchService> searchRepositoryProvider;

    /**
     * The constructor only wires providers; no repository or SSE source exists until something
     * calls get() on its provider.
     */
    public SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    @SuppressWarnings("unchecked")
    public final void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Ids 0 to 9 pair with the cases in SwitchingProvider below. For id 2, the first
      // userRepositoryProvider.get() runs DoubleCheck, which calls SwitchingProvider(2).get() once
      // and receives a new UserRepositoryImpl. It returns that same object to every later caller,
      // including concurrent first calls, because DoubleCheck locks while creating.
      this.appConfigRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 0);
      // The raw cast lets Provider<AppConfigRepositoryImpl> back Provider<AppConfigApi>. It
      // is unchecked and relies on the impl implementing the interface.
      this.appConfigRepositoryProvider = DoubleCheck.provider((Provider) appConfigRepositoryImplProvider);
      // No case here passes another provider into a constructor, so the order of these assignments
      // does not affect what is built or when.
      this.coCreationRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 1);
      this.coCreationRepositoryProvider = DoubleCheck.provider((Provider) coCreationRepositoryImplProvider);
      this.userRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 2);
      this.userRepositoryProvider = DoubleCheck.provider((Provider) userRepositoryImplProvider);
      this.homeRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 3);
      this.homeRepositoryProvider = DoubleCheck.provider((Provider) homeRepositoryImplProvider);
      this.publishRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 4);
      this.publishRepositoryProvider = DoubleCheck.provider((Provider) publishRepositoryImplProvider);
      // The SSE source is wrapped directly, without a separate unscoped field.
      this.okHttpSseEventSourceProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpSseEventSource>(singletonCImpl, 5));
      this.loginRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 6);
      this.loginRepositoryProvider = DoubleCheck.provider((Provider) loginRepositoryImplProvider);
      this.recreationRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 7);
      this.recreationRepositoryProvider = DoubleCheck.provider((Provider) recreationRepositoryImplProvider);
      this.messageRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 8);
      this.messageRepositoryProvider = DoubleCheck.provider((Provider) messageRepositoryImplProvider);
      this.searchRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 9);
      this.searchRepositoryProvider = DoubleCheck.provider((Provider) searchRepositoryImplProvider);
    }

    /**
     * Nothing is injected into SolvotorApp itself.
     */
    @Override
    public void inject(SolvotorApp arg0) {
    }

    @Override
    public AppConfigApi getAppConfigRepository() {
      // Exposes the shared AppConfigApi to code outside the graph. It is the same instance
      // the view models and RoomDetailActivity receive.
      return appConfigRepositoryProvider.get();
    }

    /**
     * Returns an empty set on every call, so no value is contributed to this Hilt setting.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder; a retained component exists only after a
      // SavedStateHandleHolder is set and build() runs.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A new service builder per call; each service component built from it shares this root.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Not scoped: each call creates a new CreateEntryImpl, while the RoomStoryApi it wraps
     * is the shared one. The first call creates that repository if nothing else has asked for it
     * yet.
     */
    public CreateEntryImpl createEntryImpl() {
      return new CreateEntryImpl(coCreationRepositoryProvider.get());
    }

    /**
     * Each case calls a no-argument constructor, and get() caches nothing itself; the
     * single-instance behaviour comes from the DoubleCheck wrappers in initialize. Calling this
     * provider directly would create a new object each time.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.solvotor.core.network.repository.config.AppConfigRepositoryImpl
          return (T) new AppConfigRepositoryImpl();

          case 1: // com.solvotor.core.network.repository.cocreation.CoCreationRepositoryImpl
          return (T) new CoCreationRepositoryImpl();

          case 2: // com.solvotor.core.network.repository.user.UserRepositoryImpl
          return (T) new UserRepositoryImpl();

          case 3: // com.solvotor.core.network.repository.home.HomeRepositoryImpl
          return (T) new HomeRepositoryImpl();

          case 4: // com.solvotor.core.network.repository.publish.PublishRepositoryImpl
          return (T) new PublishRepositoryImpl();

          case 5: // com.solvotor.core.network.sse.OkHttpSseEventSource
          return (T) new OkHttpSseEventSource();

          case 6: // com.solvotor.core.network.repository.login.LoginRepositoryImpl
          return (T) new LoginRepositoryImpl();

          case 7: // com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl
          return (T) new RecreationRepositoryImpl();

          case 8: // com.solvotor.core.network.repository.message.MessageRepositoryImpl
          return (T) new MessageRepositoryImpl();

          case 9: // com.solvotor.core.network.repository.search.SearchRepositoryImpl
          return (T) new SearchRepositoryImpl();

          // Any id outside 0 to 9 throws AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
