/*
 * Declares the Retrofit endpoints for the signed-in user's account, wallet, certification, social
 * actions, works, teen mode and daily tasks. Each method is a Kotlin suspend function as seen from
 * Java: it takes a Continuation last, returns Object, and resolves to a Response holding a
 * BaseResponse. Every path is fixed by an annotation except checkCode's, which the caller passes
 * as a URL. The nested DefaultImpls gives six paged list calls default values for their optional
 * parameters and then calls the interface method, so callers can leave out pageSize and similar
 * arguments.
 */
package app.api2;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Body;
import retrofit2.http.Url;

import com.solvotor.common.model.base.BaseResponse;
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
import com.solvotor.common.model.vo.request.BindAgentCode;
import com.solvotor.common.model.vo.request.BindMobileRequestVO;
import com.solvotor.common.model.vo.request.BindThirdRequestVO;
import com.solvotor.common.model.vo.request.CodeRequestVO;
import com.solvotor.common.model.vo.request.DailyTaskCompleteReqVO;
import com.solvotor.common.model.vo.request.FaceRequestVO;
import com.solvotor.common.model.vo.request.FeedbackReqVO;
import com.solvotor.common.model.vo.request.UnbindThirdRequestVO;
import com.solvotor.common.model.vo.request.UseInfoRequestVO;
import com.solvotor.common.model.vo.request.UserBlackReqVO;
import com.solvotor.common.model.vo.request.UserCollectionReqVO;
import com.solvotor.common.model.vo.request.UserFollowReqVO;
import com.solvotor.common.model.vo.request.UserReportRequestVO;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

/**
 * 用户相关 API 接口
 */
public interface UserApi {
    /**
     * 提现请求
     */
    @POST("/app-api/user/app-purse/withdraw")
    Object withdraw(@NotNull @Body WalletWithdrawDto dto, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 检查验证码是否正确
     */
    @POST("/app-api/user/app-user/validMobile")
    Object validMobile(@NotNull @Body CodeRequestVO codeRequestVO, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * Sends certifyId as a query parameter and returns the face-check result recorded for that id.
     */
    @GET("/app-api/system/certify/face/certifyResult")
    Object fetchFaceCertifyResult(@Query("certifyId") @NotNull String certifyId, @NotNull Continuation<? super Response<BaseResponse<FaceResultResponseVO>>> continuation);

    /**
     * pageNo and pageSize are primitive ints here, unlike the other paged calls, which take
     * Strings. Both are therefore always sent and cannot be dropped by passing null.
     */
    @GET("/app-api/user/teen-mode-content/page")
    Object fetchTeenModeContentList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<TeenagerListItem>>>> continuation);

    /**
     * Counterpart of bindThirdAccount, posted under the system auth path rather than the user
     * path.
     */
    @POST("/app-api/system/auth/unbind-third-oauth")
    Object unbindThirdAccount(@NotNull @Body UnbindThirdRequestVO unbindThirdRequestVO, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * Takes no arguments, so the request itself names no user or wallet.
     */
    @GET("/app-api/user/app-purse/get")
    Object fetchWalletInfo(@NotNull Continuation<? super Response<BaseResponse<UserWalletInfoVO>>> continuation);

    /**
     * Takes no arguments and returns a single status object rather than a list.
     */
    @GET("/app-api/user/certification/status")
    Object fetchCertificationStatus(@NotNull Continuation<? super Response<BaseResponse<CertificationStatusRespVO>>> continuation);

    /**
     * The long id is substituted into the path segment. deleteRole below follows the same pattern
     * on the role path.
     */
    @POST("/app-api/user/talrifen-story/delete/{id}")
    Object deleteStory(@Path("id") long id, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 删除角色
     */
    @POST("/app-api/user/talrifen-role/delete/{id}")
    Object deleteRole(@Path("id") long id, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 用户举报
     */
    @POST("/app-api/user/action/report")
    Object reportUser(@NotNull @Body UserReportRequestVO userReportRequestVO, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 获取黑名单列表
     */
    @GET("/app-api/user/action/black/list")
    Object fetchBlackList(@NotNull Continuation<? super Response<BaseResponse<List<UseInfoVO>>>> continuation);

    /**
     * 绑定第三方账号
     */
    @POST("/app-api/system/auth/third-oauth")
    Object bindThirdAccount(@NotNull @Body BindThirdRequestVO bindThirdRequestVO, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 绑定手机号
     */
    @POST("/app-api/user/app-user/bindMobile")
    Object bindMobile(@NotNull @Body BindMobileRequestVO bindMobileRequestVO, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * Reads the daily-task panel. completeDailyTask posts under the same daily-task prefix and
     * yields an Integer.
     */
    @GET("/app-api/user/daily-task/panel")
    Object fetchDailyTaskPanel(@NotNull Continuation<? super Response<BaseResponse<DailyTaskPanelRespVO>>> continuation);

    /**
     * 账号注销
     */
    @POST("/app-api/user/app-user/off")
    Object cancelAccount(@NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 切换屏蔽
     */
    @POST("/app-api/user/app-user/toggle")
    Object toggleShield(@NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 获取用户作品列表
     */
    @GET("/app-api/user/talrifen-story/work-list")
    Object fetchUserWorkList(@Query("userId") @Nullable String userId, @Query("pageNo") @NotNull String pageNo, @Query("pageSize") @Nullable String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<UserWorkRespVO>>>> continuation);

    /**
     * 修改用户信息
     */
    @POST("/app-api/user/app-user/update")
    Object updateUserInfo(@NotNull @Body UseInfoRequestVO useInfoRequestVO, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 人脸活检
     */
    @POST("/app-api/system/certify/face/certifyId")
    Object fetchFaceCertifyId(@NotNull @Body FaceRequestVO faceRequestVO, @NotNull Continuation<? super Response<BaseResponse<FaceResponseVO>>> continuation);

    /**
     * Returns the certification types as a plain List, not as a paged BaseListRespVO.
     */
    @GET("/app-api/user/certification/types")
    Object fetchCertifyTypes(@NotNull Continuation<? super Response<BaseResponse<List<CertifyTypeRespVO>>>> continuation);

    /**
     * 提交实名认证
     */
    @POST("/app-api/user/certification/submit")
    Object submitCertification(@NotNull @Body CertificationSubmitDto certificationSubmitDto, @NotNull Continuation<? super Response<BaseResponse<Long>>> continuation);

    /**
     * 上传意见反馈
     */
    @POST("/app-api/user/feedback/create")
    Object submitFeedback(@NotNull @Body FeedbackReqVO feedbackReqVO, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 三方扫描二维码
     */
    @GET("/app-api/system/scan-qr/getJumpInfo")
    Object fetchScanJumpInfo(@Query("type") int type, @Query("agentCode") @NotNull String agentCode, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 退出登录
     */
    @POST("/app-api/system/auth/logout")
    Object logout(@NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 绑定邀请码
     */
    @POST("/app-api/user/app-user/bind-agent")
    Object bindAgent(@NotNull @Body BindAgentCode bindAgentCode, @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation);

    /**
     * 获取钱包交易详情列表
     */
    @GET("/app-api/user/app-purse/trade-detail/page")
    Object fetchWalletTradeList(@Query("pageNo") @NotNull String pageNo, @Query("pageSize") @Nullable String pageSize, @Query("queryType") @Nullable String queryType, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<UserTradeDetailRespVO>>>> continuation);

    /**
     * userId is an int path segment here, while fetchUserWorkList passes the user id as a String
     * query value.
     */
    @GET("/app-api/user/app-user/get/{userId}")
    Object fetchUserInfo(@Path("userId") int userId, @NotNull Continuation<? super Response<BaseResponse<UseInfoVO>>> continuation);

    /**
     * The body is a string map whose keys the caller supplies. The result has the same
     * UserAuthInfoVO type that the login calls in AuthApi return.
     */
    @POST("/app-api/system/auth/refresh-token")
    Object refreshToken(
            @Body @NotNull Map<String, String> bodyMap,
            @NotNull Continuation<? super Response<BaseResponse<UserAuthInfoVO>>> continuation
    );


    /**
     * The body map carries only string values, and the payload that comes back is a Boolean.
     */
    @POST("/app-api/user/app-user/teen-mode/toggle")
    Object toggleTeenMode(
            @Body @NotNull java.util.Map<String, String> bodyMap,
            @NotNull Continuation<? super Response<BaseResponse<Boolean>>> continuation
    );


    /**
     * pageSize is nullable, and Retrofit omits a query parameter whose value is null. When the
     * caller skips it, DefaultImpls.fetchFollowList$default sends "15".
     */
    @GET("/app-api/user/action/follow/page")
    Object fetchFollowList(
            @Query("pageNo") @NotNull String pageNo,
            @Query("pageSize") @Nullable String pageSize,
            @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<UserFollowInfoReqVO>>>> continuation
    );


    /**
     * Same paging contract and item type as fetchFollowList, with the same "15" default for
     * pageSize.
     */
    @GET("/app-api/user/action/fans/page")
    Object fetchFansList(
            @Query("pageNo") @NotNull String pageNo,
            @Query("pageSize") @Nullable String pageSize,
            @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<UserFollowInfoReqVO>>>> continuation
    );


    /**
     * businessType and pageSize are both nullable and optional. The default helper fills
     * businessType with an empty string and pageSize with "15".
     */
    @GET("/app-api/user/action/collect/page")
    Object fetchUserCollectList(
            @Query("businessType") @Nullable String businessType,
            @Query("pageNo") @NotNull String pageNo,
            @Query("pageSize") @Nullable String pageSize,
            @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<UserCollectInfoVO>>>> continuation
    );


    /**
     * Drafts use the same UserWorkRespVO item type as fetchUserWorkList but are paged without a
     * userId parameter.
     */
    @GET("/app-api/user/talrifen-story/draft-list")
    Object fetchUserDraftList(
            @Query("pageNo") @NotNull String pageNo,
            @Query("pageSize") @Nullable String pageSize,
            @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<UserWorkRespVO>>>> continuation
    );


    /**
     * Posts a DailyTaskCompleteReqVO and yields an Integer payload.
     */
    @POST("/app-api/user/daily-task/complete")
    Object completeDailyTask(
            @Body @NotNull DailyTaskCompleteReqVO reqVO,
            @NotNull Continuation<? super Response<BaseResponse<Integer>>> continuation
    );


    /**
     * 检查验证码，接口地址由调用方传入
     *
     * @param url      接口地址
     * @param type     类型
     * @param code     验证码
     */
    @GET
    Object checkCode(
        @Url @NotNull String url,
        @Query("type") int type,
        @Query("code") @NotNull String code,
        @Query("isMulti") @NotNull String isMulti,
        @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation
    );

    /**
     * 提交收藏
     */
    @POST("/app-api/user/action/collect")
    Object saveCollection(
        @Body @NotNull UserCollectionReqVO collection,
        @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation
    );


    /**
     * 获取推荐作品列表
     */
    @POST("/app-api/user/recommend/work-page")
    Object fetchRecommendWorks(
        @Body @NotNull Map<String, Integer> bodyMap,
        @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<UserRecommendVO>>>> continuation
    );


    /**
     * 拉黑用户
     */
    @POST("/app-api/user/action/black")
    Object addToBlacklist(
        @Body @NotNull UserBlackReqVO reqVO,
        @NotNull Continuation<? super Response<BaseResponse<Object>>> continuation
    );


    /**
     * 关注用户
     *
     * @param reqVO 关注请求参数
     */
    @POST("/app-api/user/action/follow")
    Object followUser(
        @Body @NotNull UserFollowReqVO reqVO,
        @NotNull Continuation<? super Response<BaseResponse<Integer>>> continuation
    );

    /**
     * 带默认参数的调用入口，mask 中的位标记哪些参数取默认值
     */
    final class DefaultImpls {
        /**
         * Each mask bit stands for one parameter by position. Bit 1 is businessType, bit 2 is
         * pageNo and bit 4 is pageSize; pageNo has no default, so bit 2 is ignored. Example: mask
         * 5 sends businessType "" and pageSize "15" along with the caller's pageNo.
         */
        public static Object fetchUserCollectList$default(UserApi userApi, String businessType, String pageNo, String pageSize, Continuation continuation, int mask, Object obj) {
            // A non-null obj marks a super call with default arguments, which this helper does not
            // support. It fails here, before any request is built.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchUserCollectList");
            }

            // The default is an empty string, not null, so the businessType parameter stays in the
            // query with no value instead of being omitted.
            if ((mask & 1) != 0) businessType = "";
            if ((mask & 4) != 0) pageSize = "15";

            // Calls through the interface, so the Retrofit proxy still builds and sends the
            // request.
            return userApi.fetchUserCollectList(businessType, pageNo, pageSize, continuation);
        }

        /**
         * pageNo comes first here, so only bit 2 matters and it controls pageSize. Mask 2 sends
         * "15"; mask 0 passes the caller's value through unchanged, even null.
         */
        public static Object fetchUserDraftList$default(UserApi userApi, String pageNo, String pageSize, Continuation continuation, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchUserDraftList");
            }

            if ((mask & 2) != 0) pageSize = "15";

            return userApi.fetchUserDraftList(pageNo, pageSize, continuation);
        }

        /**
         * Same mask layout as fetchUserDraftList: bit 2 alone sets pageSize to "15".
         */
        public static Object fetchFansList$default(UserApi userApi, String pageNo, String pageSize, Continuation continuation, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchFansList");
            }

            if ((mask & 2) != 0) pageSize = "15";

            return userApi.fetchFansList(pageNo, pageSize, continuation);
        }

        /**
         * Same mask layout as fetchFansList: bit 2 alone sets pageSize to "15".
         */
        public static Object fetchFollowList$default(UserApi userApi, String pageNo, String pageSize, Continuation continuation, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchFollowList");
            }

            if ((mask & 2) != 0) pageSize = "15";

            return userApi.fetchFollowList(pageNo, pageSize, continuation);
        }

        /**
         * Mirrors the collect helper: bit 1 sets userId to "" and bit 4 sets pageSize to "15".
         * With mask 5 both defaults are filled, while pageNo is always the caller's value.
         */
        public static Object fetchUserWorkList$default(UserApi userApi, String userId, String pageNo, String pageSize, Continuation continuation, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchUserWorkList");
            }

            // An empty string keeps userId in the query with no value rather than dropping the
            // parameter.
            if ((mask & 1) != 0) userId = "";
            if ((mask & 4) != 0) pageSize = "15";

            return userApi.fetchUserWorkList(userId, pageNo, pageSize, continuation);
        }

        /**
         * Here bit 2 sets pageSize and bit 4 sets queryType. Example: mask 6 sends the caller's
         * pageNo, pageSize "15" and no queryType parameter, since Retrofit omits null query
         * values.
         */
        public static Object fetchWalletTradeList$default(UserApi userApi, String pageNo, String pageSize, String queryType, Continuation continuation, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchWalletTradeList");
            }

            if ((mask & 2) != 0) pageSize = "15";
            // Unlike the empty-string defaults in the other helpers, null removes queryType from
            // the request entirely.
            if ((mask & 4) != 0) queryType = null;

            return userApi.fetchWalletTradeList(pageNo, pageSize, queryType, continuation);
        }
    }

}
