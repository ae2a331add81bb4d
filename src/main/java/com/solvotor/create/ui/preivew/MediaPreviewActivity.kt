/*
 * Shows a full-screen pager over a list of media items that arrives as JSON in the launching
 * intent, and closes at once when that list is empty or cannot be parsed. createIntent writes the
 * extras, and Content reads them back with the same keys and the same defaults. When long-press
 * saving is enabled, a long press records the page and opens an action sheet whose save action
 * writes that item to the album. A confirmed delete returns the item's id as an OK result and
 * finishes. The isSaving state is shared by the long-press handler, the click handler and both
 * save coroutines.
 */
package com.solvotor.create.ui.preivew

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.permission.PermissionTipRequesterHost
import app.permission.rememberPermissionTipRequester
import app.theme.ColorPalette
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.solvotor.common.utils.ImageAlbumSaver
import com.solvotor.common.utils.ToastUtils
import com.solvotor.ui.widget.ActionItem
import com.solvotor.ui.widget.CenterDialog
import com.solvotor.ui.widget.PermissionMessages
import com.solvotor.ui.widget.IOSActionSheet as iosActionSheet
import com.solvotor.ui.widget.rememberBottomSheetState
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MediaPreviewActivity : Hilt_MediaPreviewActivity() {

    /**
     * parseColor gives opaque black (0xFF000000) for the base activity's status bar.
     */
    override fun getStatusBarColor(): Int = Color.parseColor("#000000")

    @Composable
    override fun Content() {
        // Wrapped in remember so the JSON is parsed once, not again on every recomposition.
        val items = remember { parseItemsFromIntent() }

        // These extras are read again on each recomposition; the fallbacks (0, true, false) equal
        // createIntent's parameter defaults.
        val initialIndex = intent.getIntExtra(EXTRA_INITIAL_INDEX, 0)
        val showDelete = intent.getBooleanExtra(EXTRA_SHOW_DELETE, true)
        val enableSaveOnLongPress = intent.getBooleanExtra(EXTRA_ENABLE_SAVE_ON_LONG_PRESS, false)
        val saveSheetState = rememberBottomSheetState()
        val permConfig = rememberPermissionTipRequester()
        val coroutineScope = rememberCoroutineScope()
        var showDeleteDialog by remember { mutableStateOf(false) }
        // -1 means no page has been picked for deletion; getOrNull(-1) returns null, so confirming
        // in that state does nothing.
        var pageIndex by remember { mutableIntStateOf(-1) }
        // Kept as a state object rather than a delegate; onSaveClick reads it when the sheet's
        // save is tapped, so it acts on the page last long-pressed.
        val currentPageIndex = remember { mutableIntStateOf(0) }
        var isSaving by remember { mutableStateOf(false) }

        val onSaveClick = {
            if (!isSaving) {
                // An index outside the list gives null, and the click then does nothing.
                items.getOrNull(currentPageIndex.intValue)?.let { item ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        coroutineScope.launch {
                            // Checked again because a second coroutine can be launched before the
                            // first one runs; on the UI dispatcher, the check and the set below
                            // happen with no suspension between them.
                            if (isSaving) return@launch
                            ToastUtils.showToast("下载中，请稍等")
                            isSaving = true
                            val result = ImageAlbumSaver.save(
                                context = this@MediaPreviewActivity,
                                source = item.path,
                                isVideo = item.isVideo,
                            )
                            // Cleared only after save returns, so long presses stay ignored for
                            // the whole save.
                            isSaving = false
                            when (result) {
                                is ImageAlbumSaver.SaveResult.Success -> ToastUtils.showToast("已保存至相册")
                                is ImageAlbumSaver.SaveResult.Failure -> ToastUtils.showToast("保存失败")
                            }
                        }
                    } else {
                        // onGranted repeats the save coroutine used on API 29 and above, and a
                        // denial shows the failure toast.
                        permConfig.requestPermission(
                            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            title = "存储权限说明",
                            message = PermissionMessages.storagePermissionMessage(),
                            onGranted = {
                                coroutineScope.launch {
                                    if (isSaving) return@launch
                                    ToastUtils.showToast("下载中，请稍等")
                                    isSaving = true
                                    val result = ImageAlbumSaver.save(
                                        context = this@MediaPreviewActivity,
                                        source = item.path,
                                        isVideo = item.isVideo,
                                    )
                                    isSaving = false
                                    when (result) {
                                        is ImageAlbumSaver.SaveResult.Success -> ToastUtils.showToast("已保存至相册")
                                        is ImageAlbumSaver.SaveResult.Failure -> ToastUtils.showToast("保存失败")
                                    }
                                }
                            },
                            onDenied = {
                                ToastUtils.showToast("保存失败")
                            },
                        )
                    }
                }
            }
        }

        // Both actions are built on every recomposition; the save action's onClick is onSaveClick,
        // which reads the current page at tap time.
        val actions = listOf(
            ActionItem(
                text = "保存",
                onClick = onSaveClick,
                textColor = ColorPalette.textPrimary,
            ),
            ActionItem(
                text = "取消",
                onClick = {},
                textColor = ColorPalette.textSecondary,
            ),
        )

        // finish runs from LaunchedEffect, after composition, so no side effect happens during
        // composition; the early return keeps the pager from being composed with no items.
        if (items.isEmpty()) {
            LaunchedEffect(Unit) {
                finish()
            }
            return
        }

        // Composed next to the screen so the requester used by the pre-Q save path has a host in
        // the tree.
        PermissionTipRequesterHost(requester = permConfig)
        MediaPreviewScreen(
            items = items,
            initialIndex = initialIndex,
            canDelete = showDelete,
            longPressEnabled = enableSaveOnLongPress,
            onBackClick = { finish() },
            onDeleteClick = { index ->
                pageIndex = index
                showDeleteDialog = true
            },
            onLongPress = { index ->
                if (enableSaveOnLongPress && !isSaving) {
                    // This path is skipped while saving or when the extra disabled it, so the
                    // sheet never opens mid-save.
                    currentPageIndex.value = index
                    saveSheetState.show()
                }
            },
        )

        // Only saveSheetState.show() in onLongPress opens this sheet.
        iosActionSheet(
            state = saveSheetState,
            actions = actions,
            actionFontSize = 14.sp,
            cancelFontSize = 14.sp,
            dividerColor = ColorPalette.divider,
            dividerHeight = 1.dp,
        )

        // pageIndex is set by onDeleteClick just before this dialog becomes visible.
        CenterDialog(
            visible = showDeleteDialog,
            onDismiss = { showDeleteDialog = false },
            title = null,
            message = "确认删除吗",
            showCancel = true,
            showConfirm = true,
            cancelText = "取消",
            confirmText = "确定",
            onCancel = { showDeleteDialog = false },
            onConfirm = {
                showDeleteDialog = false
                val item = items.getOrNull(pageIndex)
                val id = item?.id
                if (id != null) {
                    // This runs only when the chosen item has a non-null id; otherwise the dialog
                    // closes and the preview stays open.
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra(EXTRA_DELETED_ITEM_ID, id),
                    )
                    finish()
                }
            },
        )

    }

    /**
     * A missing or blank extra gives an empty list. So does JSON that Gson rejects, and so does a
     * null result, because runCatching turns the failed cast into null.
     */
    fun parseItemsFromIntent(): List<MediaPreviewItem> {
        val json = intent.getStringExtra(EXTRA_ITEMS_JSON).orEmpty()
        if (json.isBlank()) return emptyList()
        return runCatching {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // MediaPreviewItem objects.
            val type = object : TypeToken<List<MediaPreviewItem>>() {}.type
            @Suppress("UNCHECKED_CAST")
            GsonUtils.fromJson<List<MediaPreviewItem>>(json, type) as List<MediaPreviewItem>
        }.getOrNull().orEmpty()
    }

    companion object {
        /**
         * Content reads these extras back with the same keys; EXTRA_DELETED_ITEM_ID is written
         * only into the result intent.
         */
        const val EXTRA_ITEMS_JSON = "extra_items_json"
        const val EXTRA_INITIAL_INDEX = "extra_initial_index"
        const val EXTRA_SHOW_DELETE = "extra_show_delete"
        const val EXTRA_ENABLE_SAVE_ON_LONG_PRESS = "extra_enable_save_on_long_press"
        const val EXTRA_DELETED_ITEM_ID = "extra_deleted_item_id"

        fun createIntent(
            context: Context,
            items: List<MediaPreviewItem>,
            initialIndex: Int = 0,
            showDelete: Boolean = true,
            enableSaveOnLongPress: Boolean = false,
        ): Intent {
            // The whole list travels as one JSON string extra, and parseItemsFromIntent reverses
            // this step.
            return Intent(context, MediaPreviewActivity::class.java).apply {
                putExtra(EXTRA_ITEMS_JSON, GsonUtils.toJson(items))
                putExtra(EXTRA_INITIAL_INDEX, initialIndex)
                putExtra(EXTRA_SHOW_DELETE, showDelete)
                putExtra(EXTRA_ENABLE_SAVE_ON_LONG_PRESS, enableSaveOnLongPress)
            }
        }
    }
}
