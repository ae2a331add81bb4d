/*
 * Holds the immutable state of a version-management screen: the version list, loading and error
 * fields, a page-level BasUiState, a detail dialog with its own content and view state, and a
 * recover-confirmation dialog. As a data class it is changed by copying with new field values, and
 * the companion builds a filled sample instance.
 */
package com.solvotor.create.ui.version

import app.carousel.BasUiState

/**
 * The defaults describe the first frame: the page state is Loading, there are no versions, both
 * dialogs are hidden, no recover target is pending (null) and no recover submit is running. The
 * detail dialog has its own detailViewState, separate from the page-level basUiState, and it
 * starts as DefaultBasUiState.
 */
data class VersionUiState(
    val pageTitle: String = "版本管理",
    val versions: List<VersionItemUi> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val basUiState: BasUiState = BasUiState.Loading,
    val showDetailDialog: Boolean = false,
    val detailContent: String = "",
    val detailViewState: BasUiState = BasUiState.DefaultBasUiState,
    val showRecoverConfirmDialog: Boolean = false,
    val pendingRecoverVersionNum: Long? = null,
    val isRecoverSubmitting: Boolean = false
) {
    /**
     * create orders the versions newest first by versionNum (2, 1, 0), and only the first one has
     * isLatest set to true.
     */
    companion object {
        // Sample state listing three versions
        fun create(): VersionUiState = VersionUiState(
            versions = listOf(
                VersionItemUi(
                    id = "v2",
                    versionNumber = "02",
                    versionNum = 2,
                    dateText = "05/12",
                    description = "添加了第二章内容，完成了接受邀请函的任务",
                    chapterId = 2,
                    detailContent = "夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函：“你好奇的真相藏在今晚午夜博物馆，钥匙在信笺夹层。”\n小雨犹豫地翻到信纸背面，指尖触到薄纸下的金属轮廓。\n\n夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函：“你好奇的真相藏在今晚午夜博物馆，钥匙在信笺夹层。”\n小雨犹豫地翻到信纸背面，指尖触到薄纸下的金属轮廓。\n\n夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函：“你好奇的真相藏在今晚午夜博物馆，钥匙在信笺夹层。”\n小雨犹豫地翻到信纸背面，指尖触到薄纸下的金属轮廓。\n..",
                    coCreatorAvatars = listOf("", ""),
                    isLatest = true,
                ),
                VersionItemUi(
                    id = "v1",
                    versionNumber = "01",
                    versionNum = 1,
                    dateText = "04/12",
                    description = "添加了第二章内容，完成了接受邀请函的任务",
                    chapterId = 1,
                    detailContent = "夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函：“你好奇的真相藏在今晚午夜博物馆，钥匙在信笺夹层。”\n小雨犹豫地翻到信纸背面，指尖触到薄纸下的金属轮廓。",
                    coCreatorAvatars = listOf("", ""),
                    isLatest = false,
                ),
                VersionItemUi(
                    id = "v0",
                    versionNumber = "01",
                    versionNum = 0,
                    dateText = "03/12",
                    description = "添加了第二章内容，完成了接受邀请函的任务",
                    chapterId = 0,
                    detailContent = "夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函：“你好奇的真相藏在今晚午夜博物馆，钥匙在信笺夹层。”",
                    coCreatorAvatars = listOf("", ""),
                    isLatest = false,
                ),
            ),
        )
    }
}
