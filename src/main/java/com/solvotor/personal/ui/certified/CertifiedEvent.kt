/*
 * Lists the intents the certification screen sends as UiEvent: loading basic info, status and
 * types, switching certification type, setting ID card images, editing the material list, agreeing
 * to terms, submitting, and closing the dialogs or the detail view.
 */
package com.solvotor.personal.ui.certified

import com.luck.picture.lib.entity.LocalMedia
import mvi.UiEvent

/**
 * Sealed, so an exhaustive when must cover all eighteen cases. Objects carry no data.
 * RemoveMaterialItem finds its target by CertifiedMaterialItem id, while ReplaceMaterialItem uses
 * a list index. A null knownAuditStatus means no status is passed.
 */
sealed class CertifiedEvent : UiEvent {
    /** 加载基础资料。 */
    data object LoadBasicInfo : CertifiedEvent()
    /** 加载认证状态，可附带已知的审核状态。 */
    data class LoadCertificationStatus(val knownAuditStatus: Int? = null) : CertifiedEvent()
    /** 拉取认证类型。 */
    data object LoadCertificationTypes : CertifiedEvent()
    /** 从服务端刷新基础资料。 */
    data object RefreshBasicInfoFromServer : CertifiedEvent()
    /** 切换认证类型。 */
    data class SelectCertifiedType(val type: CertifiedTypeItem) : CertifiedEvent()
    /** 同意或取消协议勾选。 */
    data object ConfirmChangeCertifiedType : CertifiedEvent()
    /** 关闭认证类型切换弹窗。 */
    data object DismissChangeTypeDialog : CertifiedEvent()
    /** 保留缓存的认证类型。 */
    data object KeepCachedCertifiedType : CertifiedEvent()
    /** 设置身份证正面图片路径。 */
    data class SetIdCardFront(val path: String) : CertifiedEvent()
    /** 设置身份证反面图片路径。 */
    data class SetIdCardBack(val path: String) : CertifiedEvent()
    /** 重置认证材料。 */
    data object ResetMaterial : CertifiedEvent()
    /** 处理新选中的材料。 */
    data class OnMaterialPicked(val medias: List<LocalMedia>) : CertifiedEvent()
    /** 删除指定 id 的认证材料。 */
    data class RemoveMaterialItem(val itemId: String) : CertifiedEvent()
    /** 用新图片替换指定位置的材料项。 */
    data class ReplaceMaterialItem(val index: Int, val path: String) : CertifiedEvent()
    /** 提交认证。 */
    data object Submit : CertifiedEvent()
    /** 退出认证详情。 */
    data object ExitCertifiedDetail : CertifiedEvent()
    /** 在认证弹窗中确认。 */
    data object OnCertificationDialogConfirm : CertifiedEvent()
    /** 同意或取消协议勾选。 */
    data class SetAgreed(val agreed: Boolean) : CertifiedEvent()
}
