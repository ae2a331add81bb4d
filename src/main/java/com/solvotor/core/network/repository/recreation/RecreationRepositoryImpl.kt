/*
 * Implements MediaWorkService by passing each suspend call to a single MediaWorkApi service. The
 * calls cover banners, recommendation and square pages, media works, albums, comments, likes and
 * first-work audits. Every method except unlikeMediaWork follows the same path: withContext moves
 * to Dispatchers.IO, the matching api call runs inside
 * NetworkCall.instance.executeWithBaseResponse, and toNonNull gives the declared ResultWrapper.
 * The only shared state is the api property, which NetworkClient builds on first use; every method
 * and the package-level apiOf helper then reuse it. No call has to come before another, and
 * arguments reach the api unchanged, except that sortMediaAlbums wraps its list in a
 * MediaAlbumSortUpdateDto and unlikeMediaWork builds a like dto.
 */
package com.solvotor.core.network.repository.recreation

import app.media.api.MediaWorkApi
import api.MediaWorkService
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.base.toNonNull
import com.solvotor.common.model.dto.MediaAlbumCreateDto
import com.solvotor.common.model.dto.MediaAlbumSortItemDto
import com.solvotor.common.model.dto.MediaAlbumSortUpdateDto
import com.solvotor.common.model.dto.MediaAlbumUpdateDto
import com.solvotor.common.model.dto.MediaWorkAuditFirstWorkDto
import com.solvotor.common.model.dto.MediaWorkCommentCreateDto
import com.solvotor.common.model.dto.MediaWorkCommentLikeDto
import com.solvotor.common.model.dto.MediaWorkCreateDto
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.common.model.dto.RecommendPageReqDto
import com.solvotor.common.model.vo.BannerRespVO
import com.solvotor.common.model.vo.BaseListRespVO
import com.solvotor.common.model.vo.BeautySquareRespVO
import com.solvotor.common.model.vo.MediaAlbumCollectRespVO
import com.solvotor.common.model.vo.MediaAlbumVO
import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.common.model.vo.MediaWorkVO
import com.solvotor.common.model.vo.RecommendCoCreationStoryRespVO
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.common.model.vo.RecommendWorkDetailRespVO
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.core.network.call.NetworkCall
import com.solvotor.core.network.call.NetworkClient
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The service of repository, for the request helpers of this package. */
internal fun apiOf(repository: RecreationRepositoryImpl): MediaWorkApi = repository.api

class RecreationRepositoryImpl @Inject constructor(): MediaWorkService {

    /**
     * lazy builds the service only on first access, whether from a method here or from apiOf. In
     * the default synchronized mode, concurrent first calls still create it only once per
     * repository instance, so constructing the repository does no network setup.
     */
    internal val api: MediaWorkApi by lazy { NetworkClient.instance.createService(MediaWorkApi::class.java) }
    /**
     * This getter returns the same lazily built api object, so reading it also creates the service
     * if no call has done so yet.
     */
    internal val apiService: MediaWorkApi get() = api

    /**
     * Takes no arguments and returns a plain List rather than a paged BaseListRespVO, so callers
     * get all the banners from one call.
     */
    override suspend fun fetchBanners(): ResultWrapper<List<BannerRespVO>> {
        // withContext suspends the caller and runs the block on the IO dispatcher, so a caller on
        // the main thread is not blocked while the request runs. Every method below repeats this
        // shape.
        return withContext(Dispatchers.IO) {
            // The api call is passed to executeWithBaseResponse as a lambda rather than as a
            // finished result. toNonNull then turns the outcome into the ResultWrapper type that
            // this method declares.
            NetworkCall.instance.executeWithBaseResponse { api.fetchRecommendBannerList() }.toNonNull()
        }
    }

    /**
     * pageNo and pageSize arrive as Strings and are passed on without parsing, so any range check
     * on them is left to the api and the server. The other paged methods here follow the same
     * rule.
     */
    override suspend fun fetchCoCreationStoryPage(pageNo: String, pageSize: String): ResultWrapper<BaseListRespVO<RecommendCoCreationStoryRespVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.fetchCoCreationStoryPage(pageNo, pageSize) }.toNonNull()
        }
    }

    override suspend fun fetchRecommendUserPage(dto: RecommendPageReqDto): ResultWrapper<BaseListRespVO<UserRecommendVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.fetchRecommendWorkPage(dto) }.toNonNull()
        }
    }

    override suspend fun fetchRecommendMediaWorkPage(pageNo: String, pageSize: String): ResultWrapper<BaseListRespVO<RecommendMediaWorkRespVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.fetchRecommendMediaWorkPage(pageNo, pageSize) }.toNonNull()
        }
    }

    /**
     * id and type go to the api together, and this method does not check type against any set of
     * allowed values.
     */
    override suspend fun fetchRecommendWorkDetail(id: Long, type: Int): ResultWrapper<RecommendWorkDetailRespVO> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.fetchRecommendWorkDetail(id, type) }.toNonNull()
        }
    }

    /**
     * A null userId is forwarded to fetchMediaWorkList as null, because this method has no
     * separate branch for it.
     */
    override suspend fun fetchMediaWorkList(userId: String?, pageNo: String, pageSize: String): ResultWrapper<BaseListRespVO<RecommendMediaWorkRespVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.fetchMediaWorkList(userId, pageNo, pageSize) }.toNonNull()
        }
    }

    override suspend fun fetchRecommendMediaWorkList(type: String, pageNo: String, pageSize: String): ResultWrapper<BaseListRespVO<RecommendMediaWorkRespVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.fetchRecommendVoiceSquare(type, pageNo, pageSize) }.toNonNull()
        }
    }

    override suspend fun fetchBeautySquarePage(type: String, pageNo: String, pageSize: String): ResultWrapper<BaseListRespVO<BeautySquareRespVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.fetchBeautySquare(type, pageNo, pageSize) }.toNonNull()
        }
    }


    /**
     * limit may be null and is passed through as it is. The response is a plain List, not a page.
     */
    override suspend fun fetchQualityMediaWorkList(limit: Int?): ResultWrapper<List<RecommendMediaWorkRespVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.fetchQualityMediaWorkList(limit) }.toNonNull()
        }
    }

    override suspend fun fetchMediaWorkDetail(id: Long): ResultWrapper<MediaWorkVO> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.getMediaWork(id) }.toNonNull()
        }
    }

    override suspend fun fetchRelatedMediaWorks(id: Long): ResultWrapper<List<RecommendMediaWorkRespVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.fetchMediaWorkRecommendations(id) }.toNonNull()
        }
    }

    override suspend fun fetchMediaAlbums(userId: Long): ResultWrapper<List<MediaAlbumVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.fetchMediaAlbumList(userId) }.toNonNull()
        }
    }

    override suspend fun fetchMediaAlbum(id: Long): ResultWrapper<MediaAlbumVO> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.getMediaAlbum(id) }.toNonNull()
        }
    }

    override suspend fun isMediaWorkLiked(userId: Long): ResultWrapper<Boolean> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.incrementMediaAlbumView(userId) }.toNonNull()
        }
    }

    /**
     * Returns the Long that the api gives back for the new album. createMediaWork and
     * createMediaWorkComment below follow the same shape.
     */
    override suspend fun createMediaAlbum(dto: MediaAlbumCreateDto): ResultWrapper<Long> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.createMediaAlbum(dto) }.toNonNull()
        }
    }

    override suspend fun createMediaWork(dto: MediaWorkCreateDto): ResultWrapper<Long> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.createMediaWork(dto) }.toNonNull()
        }
    }

    override suspend fun updateMediaAlbum(dto: MediaAlbumUpdateDto): ResultWrapper<Boolean> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.updateMediaAlbum(dto) }.toNonNull()
        }
    }

    /**
     * Takes only the album id, and the Boolean in the wrapper is whatever the api reports for the
     * delete.
     */
    override suspend fun removeMediaAlbum(id: Long): ResultWrapper<Boolean> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.deleteMediaAlbum(id) }.toNonNull()
        }
    }

    /**
     * The whole list goes into one MediaAlbumSortUpdateDto and is sent as a single request. An
     * empty list is still wrapped and sent, because nothing here filters it.
     */
    override suspend fun sortMediaAlbums(dto: List<MediaAlbumSortItemDto>): ResultWrapper<Boolean> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.updateMediaAlbumSort(MediaAlbumSortUpdateDto(dto)) }.toNonNull()
        }
    }

    override suspend fun deleteMediaWork(id: Long): ResultWrapper<Boolean> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.deleteMediaWork(id) }.toNonNull()
        }
    }

    /**
     * unlikeMediaWork reuses this method with a dto that it builds itself, so both share one
     * request path and one switch to the IO dispatcher.
     */
    override suspend fun likeMediaWork(dto: MediaWorkLikeDto): ResultWrapper<Boolean> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.likeMediaWork(dto) }.toNonNull()
        }
    }

    override suspend fun fetchMediaWorkComments(mediaWorkId: Long): ResultWrapper<List<MediaWorkCommentVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.fetchMediaWorkCommentList(mediaWorkId) }.toNonNull()
        }
    }

    override suspend fun likeMediaWorkComment(dto: MediaWorkCommentLikeDto): ResultWrapper<Boolean> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.likeMediaWorkComment(dto) }.toNonNull()
        }
    }

    override suspend fun createMediaWorkComment(dto: MediaWorkCommentCreateDto): ResultWrapper<Long> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.createMediaWorkComment(dto) }.toNonNull()
        }
    }

    /**
     * Both ids are nullable Strings and are forwarded unchanged. This method and the reply-page
     * method below differ only in which api endpoint they call.
     */
    override suspend fun fetchMediaWorkCommentParentPage(mediaWorkId: String?, parentId: String?, pageNo: String, pageSize: String): ResultWrapper<BaseListRespVO<MediaWorkCommentVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.fetchMediaWorkCommentParentPage(mediaWorkId, parentId, pageNo, pageSize) }.toNonNull()
        }
    }

    override suspend fun fetchMediaWorkCommentReplyPage(mediaWorkId: String?, parentId: String?, pageNo: String, pageSize: String): ResultWrapper<BaseListRespVO<MediaWorkCommentVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.fetchMediaWorkCommentReplyPage(mediaWorkId, parentId, pageNo, pageSize) }.toNonNull()
        }
    }

    override suspend fun fetchPendingFirstMediaWorkPage(pageNo: String, pageSize: String): ResultWrapper<BaseListRespVO<MediaWorkVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.fetchPendingFirstMediaWorkPage(pageNo, pageSize) }.toNonNull()
        }
    }

    /**
     * Sends the dto exactly as the caller built it and returns the api's Boolean result inside
     * ResultWrapper.
     */
    override suspend fun auditFirstMediaWork(dto: MediaWorkAuditFirstWorkDto): ResultWrapper<Boolean> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.auditFirstMediaWork(dto) }.toNonNull()
        }
    }

    /** An unlike is the like request with liked = false. */
    override suspend fun unlikeMediaWork(id: Long): ResultWrapper<Boolean> = likeMediaWork(MediaWorkLikeDto(id, false))

    override suspend fun deleteMediaWorkComment(id: Long): ResultWrapper<Boolean> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.deleteMediaWorkComment(id) }.toNonNull()
        }
    }

    /**
     * Returns the paged MediaAlbumCollectRespVO list from fetchMediaAlbumCollectList, using the
     * same String paging arguments as the other page methods.
     */
    override suspend fun fetchMediaAlbumCollectPage(pageNo: String, pageSize: String): ResultWrapper<BaseListRespVO<MediaAlbumCollectRespVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.fetchMediaAlbumCollectList(pageNo, pageSize) }.toNonNull()
        }
    }

    override suspend fun fetchMediaWorkPage(pageNo: String, pageSize: String): ResultWrapper<BaseListRespVO<MediaWorkVO>> {
        return withContext(Dispatchers.IO) {
            NetworkCall.instance.executeWithBaseResponse { api.fetchMediaWorkCollectList(pageNo, pageSize) }.toNonNull()
        }
    }
}
