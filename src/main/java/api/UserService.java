/*
 * Declares asynchronous account, profile, social, wallet, certification and daily-task operations.
 * Each is a Kotlin suspend function with a Continuation as its last parameter and an Object
 * return. Many commands resolve to ResultWrapper<? extends Object>, which leaves the payload type
 * open, while queries carry typed payloads, often BaseListRespVO pages. User ids appear as int,
 * long and String in different methods, so callers must match each signature. The nested
 * DefaultImpls class holds $default helpers that let Java callers leave out certain arguments:
 * each reads a bit mask, substitutes fixed defaults for the flagged parameters and forwards to the
 * interface method.
 */
package api;

import com.solvotor.common.model.base.ResultWrapper;
import com.solvotor.common.model.dto.CertificationSubmitDto;
import com.solvotor.common.model.dto.WalletWithdrawDto;
import com.solvotor.common.model.vo.BaseListRespVO;
import com.solvotor.common.model.vo.CertificationStatusRespVO;
import com.solvotor.common.model.vo.CertifyTypeRespVO;
import com.solvotor.common.model.vo.DailyTaskPanelRespVO;
import com.solvotor.common.model.vo.FaceResponseVO;
import com.solvotor.common.model.vo.FaceResultResponseVO;
import com.solvotor.common.model.vo.TeenagerListItem;
import com.solvotor.common.model.vo.UseInfoVO;
import com.solvotor.common.model.vo.UserAuthInfoVO;
import com.solvotor.common.model.vo.UserCollectInfoVO;
import com.solvotor.common.model.vo.UserFollowInfoReqVO;
import com.solvotor.common.model.vo.UserRecommendVO;
import com.solvotor.common.model.vo.UserTradeDetailRespVO;
import com.solvotor.common.model.vo.UserWalletInfoVO;
import com.solvotor.common.model.vo.UserWorkRespVO;
import com.solvotor.common.model.vo.request.BindMobileRequestVO;
import com.solvotor.common.model.vo.request.BindThirdRequestVO;
import com.solvotor.common.model.vo.request.CodeRequestVO;
import com.solvotor.common.model.vo.request.FaceRequestVO;
import com.solvotor.common.model.vo.request.FeedbackReqVO;
import com.solvotor.common.model.vo.request.UnbindThirdRequestVO;
import com.solvotor.common.model.vo.request.UseInfoRequestVO;
import com.solvotor.common.model.vo.request.UserReportRequestVO;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserService {
   /**
    * With the ? extends Object payload a caller can read the result only as Object; the same
    * applies to every method below that uses this form.
    */
   Object sendVerificationCode(@NotNull CodeRequestVO request, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   Object fetchFaceResult(@NotNull String certifyId, @NotNull Continuation<? super ResultWrapper<FaceResultResponseVO>> continuation);

   Object fetchTeenagerList(int pageNo, int pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<TeenagerListItem>>> continuation);

   Object unbindThirdParty(@NotNull UnbindThirdRequestVO request, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   Object fetchWalletInfo(@NotNull Continuation<? super ResultWrapper<UserWalletInfoVO>> continuation);

   /**
    * blockUser and unblockUser take a long userId, whereas cancelUserFollow, fetchUserInfo and
    * updateUserRemark take an int.
    */
   Object blockUser(long userId, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   Object reportUser(@NotNull UserReportRequestVO request, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   Object fetchUserInfoList(@NotNull Continuation<? super ResultWrapper<? extends List<UseInfoVO>>> continuation);

   Object cancelUserFollow(int userId, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   Object fetchUserFollowCount(int userId, @NotNull Continuation<? super ResultWrapper<Integer>> continuation);

   /**
    * type may be null, and the $default helper sets it to null when bit 2 is set; pageNo has no
    * default.
    */
   Object fetchWalletTradeList(@NotNull String pageNo, @Nullable String type, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<UserTradeDetailRespVO>>> continuation);

   Object bindThirdParty(@NotNull BindThirdRequestVO request, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   /**
    * pageNo is a primitive int, but pageSize is a nullable Integer, which the $default helper
    * fills with 10.
    */
   Object fetchRecommendList(int pageNo, @Nullable Integer pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<UserRecommendVO>>> continuation);

   Object fetchUserInfo(int userId, @NotNull Continuation<? super ResultWrapper<UseInfoVO>> continuation);

   /**
    * All three profile fields are sent together: nickname and signature are marked non-null and
    * gender is a primitive int, so none of them can be left out.
    */
   Object updateUserProfile(@NotNull String nickname, int gender, @NotNull String signature, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   Object fetchDailyTaskPanel(@NotNull Continuation<? super ResultWrapper<DailyTaskPanelRespVO>> continuation);

   Object fetchUserFollowList(@NotNull String pageNo, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<UserFollowInfoReqVO>>> continuation);

   /**
    * userId is nullable, yet its $default helper replaces it with an empty string rather than
    * null, and it fills pageSize with "15".
    */
   Object fetchUserWorkList(@Nullable String userId, @NotNull String pageNo, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<UserWorkRespVO>>> continuation);

   Object updateUserAvatar(@NotNull String avatarUrl, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   /**
    * fetchUserAuthInfo takes its userId as a non-null String, unlike the numeric ids used
    * elsewhere in this interface.
    */
   Object fetchUserAuthInfo(@NotNull String userId, @NotNull Continuation<? super ResultWrapper<UserAuthInfoVO>> continuation);

   Object fetchCertificationStatus(@NotNull Continuation<? super ResultWrapper<CertificationStatusRespVO>> continuation);

   Object fetchUserWorks(@NotNull String pageNo, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<UserWorkRespVO>>> continuation);

   Object fetchCertifyTypes(@NotNull Continuation<? super ResultWrapper<? extends List<CertifyTypeRespVO>>> continuation);

   Object bindMobile(@NotNull BindMobileRequestVO request, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   Object setUserPassword(int type, @NotNull String password, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   Object deleteAccount(@NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   Object withdrawWallet(@NotNull WalletWithdrawDto dto, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   Object submitFeedback(@NotNull FeedbackReqVO request, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   Object unblockUser(long userId, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   Object updateUserRemark(int userId, @NotNull String remark, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   Object logout(@NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   Object refreshToken(@NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   Object checkUsernameAvailable(@NotNull String username, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

   Object verifyFace(@NotNull FaceRequestVO request, @NotNull Continuation<? super ResultWrapper<FaceResponseVO>> continuation);

   Object submitCertification(@NotNull CertificationSubmitDto dto, @NotNull Continuation<? super ResultWrapper<Long>> continuation);

   Object fetchUserFollowers(@NotNull String pageNo, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<UserFollowInfoReqVO>>> continuation);

   /**
    * targetId is a nullable Long, which the helper defaults to null when bit 2 is set; taskId must
    * always be given.
    */
   Object completeDailyTask(int taskId, @Nullable Long targetId, @NotNull Continuation<? super ResultWrapper<String>> continuation);

   Object fetchUserCollectList(@NotNull String pageNo, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<UserCollectInfoVO>>> continuation);

   Object saveUserInfo(@NotNull UseInfoRequestVO request, @NotNull Continuation<? super ResultWrapper<? extends Object>> continuation);

   // Fills in default argument values for each bit set in the mask before delegating
   public static final class DefaultImpls {
      /**
       * Bit 2 stands for type, the second parameter; bit 1 would be pageNo, which has no default.
       * As in every helper here, a non-null superCall throws before any substitution.
       */
      public static Object fetchWalletTradeList$default(UserService service, String pageNo, String type, Continuation continuation, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchWalletTradeList");
         } else {
            if ((mask & 2) != 0) {
               type = null;
            }

            return service.fetchWalletTradeList(pageNo, type, continuation);
         }
      }

      /**
       * With mask 2 the call becomes fetchRecommendList(pageNo, 10, continuation), with 10 boxed
       * to an Integer. pageNo is a primitive int and is always passed as given.
       */
      public static Object fetchRecommendList$default(UserService service, int pageNo, Integer pageSize, Continuation continuation, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchRecommendList");
         } else {
            if ((mask & 2) != 0) {
               pageSize = 10;
            }

            return service.fetchRecommendList(pageNo, pageSize, continuation);
         }
      }

      /**
       * Two defaults apply: bit 1 sets userId to "" and bit 4 sets pageSize to "15", while pageNo
       * (bit 2) passes through. With mask 5 the service gets "", the given pageNo and "15", a
       * larger page than the "10" used by the media helpers.
       */
      public static Object fetchUserWorkList$default(UserService service, String userId, String pageNo, String pageSize, Continuation continuation, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchUserWorkList");
         } else {
            if ((mask & 1) != 0) {
               userId = "";
            }

            if ((mask & 4) != 0) {
               pageSize = "15";
            }

            return service.fetchUserWorkList(userId, pageNo, pageSize, continuation);
         }
      }

      /**
       * Only targetId (bit 2) has a default, null; taskId is a primitive int and is forwarded
       * unchanged.
       */
      public static Object completeDailyTask$default(UserService service, int taskId, Long targetId, Continuation continuation, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: completeDailyTask");
         } else {
            if ((mask & 2) != 0) {
               targetId = null;
            }

            return service.completeDailyTask(taskId, targetId, continuation);
         }
      }
   }
}
