/*
 * Events the creator center screen sends: an initial data load or a refresh.
 */
package com.solvotor.personal.ui.center

import mvi.UiEvent

/**
 * 创作者中心事件
 */
 sealed class CreationCenterAction : UiEvent {
     data object LoadData : CreationCenterAction()
     data object OnRefresh : CreationCenterAction()
}
