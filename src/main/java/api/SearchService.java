/*
 * Declares asynchronous search calls, each taking a string-keyed parameter map and a Continuation
 * and returning Object in the Kotlin suspend form. searchAll takes a Map<String, Object> and
 * yields a combined SearchResVO. The per-category searches accept any Map<String, ? extends
 * Object>. Users, stories and roles come back as BaseListRespVO pages, while media works come back
 * as a plain list.
 */
package api;

import com.solvotor.common.model.base.ResultWrapper;
import com.solvotor.common.model.vo.BaseListRespVO;
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO;
import com.solvotor.common.model.vo.SearchResVO;
import com.solvotor.common.model.vo.SearchRoleVO;
import com.solvotor.common.model.vo.SearchStoryVO;
import com.solvotor.common.model.vo.SearchUserVO;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SearchService {
   Object searchAll(@NotNull Map<String, Object> params, @NotNull Continuation<? super ResultWrapper<SearchResVO>> continuation);

   Object searchUsers(@NotNull Map<String, ? extends Object> params, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<SearchUserVO>>> continuation);

   Object searchStories(@NotNull Map<String, ? extends Object> params, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<SearchStoryVO>>> continuation);

   Object searchRoles(@NotNull Map<String, ? extends Object> params, @NotNull Continuation<? super ResultWrapper<BaseListRespVO<SearchRoleVO>>> continuation);

   Object searchMediaWorks(@NotNull Map<String, ? extends Object> params, @NotNull Continuation<? super ResultWrapper<? extends List<RecommendMediaWorkRespVO>>> continuation);
}
