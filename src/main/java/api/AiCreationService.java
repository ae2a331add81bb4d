/*
 * Declares the asynchronous operations for AI-assisted creation of roles, stories, images, text
 * and voices. Each method is a Kotlin suspend function as seen from Java: it takes a
 * kotlin.coroutines Continuation as its last parameter and returns Object. That Object is either
 * the result or the coroutine suspension marker, and the Continuation receives a ResultWrapper
 * around the typed payload. Inputs come in three shapes: a primitive int id, a request DTO, or a
 * string-keyed Map. Several results can be requested in more than one of these shapes.
 */
package api;

import com.solvotor.common.model.base.ResultWrapper;
import com.solvotor.common.model.dto.CreateStoryDto;
import com.solvotor.common.model.dto.GenerateRoleImageDto;
import com.solvotor.common.model.dto.RoleHelpWriteDto;
import com.solvotor.common.model.dto.RoleModelCreateDto;
import com.solvotor.common.model.dto.StoryRoleCreateDto;
import com.solvotor.common.model.dto.VoiceGenerateDto;
import com.solvotor.common.model.vo.AiPolishTextVO;
import com.solvotor.common.model.vo.GenerateRoleImageVO;
import com.solvotor.common.model.vo.RoleGenerateInfoVO;
import com.solvotor.common.model.vo.RoleHelpWriteVO;
import com.solvotor.common.model.vo.RoleItem;
import com.solvotor.common.model.vo.RoleListVO;
import com.solvotor.common.model.vo.RoomCoverImageVO;
import com.solvotor.common.model.vo.StoryGenerateInfoVO;
import com.solvotor.common.model.vo.StoryImageVO;
import com.solvotor.common.model.vo.StoryItem;
import com.solvotor.common.model.vo.StoryRoleCreateVO;
import com.solvotor.common.model.vo.SureGenerateVO;
import com.solvotor.common.model.vo.UserRecommendVO;
import com.solvotor.common.model.vo.VoiceGenerateVO;
import com.solvotor.common.model.vo.VoiceVO;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AiCreationService {
   /**
    * roleId is a primitive int, so a caller cannot pass null; the same holds for every int id and
    * page argument in this interface.
    */
   Object fetchRoleItem(int roleId, @NotNull Continuation<? super ResultWrapper<RoleItem>> continuation);

   Object createRoleModel(@NotNull RoleModelCreateDto dto, @NotNull Continuation<? super ResultWrapper<Integer>> continuation);

   Object generateRoleImage(@NotNull GenerateRoleImageDto dto, @NotNull Continuation<? super ResultWrapper<GenerateRoleImageVO>> continuation);

   Object writeRoleHelp(@NotNull RoleHelpWriteDto dto, @NotNull Continuation<? super ResultWrapper<RoleHelpWriteVO>> continuation);

   /**
    * The ? extends Object value type lets a caller pass a map whose values are all one type, such
    * as Map<String, String>, but the method can read those values only as Object and cannot put
    * new ones in.
    */
   Object polishText(@NotNull Map<String, ? extends Object> params, @NotNull Continuation<? super ResultWrapper<AiPolishTextVO>> continuation);

   Object fetchStoryItem(int storyId, @NotNull Continuation<? super ResultWrapper<StoryItem>> continuation);

   Object fetchTextById(int id, @NotNull Continuation<? super ResultWrapper<String>> continuation);

   /**
    * The map values must be Integer here, unlike the String-valued or wildcard maps taken by the
    * other params-based methods; the signature does not constrain which keys are present.
    */
   Object fetchRoleList(@NotNull Map<String, Integer> params, @NotNull Continuation<? super ResultWrapper<RoleListVO>> continuation);

   Object fetchGeneratedTextByParams(@NotNull Map<String, Integer> params, @NotNull Continuation<? super ResultWrapper<String>> continuation);

   /**
    * StoryImageVO can be requested three ways: by storyId here, by an Integer-valued map in
    * fetchStoryImageByParams, or by a String-valued map in fetchStoryImageByStringParams. The
    * caller picks the method that matches how its values are typed.
    */
   Object fetchStoryImage(int storyId, @NotNull Continuation<? super ResultWrapper<StoryImageVO>> continuation);

   Object fetchSureGenerate(@NotNull Map<String, Integer> params, @NotNull Continuation<? super ResultWrapper<SureGenerateVO>> continuation);

   /**
    * Both pageNo and pageSize are primitive ints with no default helper, so every call must supply
    * both.
    */
   Object fetchUserRecommendations(int pageNo, int pageSize, @NotNull Continuation<? super ResultWrapper<UserRecommendVO>> continuation);

   Object fetchGenerateRoleImage(int id, @NotNull Continuation<? super ResultWrapper<GenerateRoleImageVO>> continuation);

   Object fetchStoryImageByParams(@NotNull Map<String, Integer> params, @NotNull Continuation<? super ResultWrapper<StoryImageVO>> continuation);

   Object fetchRoleGenerateInfoByParams(@NotNull Map<String, String> params, @NotNull Continuation<? super ResultWrapper<RoleGenerateInfoVO>> continuation);

   Object createStory(@NotNull CreateStoryDto dto, @NotNull Continuation<? super ResultWrapper<Integer>> continuation);

   /**
    * StoryGenerateInfoVO likewise has three entry points: this wildcard map, an int id in
    * fetchStoryGenerateInfo, and a String-valued map in fetchStoryGenerateInfoByStringParams.
    */
   Object fetchStoryGenerateInfoByParams(@NotNull Map<String, ? extends Object> params, @NotNull Continuation<? super ResultWrapper<StoryGenerateInfoVO>> continuation);

   Object fetchStoryImageByStringParams(@NotNull Map<String, String> params, @NotNull Continuation<? super ResultWrapper<StoryImageVO>> continuation);

   /**
    * The ? extends List<VoiceVO> payload leaves the concrete List type open, so callers should
    * rely only on the List interface.
    */
   Object fetchVoices(@NotNull Continuation<? super ResultWrapper<? extends List<VoiceVO>>> continuation);

   Object generateVoice(@NotNull VoiceGenerateDto dto, @NotNull Continuation<? super ResultWrapper<VoiceGenerateVO>> continuation);

   Object createStoryRole(@NotNull StoryRoleCreateDto dto, @NotNull Continuation<? super ResultWrapper<StoryRoleCreateVO>> continuation);

   Object fetchStoryGenerateInfo(int id, @NotNull Continuation<? super ResultWrapper<StoryGenerateInfoVO>> continuation);

   Object fetchStoryGenerateInfoByStringParams(@NotNull Map<String, String> params, @NotNull Continuation<? super ResultWrapper<StoryGenerateInfoVO>> continuation);

   /**
    * RoleGenerateInfoVO has two entry points: this int id, or the String-valued map taken by
    * fetchRoleGenerateInfoByParams.
    */
   Object fetchRoleGenerateInfo(int id, @NotNull Continuation<? super ResultWrapper<RoleGenerateInfoVO>> continuation);

   Object fetchRoomCoverImage(int id, @NotNull Continuation<? super ResultWrapper<RoomCoverImageVO>> continuation);
}
