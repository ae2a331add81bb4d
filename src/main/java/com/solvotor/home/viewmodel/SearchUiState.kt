package com.solvotor.home.viewmodel

import app.carousel.BasUiState
import com.solvotor.common.model.vo.SearchRoleVO
import com.solvotor.common.model.vo.SearchStoryVO
import com.solvotor.common.model.vo.SearchUserVO
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.ui.widget.ListState
import mvi.UiState

/**
 * 搜索页统一 UI 状态。
 */
data class SearchUiState(
    /** 全部用户数据 */
    val allUsers: List<SearchUserVO> = emptyList(),
    /** 全部故事数据 */
    val allStories: List<SearchStoryVO> = emptyList(),
    /** 全部角色数据 */
    val allRoles: List<SearchRoleVO> = emptyList(),
    /** 用户分页结果 */
    val userList: List<SearchUserVO> = emptyList(),
    /** 用户页码 */
    val userPageNo: Int = 1,
    /** 用户分页大小 */
    val userPageSize: Int = 10,
    /** 用户结果总数 */
    val userTotal: Long = 0L,
    /** 用户分页请求状态 */
    val userRequestState: ListState = ListState.LoadMoreState.LoadMoreIdle,
    /** 故事分页结果 */
    val storyList: List<SearchStoryVO> = emptyList(),
    /** 故事页码 */
    val storyPageNo: Int = 1,
    /** 故事分页大小 */
    val storyPageSize: Int = 10,
    /** 故事结果总数 */
    val storyTotal: Long = 0L,
    /** 故事分页请求状态 */
    val storyRequestState: ListState = ListState.LoadMoreState.LoadMoreIdle,
    /** 角色分页结果 */
    val roleList: List<SearchRoleVO> = emptyList(),
    /** 角色页码 */
    val rolePageNo: Int = 1,
    /** 角色分页大小 */
    val rolePageSize: Int = 10,
    /** 角色结果总数 */
    val roleTotal: Long = 0L,
    /** 角色分页请求状态 */
    val roleRequestState: ListState = ListState.LoadMoreState.LoadMoreIdle,
    val recentSearches: List<String> = emptyList(),
    val hotPlayList: List<UserRecommendVO> = emptyList(),
    /** 页面整体加载状态 */
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.Loading
) : UiState
