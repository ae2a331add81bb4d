package com.solvotor.personal.ui

/**
 * 导航事件密封类，表示 UI 层可执行的导航目标。
 */
sealed class StoryNavTarget : NavigationEvent {
    /** 跳转至故事主页 */
    data class NavigateToStoryInfo(
        val type: Int,
        val targetId: String,
        val cover: String?
    ) : StoryNavTarget()

    /** 跳转至个人信息编辑页 */
    data object NavigateToPersonInfo : StoryNavTarget()

    /** 跳转至粉丝/关注列表页 */
    data class NavigateToFansOrFollow(val listType: Int) : StoryNavTarget()

    /** 跳转至扫码页 */
    data object NavigateToScan : StoryNavTarget()

    /** 跳转至钱包页 */
    data object NavigateToWallet : StoryNavTarget()

    /** 跳转至图片作品页 */
    data object NavigateToImageWorks : StoryNavTarget()

    /** 跳转至保护公约页 */
    data object NavigateToProtectionConvention : StoryNavTarget()

    /** 跳转至设置页 */
    data object NavigateToSetting : StoryNavTarget()

    /** 跳转至认证页 */
    data class NavigateToCertification(val knownAuditStatus: Int? = null) : StoryNavTarget()

    /** 跳转至创作中心页 */
    data object NavigateToCreationCenter : StoryNavTarget()

    /** 跳转至草稿箱页 */
    data object NavigateToStoryDraft : StoryNavTarget()

    /** 跳转至基础视图页 */
    data object NavigateToBaseViewExample : StoryNavTarget()
}
