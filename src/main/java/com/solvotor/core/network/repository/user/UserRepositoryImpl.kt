/*
 * Exposes the user, wallet, social, certification and daily-task endpoints as suspend functions
 * that each return a ResultWrapper. Every public method builds a request body when one is needed
 * and switches to Dispatchers.IO. It then runs a single call on the lazily created UserApi inside
 * a NetworkCall wrapper, so failures arrive as ResultWrapper values. Some calls go through
 * package-level helpers or call objects that receive this repository and reach the same UserApi
 * through its internal accessors. List endpoints without a caller-supplied size use
 * DEFAULT_PAGE_SIZE.
 */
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

/** Page size of the list requests whose callers give none. */
internal const val DEFAULT_PAGE_SIZE = "10"

/**
 * Keeps no state except the lazily built service, so a single instance can serve concurrent
 * coroutines; the constructor takes nothing and is injectable.
 */
class UserRepositoryImpl @Inject constructor() : UserService {

    /**
     * The SYNCHRONIZED mode means that if two IO threads touch the service first at the same
     * moment, createUserApi still runs once and both get the same UserApi.
     */
    internal val apiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createUserApi()
    }

    /**
     * Called only from the lazy initializer, so NetworkClient is asked for the service on the
     * first request rather than when the repository is built.
     */
    private fun createUserApi(): UserApi {
        return NetworkClient.createService<UserApi>(UserApi::class.java)
    }

    /**
     * Wraps the user id in UserBlackReqVO and sends it through addToBlacklist; the body is built
     * on the caller's thread before the switch to IO.
     */
    override suspend fun cancelUserFollow(userId: Int): ResultWrapper<Any> {
        val body = UserBlackReqVO(userId)
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().addToBlacklist(body)
            }
        }
    }

    /**
     * Sends the user id in UserFollowReqVO to followUser and returns whatever Int the response
     * carries.
     */
    override suspend fun fetchUserFollowCount(userId: Int): ResultWrapper<Int> {
        val body = UserFollowReqVO(userId)
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { getApi().followUser(body) }
        }
    }

    /**
     * Posts the collection id and business type as a UserCollectionReqVO to saveCollection.
     */
    override suspend fun updateUserRemark(
        collectionId: Int,
        businessType: String
    ): ResultWrapper<Any> {
        val body = UserCollectionReqVO(collectionId, businessType)
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().saveCollection(body)
            }
        }
    }

    override suspend fun fetchWalletTradeList(
        pageNo: String,
        queryType: String?
    ): ResultWrapper<BaseListRespVO<UserTradeDetailRespVO>> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                // A null queryType is sent as an empty string, so the request always carries all
                // three values, for example pageNo "1", size "10", type "".
                getApi().fetchWalletTradeList(
                    pageNo,
                    DEFAULT_PAGE_SIZE,
                    queryType.orEmpty()
                )
            }
        }

    /**
     * Requests one page of fans with the fixed size of 10.
     */
    override suspend fun fetchUserFollowers(pageNo: String): ResultWrapper<BaseListRespVO<UserFollowInfoReqVO>> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().fetchFansList(pageNo, DEFAULT_PAGE_SIZE)
            }
        }

    /**
     * Delegates to loadUserInfo, which does its own switch to IO.
     */
    override suspend fun fetchUserInfo(userId: Int): ResultWrapper<UseInfoVO> =
        loadUserInfo(userId)

    override suspend fun updateUserProfile(
        checkJumpUrl: String,
        type: Int,
        code: String
    ): ResultWrapper<Any> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                // The request is built by checkScanQrJumpInfoRequest with the URL, type and code
                // passed through unchanged.
                checkScanQrJumpInfoRequest(
                    checkJumpUrl,
                    type,
                    code
                )
            }
        }

    override suspend fun fetchUserWorks(pageNo: String): ResultWrapper<BaseListRespVO<UserWorkRespVO>> =
    withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            // Reads a page of drafts with the default page size of 10.
            getApi().fetchUserDraftList(pageNo, DEFAULT_PAGE_SIZE)
        }
    }

    override suspend fun fetchUserCollectList(
        pageNo: String,
        pageSize: String
    ): ResultWrapper<BaseListRespVO<UserCollectInfoVO>> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                // The first argument is always an empty string; only the page number and size come
                // from the caller.
                getApi().fetchUserCollectList("", pageNo, pageSize)
            }
        }

    override suspend fun completeDailyTask(
        taskType: Int,
        bizId: Long?
    ): ResultWrapper<String> = withContext(Dispatchers.IO) {
        // Uses execute rather than executeWithBaseResponse, so the body's code and message are
        // checked in the when below.
        val result = NetworkCall.execute {
            completeDailyTaskRequest(taskType, bizId)
        }
        // Maps the outcome into a ResultWrapper<String>. A transport failure passes through as it
        // is. A body with code 0 becomes Success carrying the message, and any other code becomes
        // a BusinessError. For example, a body with code 1001 and message "done already" yields
        // Failure(BusinessError(1001, "done already")).
        when (result) {
            is ResultWrapper.Success -> {
                val body = result.data
                // A non-zero business code is reported as a failure
                if (body.code == 0) {
                    // The HTTP-level code from the first result is kept next to the message.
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
     * A null pageSize is handed to fetchRecommendListResult as it is. toNonNull then turns the
     * result into the non-null list type declared here.
     */
    override suspend fun fetchRecommendList(
        pageNo: Int,
        pageSize: Int?
    ): ResultWrapper<BaseListRespVO<UserRecommendVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            fetchRecommendListResult(pageNo, pageSize)
        }.toNonNull()
    }

    override suspend fun updateUserAvatar(agentCode: String): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                // bindAgentRequest builds the call from the agent code alone.
                bindAgentRequest(agentCode)
            }
        }
    }

    override suspend fun fetchUserAuthInfo(refreshToken: String): ResultWrapper<UserAuthInfoVO> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                // RefreshUserAuthCall receives this repository so it can reach the service through
                // the internal accessors; it is created and invoked inside the wrapper, so
                // anything it throws is handled by NetworkCall.
                RefreshUserAuthCall(this@UserRepositoryImpl, refreshToken)()
            }
        }

    /**
     * Holds the single implementation of the user-info request behind fetchUserInfo.
     */
    private suspend fun loadUserInfo(userId: Int): ResultWrapper<UseInfoVO> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().fetchUserInfo(userId)
            }
        }

    /**
     * All four accessors read the same lazy value, so every path shares one UserApi instance.
     */
    private fun getApi(): UserApi = apiLazy.value

    /** The service, for the request helpers of this package. */
    internal val api: UserApi get() = apiLazy.value
    /**
     * userApi and the userApi() function return the same service as api; they exist side by side
     * for helpers that use either form.
     */
    internal val userApi: UserApi get() = apiLazy.value
    internal fun userApi(): UserApi = apiLazy.value

    /**
     * A null userId is sent as an empty string via orEmpty.
     */
    private suspend fun getUserWorkList(
        userId: String? = "", pageNo: String, pageSize: String
    ): ResultWrapper<BaseListRespVO<UserWorkRespVO>> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            getApi().fetchUserWorkList(userId.orEmpty(), pageNo, pageSize)
        }
    }

    /**
     * Passes the withdrawal DTO through to withdraw without changing it.
     */
    override suspend fun withdrawWallet(body: WalletWithdrawDto): ResultWrapper<Any> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().withdraw(body)
            }
        }

    /**
     * Sends the code request body to validMobile.
     */
    override suspend fun sendVerificationCode(body: CodeRequestVO): ResultWrapper<Any> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { getApi().validMobile(body) } }

    override suspend fun fetchFaceResult(certifyId: String): ResultWrapper<FaceResultResponseVO> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { getApi().fetchFaceCertifyResult(certifyId) } }

    /**
     * Page number and size are passed as Ints here, unlike the String paging of the other lists,
     * and the result goes through toNonNull.
     */
    override suspend fun fetchTeenagerList(pageNo: Int, pageSize: Int): ResultWrapper<BaseListRespVO<TeenagerListItem>> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { getApi().fetchTeenModeContentList(pageNo, pageSize) }.toNonNull() }

    override suspend fun unbindThirdParty(body: UnbindThirdRequestVO): ResultWrapper<Any> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().unbindThirdAccount(body)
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

    /**
     * Issues deleteStory with the given id and returns its result unchanged.
     */
    override suspend fun blockUser(id: Long): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().deleteStory(id)
            }
        }
    }

    /**
     * Issues deleteRole with the given id.
     */
    override suspend fun unblockUser(id: Long): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().deleteRole(id)
            }
        }
    }

    override suspend fun reportUser(body: UserReportRequestVO): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().reportUser(body)
            }
        }
    }

    /**
     * Returns the list from fetchBlackList as List<UseInfoVO>.
     */
    override suspend fun fetchUserInfoList(): ResultWrapper<List<UseInfoVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().fetchBlackList()
            }
        }
    }

    override suspend fun bindThirdParty(body: BindThirdRequestVO): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { getApi().bindThirdAccount(body) }
        }
    }

    override suspend fun bindMobile(body: BindMobileRequestVO): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { getApi().bindMobile(body) }
        }
    }

    /**
     * Takes no arguments; the panel comes from fetchDailyTaskPanel.
     */
    override suspend fun fetchDailyTaskPanel(): ResultWrapper<DailyTaskPanelRespVO> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { getApi().fetchDailyTaskPanel() } }

    override suspend fun deleteAccount(): ResultWrapper<Any> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { getApi().cancelAccount() } }

    /**
     * Calls toggleShield and converts the result with toNonNull.
     */
    override suspend fun refreshToken(): ResultWrapper<Any> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { getApi().toggleShield() }.toNonNull() }


    /**
     * Forwards to getUserWorkList with all three arguments, so the caller's userId, nullable here
     * too, reaches the same orEmpty step.
     */
    override suspend fun fetchUserWorkList(
        userId: String?,
        pageNo: String,
        pageSize: String
    ): ResultWrapper<BaseListRespVO<UserWorkRespVO>> {
        return getUserWorkList(userId, pageNo, pageSize)
    }


    override suspend fun saveUserInfo(body: UseInfoRequestVO): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().updateUserInfo(body)
            }
        }
    }


    /**
     * Sends the face request to fetchFaceCertifyId; the response is typed as FaceResponseVO.
     */
    override suspend fun verifyFace(body: FaceRequestVO): ResultWrapper<FaceResponseVO> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().fetchFaceCertifyId(body)
            }
        }
    }

    /**
     * The list of certify types goes through toNonNull before it is returned.
     */
    override suspend fun fetchCertifyTypes(): ResultWrapper<List<CertifyTypeRespVO>> =
        withContext(Dispatchers.IO) { NetworkCall.executeWithBaseResponse { getApi().fetchCertifyTypes() }.toNonNull() }


    /**
     * Returns the Long from submitCertification after toNonNull.
     */
    override suspend fun submitCertification(body: CertificationSubmitDto): ResultWrapper<Long> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().submitCertification(body)
            }.toNonNull()
        }

    override suspend fun submitFeedback(body: FeedbackReqVO): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse { getApi().submitFeedback(body) }
        }
    }

    /**
     * Passes type and agentCode to fetchScanJumpInfo in that order.
     */
    override suspend fun setUserPassword(
        type: Int,
        agentCode: String
    ): ResultWrapper<Any> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().fetchScanJumpInfo(type, agentCode)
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

    override suspend fun checkUsernameAvailable(password: String): ResultWrapper<Boolean> =
        withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                // TeenagerModeToggleCall is given this repository and the password string and is
                // invoked at once inside the wrapper; its Boolean result then goes through
                // toNonNull.
                TeenagerModeToggleCall(this@UserRepositoryImpl, password)()
            }.toNonNull()
        }

    /**
     * Requests one page of followed users with the default size of 10.
     */
    override suspend fun fetchUserFollowList(pageNo: String): ResultWrapper<BaseListRespVO<UserFollowInfoReqVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.executeWithBaseResponse {
                getApi().fetchFollowList(pageNo, DEFAULT_PAGE_SIZE)
            }
        }
    }

}
