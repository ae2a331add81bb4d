/*
 * One-shot navigation effects from the view model, each handled by the activity opening one web
 * page.
 */
package com.solvotor.personal.ui.setting.about

import mvi.UiEffect

/**
 * 关于界面副作用
 */
sealed class AboutEffect : UiEffect {
    data object NavigateToServiceAgreement : AboutEffect()
    data object NavigateToCommunityCovenant : AboutEffect()
    data object NavigateToAppPermissions : AboutEffect()
}
