/*
 * Declares asynchronous operations on media works, their comments and likes, albums, banners and
 * recommendation feeds. Each operation is a Kotlin suspend function that takes a Continuation and
 * returns Object. Most ids are primitive longs, while page numbers and sizes travel as Strings.
 * Results come wrapped in ResultWrapper, often around a BaseListRespVO page. The nested
 * DefaultImpls class lets Java callers omit some arguments: each $default method takes the
 * caller's values plus an int mask, replaces the parameters whose bits are set with fixed
 * defaults, and then calls the matching interface method on the given service.
 */
package api;

import com.solvotor.common.model.base.ResultWrapper;
import com.solvotor.common.model.dto.MediaAlbumCreateDto;
import com.solvotor.common.model.dto.MediaAlbumSortItemDto;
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

public interface MediaWorkService {
   /**
    * workId is a primitive long, so it can never be null; the Boolean payload is boxed inside the
    * wrapper.
    */
   Object isMediaWorkLiked(long workId, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

   Object fetchRecommendUserPage(@NotNull RecommendPageReqDto request, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<UserRecommendVO>>> continuation);

   Object createMediaAlbum(@NotNull MediaAlbumCreateDto dto, @NotNull Continuation<? super ResultWrapper<Long>> continuation);

   Object updateMediaAlbum(@NotNull MediaAlbumUpdateDto dto, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

   Object removeMediaAlbum(long albumId, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

   Object fetchMediaWorkDetail(long workId, @NotNull Continuation<? super ResultWrapper<MediaWorkVO>> continuation);

   /**
    * type, pageNo and pageSize are all Strings, so numeric page values must be formatted by the
    * caller; none of the three has a default helper.
    */
   Object fetchRecommendMediaWorkList(@NotNull String type, @NotNull String pageNo, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<RecommendMediaWorkRespVO>>> continuation);

   /**
    * Liking sends a whole MediaWorkLikeDto, while unlikeMediaWork sends only the long workId, so
    * the two calls are not symmetric in what they carry.
    */
   Object likeMediaWork(@NotNull MediaWorkLikeDto dto, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

   Object fetchMediaWorkPage(@NotNull String pageNo, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<MediaWorkVO>>> continuation);

   Object likeMediaWorkComment(@NotNull MediaWorkCommentLikeDto dto, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

   /**
    * workId and parentId may be null. The matching $default helper supplies null for both and "10"
    * for pageSize, but pageNo must always be given.
    */
   Object fetchMediaWorkCommentParentPage(@Nullable String workId, @Nullable String parentId, @NotNull String pageNo, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<MediaWorkCommentVO>>> continuation);

   Object deleteMediaWork(long workId, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

   /**
    * Albums are looked up by a long userId here, while fetchMediaWorkList takes its userId as a
    * nullable String.
    */
   Object fetchMediaAlbums(long userId, @NotNull Continuation<? super ResultWrapper<? extends List<MediaAlbumVO>>> continuation);

   Object sortMediaAlbums(@NotNull List<MediaAlbumSortItemDto> items, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

   Object fetchMediaWorkComments(long workId, @NotNull Continuation<? super ResultWrapper<? extends List<MediaWorkCommentVO>>> continuation);

   Object fetchBeautySquarePage(@NotNull String type, @NotNull String pageNo, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<BeautySquareRespVO>>> continuation);

   Object createMediaWorkComment(@NotNull MediaWorkCommentCreateDto dto, @NotNull Continuation<? super ResultWrapper<Long>> continuation);

   /**
    * type is an int here, whereas the list and page methods take type as a String.
    */
   Object fetchRecommendWorkDetail(long workId, int type, @NotNull Continuation<? super ResultWrapper<RecommendWorkDetailRespVO>> continuation);

   /**
    * This method has the same parameter shape and the same default rules as
    * fetchMediaWorkCommentParentPage; only the endpoint method called differs.
    */
   Object fetchMediaWorkCommentReplyPage(@Nullable String workId, @Nullable String parentId, @NotNull String pageNo, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<MediaWorkCommentVO>>> continuation);

   Object fetchRelatedMediaWorks(long workId, @NotNull Continuation<? super ResultWrapper<? extends List<RecommendMediaWorkRespVO>>> continuation);

   Object auditFirstMediaWork(@NotNull MediaWorkAuditFirstWorkDto dto, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

   Object fetchPendingFirstMediaWorkPage(@NotNull String pageNo, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<MediaWorkVO>>> continuation);

   Object fetchCoCreationStoryPage(@NotNull String pageNo, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<RecommendCoCreationStoryRespVO>>> continuation);

   Object unlikeMediaWork(long workId, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

   Object deleteMediaWorkComment(long commentId, @NotNull Continuation<? super ResultWrapper<Boolean>> continuation);

   /**
    * limit may be null, which is also the value its $default helper supplies when bit 1 of the
    * mask is set.
    */
   Object fetchQualityMediaWorkList(@Nullable Integer limit, @NotNull Continuation<? super ResultWrapper<? extends List<RecommendMediaWorkRespVO>>> continuation);

   Object fetchBanners(@NotNull Continuation<? super ResultWrapper<? extends List<BannerRespVO>>> continuation);

   Object fetchMediaAlbum(long albumId, @NotNull Continuation<? super ResultWrapper<MediaAlbumVO>> continuation);

   Object fetchRecommendMediaWorkPage(@NotNull String pageNo, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<RecommendMediaWorkRespVO>>> continuation);

   Object fetchMediaAlbumCollectPage(@NotNull String pageNo, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<MediaAlbumCollectRespVO>>> continuation);

   Object createMediaWork(@NotNull MediaWorkCreateDto dto, @NotNull Continuation<? super ResultWrapper<Long>> continuation);

   /**
    * userId may be null, and it is the only parameter of this method that has a default.
    */
   Object fetchMediaWorkList(@Nullable String userId, @NotNull String pageNo, @NotNull String pageSize, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<RecommendMediaWorkRespVO>>> continuation);

   // Fills in default argument values for each bit set in the mask before delegating
   public static final class DefaultImpls {
      /**
       * Bit 1 of mask stands for userId, the first parameter, and resets it to null. pageNo (bit
       * 2) and pageSize (bit 4) have no default, so they pass through unchanged whatever the mask.
       * With mask 1 the call becomes fetchMediaWorkList(null, pageNo, pageSize, continuation).
       */
      public static Object fetchMediaWorkList$default(MediaWorkService service, String userId, String pageNo, String pageSize, Continuation continuation, int mask, Object superCall) {
         // A non-null superCall makes the helper throw before any default is applied; every helper
         // in this class checks this first, so they serve only plain calls on an instance.
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchMediaWorkList");
         } else {
            if ((mask & 1) != 0) {
               userId = null;
            }

            return service.fetchMediaWorkList(userId, pageNo, pageSize, continuation);
         }
      }

      /**
       * Bit 1 covers limit, the only value parameter; when it is set, limit becomes null whatever
       * the caller passed.
       */
      public static Object fetchQualityMediaWorkList$default(MediaWorkService service, Integer limit, Continuation continuation, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchQualityMediaWorkList");
         } else {
            if ((mask & 1) != 0) {
               limit = null;
            }

            return service.fetchQualityMediaWorkList(limit, continuation);
         }
      }

      /**
       * Only pageSize, the second parameter and bit 2, has a default of "10". pageNo is passed
       * through as given, so a mask of 1 alone changes nothing.
       */
      public static Object fetchPendingFirstMediaWorkPage$default(MediaWorkService service, String pageNo, String pageSize, Continuation continuation, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchPendingFirstMediaWorkPage");
         } else {
            if ((mask & 2) != 0) {
               pageSize = "10";
            }

            return service.fetchPendingFirstMediaWorkPage(pageNo, pageSize, continuation);
         }
      }

      /**
       * Bits 1, 2 and 8 map to workId, parentId and pageSize. Bit 4 would be pageNo, which has no
       * default. With mask 11 (1+2+8) the service receives null, null, the given pageNo and "10".
       */
      public static Object fetchMediaWorkCommentReplyPage$default(MediaWorkService service, String workId, String parentId, String pageNo, String pageSize, Continuation continuation, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchMediaWorkCommentReplyPage");
         } else {
            if ((mask & 1) != 0) {
               workId = null;
            }

            if ((mask & 2) != 0) {
               parentId = null;
            }

            if ((mask & 8) != 0) {
               pageSize = "10";
            }

            return service.fetchMediaWorkCommentReplyPage(workId, parentId, pageNo, pageSize, continuation);
         }
      }

      /**
       * This helper applies exactly the same mask rules as the reply-page helper above and differs
       * only in calling fetchMediaWorkCommentParentPage.
       */
      public static Object fetchMediaWorkCommentParentPage$default(MediaWorkService service, String workId, String parentId, String pageNo, String pageSize, Continuation continuation, int mask, Object superCall) {
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fetchMediaWorkCommentParentPage");
         } else {
            if ((mask & 1) != 0) {
               workId = null;
            }

            if ((mask & 2) != 0) {
               parentId = null;
            }

            if ((mask & 8) != 0) {
               pageSize = "10";
            }

            return service.fetchMediaWorkCommentParentPage(workId, parentId, pageNo, pageSize, continuation);
         }
      }
   }
}
