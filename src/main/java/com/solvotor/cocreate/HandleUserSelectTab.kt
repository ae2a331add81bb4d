/*
 * Handles a bottom-bar tab tap, gating every tab except HOME behind login: the bar snaps back to
 * the current tab while login runs, and the requested tab is kept in previousTab. MESSAGE
 * selections also trigger a message refresh before the switch.
 */
package com.solvotor.cocreate

import com.solvotor.common.auth.LoginCoordinator
import com.solvotor.common.utils.UserUtil
import com.solvotor.message.ui.MessageEvent

/**
 * 用户选择tab
 */
internal suspend fun MainActivity.handleUserSelectTab(tab: BottomBarView.Tab) {
    if (!UserUtil.isUserLogin() && tab != BottomBarView.Tab.HOME) {
        val previous = currentTab ?: BottomBarView.Tab.HOME
        binding.bottomBar.selectTabSilently(previous)
        previousTab = tab
        val loggedIn = LoginCoordinator.requireLogin()
        if (!loggedIn) {
            if (previousTab == tab) {
                previousTab = null
            }
            return
        }
        // A tap on a different tab during the login wait overwrites previousTab, so this stale
        // request is dropped.
        if (previousTab != tab) {
            return
        }
        previousTab = null
        if (tab != BottomBarView.Tab.PUBLISH) {
            binding.bottomBar.selectTabSilently(tab)
        }
    }
    if (tab == BottomBarView.Tab.MESSAGE) {
        messageVM.onEvent(MessageEvent.OnRefresh)
    }
    selectTab(tab)
}
