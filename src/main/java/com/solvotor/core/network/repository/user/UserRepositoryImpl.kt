package com.solvotor.core.network.repository.user

import api.UserService
import app.api2.UserApi
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.base.toNonNull
import com.solvotor.common.model.dto.CertificationSubmitDto
import com.solvotor.common.model.dto.WalletWithdrawDto
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.CertificationStatusRespVO
import com.solvotor.common.model.vo.CertifyTypeRespVO
import com.solvotor.common.model.vo.DailyTaskPanelRespVO
import com.solvotor.common.model.vo.FaceResponseVO
import com.solvotor.common.model.vo.FaceResultResponseVO
import com.solvotor.common.model.vo.TeenagerListItem
import com.solvotor.common.model.vo.UseInfoVO
import com.solvotor.common.model.vo.UserAuthInfoVO
import com.solvotor.common.model.vo.UserCollectInfoVO
import com.solvotor.common.model.vo.UserFollowInfoReqVO
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.common.model.vo.UserTradeDetailRespVO
import com.solvotor.common.model.vo.UserWalletInfoVO
import com.solvotor.common.model.vo.UserWorkRespVO
import com.solvotor.common.model.vo.request.BindMobileRequestVO
import com.solvotor.common.model.vo.request.BindThirdRequestVO
import com.solvotor.common.model.vo.request.CodeRequestVO
import com.solvotor.common.model.vo.request.FaceRequestVO
import com.solvotor.common.model.vo.request.FeedbackReqVO
import com.solvotor.common.model.vo.request.UnbindThirdRequestVO
import com.solvotor.common.model.vo.request.UseInfoRequestVO
import com.solvotor.common.model.vo.request.UserBlackReqVO
import com.solvotor.common.model.vo.request.UserCollectionReqVO
import com.solvotor.common.model.vo.request.UserFollowReqVO
import com.solvotor.common.model.vo.request.UserReportRequestVO
import com.solvotor.core.network.call.NetworkCall
import com.solvotor.core.network.call.NetworkClient
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each call switches to Dispatchers.IO before making the request, so callers may invoke these
 * suspend functions from any dispatcher, including the main one. Failures come back as
 * ResultWrapper.Failure values.
 */
class UserRepositoryImpl @Inject constructor() : UserService {

    /**
     * SYNCHRONIZED means that if several IO threads call getApi() at the same time on first use,
     * only one UserApi is created. The service is built on the first request, not when the
     * repository is injected.
     */
    private val apiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createUserApi()
    }

    private fun createUserApi(): UserApi {
        return NetworkClient.createService<UserApi>(UserApi::class.java)
    }

    /**
     * The request body is built on the caller's dispatcher before the switch to IO. Only the
     * network call runs on Dispatchers.IO.
     */
    override suspend fun userBlack(userId: Int): ResultWrapper<Any> {
        val body = UserBlackReqVO(userId)
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().blockUser(body)
            }
        }
    }

    override suspend fun follow(userId: Int): ResultWrapper<Int> {
        val body = UserFollowReqVO(userId)
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { getApi().followUser(body) }
        }
    }

    override suspend fun userCollect(
        collectionId: Int,
        businessType: String
    ): ResultWrapper<Any> {
        val body = UserCollectionReqVO(collectionId, businessType)
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().collectWork(body)
            }
        }
    }

    override suspend fun fetchWalletTradeList(
        pageNo: String,
        queryType: String?
    ): ResultWrapper<BaseListRespVO<UserTradeDetailRespVO>> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                // A null queryType is sent as an empty string, never left out, so the request
                // always carries both arguments.
                getApi().fetchWalletTradeList(
                    pageNo,
                    queryType.orEmpty()
                )
            }
        }

    override suspend fun fetchFansList(pageNo: String): ResultWrapper<BaseListRespVO<UserFollowInfoReqVO>> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().fetchFansList(pageNo)
            }
        }

    /**
     * This shares the private fetchUserInfo, so this public entry point and any internal callers
     * go through the same request path.
     */
    override suspend fun loadUserInfo(userId: Int): ResultWrapper<UseInfoVO> =
        fetchUserInfo(userId)

    /**
     * checkJumpUrl, type and code are forwarded in this order, and none of them is checked here
     * first.
     */
    override suspend fun checkScanQrJumpInfo(
        checkJumpUrl: String,
        type: Int,
        code: String
    ): ResultWrapper<Any> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().checkScanQrJumpInfo(
                    checkJumpUrl,
                    type,
                    code
                )
            }
        }

    override suspend fun fetchUserDraftList(pageNo: String): ResultWrapper<BaseListRespVO<UserWorkRespVO>> =
    withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            getApi().fetchUserDraftList(pageNo)
        }
    }

    override suspend fun fetchUserCollectList(
        businessType: String,
        pageNo: String
    ): ResultWrapper<BaseListRespVO<UserCollectInfoVO>> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().fetchUserCollectList(businessType, pageNo)
            }
        }

    override suspend fun completeDailyTask(
        taskType: Int,
        bizId: Long?
    ): ResultWrapper<String> = withContext(Dispatchers.IO) {
        // This uses NetworkCall.execute rather than executeWithBaseResponse, so the raw body is
        // returned and its code and message are checked here instead.
        val result = NetworkCall.execute {
            // A null bizId is passed through unchanged rather than replaced with a default.
            getApi().completeDailyTask(taskType, bizId)
        }
        // A transport-level Failure is returned as is, so callers see one ResultWrapper type
        // whether the request failed or the business code was non-zero.
        when (result) {
            is ResultWrapper.Success -> {
                val body = result.data
                // A non-zero business code is reported as a failure
                if (body.code == 0) {
                    // On success the body's message becomes the data, and the result's own code is
                    // carried over unchanged.
                    ResultWrapper.Success(body.message, result.code)
                } else {
                    ResultWrapper.Failure(
                        NetworkException.BusinessError(
                            body.code,
                            body.message
                        )
                    )
                }
            }
            is ResultWrapper.Failure -> result
        }
    }

    /**
     * pageSize may be null and is passed to the API as is. The result goes through toNonNull,
     * unlike the plain list calls such as fetchFansList.
     */
    override suspend fun fetchRecommendList(
        pageNo: Int,
        pageSize: Int?
    ): ResultWrapper<BaseListRespVO<UserRecommendVO>> = withContext(Dispatchers.IO) {
        // toNonNull is applied after the request completes, outside the NetworkCall block.
        NetworkCall.executeWithBaseResponse {
            getApi().fetchRecommendList(pageNo, pageSize)
        }.toNonNull()
    }

    override suspend fun bindAgent(agentCode: String): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().bindAgent(agentCode)
            }
        }
    }

    /**
     * This takes the refresh token as a plain argument, so callers must supply it. Nothing here
     * stores the returned UserAuthInfoVO.
     */
    override suspend fun refreshUserAuth(refreshToken: String): ResultWrapper<UserAuthInfoVO> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().refreshUserAuth(refreshToken)
            }
        }

    private suspend fun fetchUserInfo(userId: Int): ResultWrapper<UseInfoVO> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().fetchUserInfo(userId)
            }
        }

    /**
     * Every request reaches the API through here, so none of them creates the service again.
     */
    private fun getApi(): UserApi = apiLazy.value

    /**
     * The default value for userId only applies to direct calls inside this class.
     * fetchUserWorkList always passes its own userId, which may be null.
     */
    private suspend fun getUserWorkList(
        userId: String? = "", pageNo: String, pageSize: String
    ): ResultWrapper<BaseListRespVO<UserWorkRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            // A null userId is sent as an empty string, the same as the default.
            getApi().queryUserWorkList(userId.orEmpty(), pageNo, pageSize)
        }
    }

    override suspend fun postWalletWithdraw(body: WalletWithdrawDto): ResultWrapper<Any> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().postWalletWithdraw(body)
            }
        }

    override suspend fun validMobile(body: CodeRequestVO): ResultWrapper<Any> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { getApi().validMobile(body) } }

    override suspend fun userFaceResult(certifyId: String): ResultWrapper<FaceResultResponseVO> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { getApi().fetchUserFaceResult(certifyId) } }

    /**
     * Like fetchRecommendList, this list result goes through toNonNull. Both page arguments are
     * required here.
     */
    override suspend fun teenagerList(pageNo: Int, pageSize: Int): ResultWrapper<BaseListRespVO<TeenagerListItem>> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { getApi().fetchTeenagerList(pageNo, pageSize) }.toNonNull() }

    override suspend fun unbindThird(body: UnbindThirdRequestVO): ResultWrapper<Any> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().unbindThird(body)
            }
        }

    override suspend fun fetchWalletInfo(): ResultWrapper<UserWalletInfoVO> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().fetchWalletInfo()
            }
        }

    override suspend fun fetchCertificationStatus(): ResultWrapper<CertificationStatusRespVO> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().fetchCertificationStatus()
            }
        }

    override suspend fun deleteUserWork(id: Long): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().deleteUserWork(id)
            }
        }
    }

    override suspend fun deleteRoleStory(id: Long): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().deleteRoleStory(id)
            }
        }
    }

    override suspend fun userReport(body: UserReportRequestVO): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().reportUser(body)
            }
        }
    }

    override suspend fun userBlackList(): ResultWrapper<List<UseInfoVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().fetchUserBlackList()
            }
        }
    }

    override suspend fun bindThird(body: BindThirdRequestVO): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { getApi().bindThird(body) }
        }
    }

    override suspend fun bindMobile(body: BindMobileRequestVO): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { getApi().bindMobile(body) }
        }
    }

    override suspend fun fetchDailyTaskPanel(): ResultWrapper<DailyTaskPanelRespVO> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { getApi().fetchDailyTaskPanel() } }

    override suspend fun userOff(): ResultWrapper<Any> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { getApi().deactivateUser() } }

    /**
     * This takes no argument: the API call is a toggle, so repeating it reverses the previous
     * change.
     */
    override suspend fun userRecommendToggle(): ResultWrapper<Any> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { getApi().toggleUserRecommend() }.toNonNull() }


    /**
     * This delegates to the private helper, so the null-to-empty handling of userId stays in one
     * place.
     */
    override suspend fun fetchUserWorkList(
        userId: String?,
        pageNo: String,
        pageSize: String
    ): ResultWrapper<BaseListRespVO<UserWorkRespVO>> {
        return getUserWorkList(userId, pageNo, pageSize)
    }


    override suspend fun updateUserInfo(body: UseInfoRequestVO): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().updateUserInfo(body)
            }
        }
    }


    override suspend fun userFace(body: FaceRequestVO): ResultWrapper<FaceResponseVO> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().submitFaceVerify(body)
            }
        }
    }

    /**
     * The list of certification types goes through toNonNull before it is returned.
     */
    override suspend fun fetchCertificationTypes(): ResultWrapper<List<CertifyTypeRespVO>> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { getApi().fetchCertificationTypes() }.toNonNull() }


    /**
     * The Long result goes through toNonNull, as in the other certification and teenager calls.
     */
    override suspend fun submitCertification(body: CertificationSubmitDto): ResultWrapper<Long> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().submitCertification(body)
            }.toNonNull()
        }

    override suspend fun postUserFeedback(body: FeedbackReqVO): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { getApi().postUserFeedback(body) }
        }
    }

    override suspend fun fetchScanQrJumpInfo(
        type: Int,
        agentCode: String
    ): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().fetchScanQrJumpInfo(type, agentCode)
            }
        }
    }

    override suspend fun logout(): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().logout()
            }
        }
    }

    /**
     * The password is sent as is on every toggle. The Boolean result goes through toNonNull before
     * it is returned.
     */
    override suspend fun teenagerModeToggle(password: String): ResultWrapper<Boolean> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().teenagerModeToggle(password)
            }.toNonNull()
        }

    override suspend fun fetchFollowList(pageNo: String): ResultWrapper<BaseListRespVO<UserFollowInfoReqVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().fetchFollowList(pageNo)
            }
        }
    }

}
