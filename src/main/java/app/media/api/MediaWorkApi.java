/*
 * Declares a Retrofit service that covers user media works, their comments and likes, albums,
 * recommendation feeds and two admin-api review endpoints. Retrofit turns each annotated method
 * into an HTTP call. Every method is a Kotlin suspend function as seen from Java: the trailing
 * Continuation receives the result, and the Object return is either that value or a suspension
 * marker. Replies arrive as Response<BaseResponse<T>>, so callers can check the HTTP status before
 * reading the body. The nested DefaultImpls helpers fill in omitted arguments and then call the
 * matching interface method on the instance passed to them.
 */
package app.media.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import com.solvotor.common.model.base.BaseResponse;
import com.solvotor.common.model.dto.MediaAlbumCreateDto;
import com.solvotor.common.model.dto.MediaAlbumSortUpdateDto;
import com.solvotor.common.model.dto.MediaAlbumUpdateDto;
import com.solvotor.common.model.dto.MediaWorkAuditFirstWorkDto;
import com.solvotor.common.model.dto.MediaWorkCommentCreateDto;
import com.solvotor.common.model.dto.MediaWorkCommentLikeDto;
import com.solvotor.common.model.dto.MediaWorkCreateDto;
import com.solvotor.common.model.dto.MediaWorkLikeDto;
import com.solvotor.common.model.dto.RecommendPageReqDto;
import com.solvotor.common.model.vo.BannerRespVO;
import com.solvotor.common.model.vo.BaseListRespVO;
import com.solvotor.common.model.vo.BeautySquareRespVO;
import com.solvotor.common.model.vo.MediaAlbumCollectRespVO;
import com.solvotor.common.model.vo.MediaAlbumVO;
import com.solvotor.common.model.vo.MediaWorkCommentVO;
import com.solvotor.common.model.vo.MediaWorkVO;
import com.solvotor.common.model.vo.RecommendCoCreationStoryRespVO;
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO;
import com.solvotor.common.model.vo.RecommendWorkDetailRespVO;
import com.solvotor.common.model.vo.UserRecommendVO;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path segment the base URL carries. Ids travel as long path or query values, while
 * page numbers and sizes are sent as strings.
 */
public interface MediaWorkApi {
    @POST("/app-api/user/media-work/create")
    Object createMediaWork(@Body @NotNull MediaWorkCreateDto mediaWorkCreateDto, @NotNull Continuation<? super Response<BaseResponse<Long>>> continuation);

    @GET("/app-api/user/media-work/get/{id}")
    Object getMediaWork(@Path("id") long id, @NotNull Continuation<? super Response<BaseResponse<MediaWorkVO>>> continuation);

    /**
     * userId is nullable, and Retrofit leaves out a query parameter whose value is null, so
     * passing null sends the request with no userId parameter at all.
     */
    @GET("/app-api/user/media-work/list")
    Object fetchMediaWorkList(@Query("userId") @Nullable String userId, @Query("pageNo") @NotNull String pageNo, @Query("pageSize") @NotNull String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<RecommendMediaWorkRespVO>>>> continuation);

    @GET("/app-api/user/media-work/recommend/{id}")
    Object fetchMediaWorkRecommendations(@Path("id") long id, @NotNull Continuation<? super Response<BaseResponse<List<RecommendMediaWorkRespVO>>>> continuation);

    @GET("/app-api/user/media-work/comment/list")
    Object fetchMediaWorkCommentList(@Query("mediaWorkId") long mediaWorkId, @NotNull Continuation<? super Response<BaseResponse<List<MediaWorkCommentVO>>>> continuation);

    /**
     * Deletion is a POST with the id in the path rather than an HTTP DELETE, and the outcome comes
     * back as a Boolean inside the body.
     */
    @POST("/app-api/user/media-work/delete/{id}")
    Object deleteMediaWork(@Path("id") long id, @NotNull Continuation<? super Response<BaseResponse<Boolean>>> continuation);

    @POST("/app-api/user/media-work/like")
    Object likeMediaWork(@Body @NotNull MediaWorkLikeDto mediaWorkLikeDto, @NotNull Continuation<? super Response<BaseResponse<Boolean>>> continuation);

    @GET("/app-api/user/media-work/collect/list")
    Object fetchMediaWorkCollectList(@Query("pageNo") @NotNull String pageNo, @Query("pageSize") @NotNull String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<MediaWorkVO>>>> continuation);

    @POST("/app-api/user/media-work/comment/create")
    Object createMediaWorkComment(@Body @NotNull MediaWorkCommentCreateDto mediaWorkCommentCreateDto, @NotNull Continuation<? super Response<BaseResponse<Long>>> continuation);

    /**
     * The parent and reply page calls use the same four query names and differ only in path.
     * Either nullable id is left out of the URL when it is null.
     */
    @GET("/app-api/user/media-work/comment/parent/page")
    Object fetchMediaWorkCommentParentPage(@Query("mediaWorkId") @Nullable String mediaWorkId, @Query("parentId") @Nullable String parentId, @Query("pageNo") @NotNull String pageNo, @Query("pageSize") @NotNull String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<MediaWorkCommentVO>>>> continuation);

    @GET("/app-api/user/media-work/comment/reply/page")
    Object fetchMediaWorkCommentReplyPage(@Query("mediaWorkId") @Nullable String mediaWorkId, @Query("parentId") @Nullable String parentId, @Query("pageNo") @NotNull String pageNo, @Query("pageSize") @NotNull String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<MediaWorkCommentVO>>>> continuation);

    @POST("/app-api/user/media-work/comment/delete/{id}")
    Object deleteMediaWorkComment(@Path("id") long id, @NotNull Continuation<? super Response<BaseResponse<Boolean>>> continuation);

    @POST("/app-api/user/media-work/comment/like")
    Object likeMediaWorkComment(@Body @NotNull MediaWorkCommentLikeDto mediaWorkCommentLikeDto, @NotNull Continuation<? super Response<BaseResponse<Boolean>>> continuation);

    @GET("/app-api/user/recommend/banner-list")
    Object fetchRecommendBannerList(@NotNull Continuation<? super Response<BaseResponse<List<BannerRespVO>>>> continuation);

    @GET("/app-api/user/recommend/co-creation-story-page")
    Object fetchCoCreationStoryPage(@Query("pageNo") @NotNull String pageNo, @Query("pageSize") @NotNull String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<RecommendCoCreationStoryRespVO>>>> continuation);

    @GET("/app-api/user/recommend/media-work-page")
    Object fetchRecommendMediaWorkPage(@Query("pageNo") @NotNull String pageNo, @Query("pageSize") @NotNull String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<RecommendMediaWorkRespVO>>>> continuation);

    /**
     * Unlike most lookups here, the id goes in the query rather than the path, alongside an int
     * type value.
     */
    @GET("/app-api/user/recommend/work-detail")
    Object fetchRecommendWorkDetail(@Query("id") long id, @Query("type") int type, @NotNull Continuation<? super Response<BaseResponse<RecommendWorkDetailRespVO>>> continuation);

    @GET("/app-api/user/media-album/get/{id}")
    Object getMediaAlbum(@Path("id") long id, @NotNull Continuation<? super Response<BaseResponse<MediaAlbumVO>>> continuation);

    @GET("/app-api/user/media-album/list")
    Object fetchMediaAlbumList(@Query("userId") long userId, @NotNull Continuation<? super Response<BaseResponse<List<MediaAlbumVO>>>> continuation);

    @POST("/app-api/user/media-album/create")
    Object createMediaAlbum(@Body @NotNull MediaAlbumCreateDto mediaAlbumCreateDto, @NotNull Continuation<? super Response<BaseResponse<Long>>> continuation);

    @POST("/app-api/user/media-album/update")
    Object updateMediaAlbum(@Body @NotNull MediaAlbumUpdateDto mediaAlbumUpdateDto, @NotNull Continuation<? super Response<BaseResponse<Boolean>>> continuation);

    @POST("/app-api/user/media-album/update-sort")
    Object updateMediaAlbumSort(@Body @NotNull MediaAlbumSortUpdateDto mediaAlbumSortUpdateDto, @NotNull Continuation<? super Response<BaseResponse<Boolean>>> continuation);

    @POST("/app-api/user/media-album/delete/{id}")
    Object deleteMediaAlbum(@Path("id") long id, @NotNull Continuation<? super Response<BaseResponse<Boolean>>> continuation);

    /**
     * The path variable is named userId, so the number placed in the URL is whatever the caller
     * passes as that user id.
     */
    @POST("/app-api/user/media-album/increment-view/{userId}")
    Object incrementMediaAlbumView(@Path("userId") long userId, @NotNull Continuation<? super Response<BaseResponse<Boolean>>> continuation);

    @GET("/app-api/user/media-album/collect/list")
    Object fetchMediaAlbumCollectList(@Query("pageNo") @NotNull String pageNo, @Query("pageSize") @NotNull String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<MediaAlbumCollectRespVO>>>> continuation);

    /**
     * limit is a boxed Integer so that it can be null. When it is null, the request carries no
     * limit parameter.
     */
    @GET("/app-api/user/recommend/media-work-quality")
    Object fetchQualityMediaWorkList(@Query("limit") @Nullable Integer limit, @NotNull Continuation<? super Response<BaseResponse<List<RecommendMediaWorkRespVO>>>> continuation);

    @GET("/app-api/user/recommend/beauty-square")
    Object fetchBeautySquare(@Query("type") @NotNull String type, @Query("pageNo") @NotNull String pageNo, @Query("pageSize") @NotNull String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<BeautySquareRespVO>>>> continuation);

    /**
     * Unlike the other page fetches, this one sends its parameters as a request body, which is why
     * it is a POST.
     */
    @POST("/app-api/user/recommend/work-page")
    Object fetchRecommendWorkPage(@Body @NotNull RecommendPageReqDto recommendPageReqDto, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<UserRecommendVO>>>> continuation);

    @GET("/app-api/user/recommend/voice-square")
    Object fetchRecommendVoiceSquare(@Query("type") @NotNull String type, @Query("pageNo") @NotNull String pageNo, @Query("pageSize") @NotNull String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<RecommendMediaWorkRespVO>>>> continuation);

    /**
     * This audit call uses PUT under the admin-api prefix, apart from the app-api user routes
     * above it.
     */
    @PUT("/admin-api/user/media-work/audit-first-work")
    Object auditFirstMediaWork(@Body @NotNull MediaWorkAuditFirstWorkDto mediaWorkAuditFirstWorkDto, @NotNull Continuation<? super Response<BaseResponse<Boolean>>> continuation);

    @GET("/admin-api/user/media-work/pending-page")
    Object fetchPendingFirstMediaWorkPage(@Query("pageNo") @NotNull String pageNo, @Query("pageSize") @NotNull String pageSize, @NotNull Continuation<? super Response<BaseResponse<BaseListRespVO<MediaWorkVO>>>> continuation);

    // Default-argument bridges: each bit of mask marks a parameter that takes its default value.
    public final class DefaultImpls {
        /**
         * Only bit 1 (userId) has a default, which is null. pageNo and pageSize must always be
         * supplied. Example: with mask 1 and userId "42", the request still goes out with no
         * userId.
         */
        public static Object fetchMediaWorkList$default(MediaWorkApi mediaWorkApi, String userId, String pageNo, String pageSize, Continuation continuation, int mask, Object marker) {
            // A non-null marker signals a super call, which this helper cannot serve, so it fails
            // before it reads any argument.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchMediaWorkList");
            }
            if ((mask & 1) != 0) {
                userId = null;
            }
            // The call goes through the interface, so a Retrofit-built implementation still
            // performs the real request.
            return mediaWorkApi.fetchMediaWorkList(userId, pageNo, pageSize, continuation);
        }

        /**
         * Mask bits follow parameter order: 1 is mediaWorkId, 2 is parentId, 4 is pageNo (it has
         * no default, so that bit is ignored) and 8 is pageSize. Example: mask 9 sets mediaWorkId
         * to null and pageSize to "10", and keeps parentId and pageNo as passed.
         */
        public static Object fetchMediaWorkCommentParentPage$default(MediaWorkApi mediaWorkApi, String mediaWorkId, String parentId, String pageNo, String pageSize, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchMediaWorkCommentParentPage");
            }
            if ((mask & 1) != 0) {
                mediaWorkId = null;
            }
            if ((mask & 2) != 0) {
                parentId = null;
            }
            // The default page size is the string "10", in line with the string-typed paging of
            // the interface.
            if ((mask & 8) != 0) {
                pageSize = "10";
            }
            return mediaWorkApi.fetchMediaWorkCommentParentPage(mediaWorkId, parentId, pageNo, pageSize, continuation);
        }

        /**
         * This helper uses the same mask layout and defaults as the parent-page helper above. Keep
         * the two in step when changing either default.
         */
        public static Object fetchMediaWorkCommentReplyPage$default(MediaWorkApi mediaWorkApi, String mediaWorkId, String parentId, String pageNo, String pageSize, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchMediaWorkCommentReplyPage");
            }
            if ((mask & 1) != 0) {
                mediaWorkId = null;
            }
            if ((mask & 2) != 0) {
                parentId = null;
            }
            if ((mask & 8) != 0) {
                pageSize = "10";
            }
            return mediaWorkApi.fetchMediaWorkCommentReplyPage(mediaWorkId, parentId, pageNo, pageSize, continuation);
        }

        /**
         * Bit 1 turns limit into null, which Retrofit then leaves out of the query.
         */
        public static Object fetchQualityMediaWorkList$default(MediaWorkApi mediaWorkApi, Integer limit, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchQualityMediaWorkList");
            }
            if ((mask & 1) != 0) {
                limit = null;
            }
            return mediaWorkApi.fetchQualityMediaWorkList(limit, continuation);
        }

        /**
         * Here pageSize is the second parameter, so its bit is 2, not 8. Bit 1 would refer to
         * pageNo, which has no default, so that bit is ignored.
         */
        public static Object fetchPendingFirstMediaWorkPage$default(MediaWorkApi mediaWorkApi, String pageNo, String pageSize, Continuation continuation, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchPendingFirstMediaWorkPage");
            }
            if ((mask & 2) != 0) {
                pageSize = "10";
            }
            return mediaWorkApi.fetchPendingFirstMediaWorkPage(pageNo, pageSize, continuation);
        }
    }
}
