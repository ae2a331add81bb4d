/*
 * Shows one teen content item whose id, cover URL and text arrive as Intent extras. start packs
 * these from a TeenagerListItem, and the lazy properties read them back on first access, giving a
 * null id or empty strings when values are missing. PageContent passes them to
 * TeenagerContentScreen, closes on back, and sends report clicks through the injected navigator or
 * shows a toast when there is no valid id.
 */
package com.solvotor.personal.ui.teen

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import app.navigation.ProfileNavigator
import com.solvotor.common.model.vo.TeenagerListItem
import com.solvotor.common.utils.ToastUtils
import com.solvotor.ui.ext.SetStatusBarColor as StatusBarStyle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * 详情内容页。承接列表页传递的内容参数并展示。
 */
@AndroidEntryPoint
class TeenagerContentActivity : Hilt_TeenagerContentActivity() {

    @Inject
    lateinit var personalEntry: ProfileNavigator

    override fun shouldShowStatusBar(): Boolean = false

     override fun getStatusBarColor(): Int = 0

    /**
     * This is null when the extra is missing or not positive, which blocks the report action
     * below.
     */
    val id by lazy { readIdExtra(this) }

    val coverUrl by lazy { readCoverUrlExtra(this) }

    val content by lazy { readContentExtra(this) }

    @Composable
    override fun PageContent() {
        // 1. 页面进入：设置状态栏
        SideEffect { setStatusBarColor(0, false) }

        // 2. 渲染页面内容
        StatusBarStyle(0, false)

        // A blank cover such as "" or "  " becomes a null imageUrl rather than an empty URL.
        TeenagerContentScreen(
            imageUrl = coverUrl.takeIf { it.isNotBlank() },
            content = content,
            onBackClick = { finish() },
            onReportClick = {
                val targetId = id?.toString()?.takeIf { it.isNotBlank() }
                if (targetId.isNullOrBlank()) {
                    ToastUtils.toast.show("缺少内容参数", 3)
                    // The labelled return leaves only the click lambda, so no report page opens.
                    return@TeenagerContentScreen
                }

                this@TeenagerContentActivity.personalEntry.openReport(
                    this@TeenagerContentActivity,
                    targetId,
                    5
                )
            }
        )
    }

    companion object {
        const val EXTRA_ID = "extra_id"
        const val EXTRA_COVER_URL = "extra_cover_url"
        const val EXTRA_CONTENT = "extra_content"

        fun start(context: Context, item: TeenagerListItem) {
            val intent = Intent(context, TeenagerContentActivity::class.java).apply {
                // With a null item.id no extra is written, so readIdExtra sees its -1 default and
                // id is null.
                item.id?.let { putExtra(EXTRA_ID, it) }
                putExtra(EXTRA_COVER_URL, item.coverUrl.orEmpty())
                putExtra(EXTRA_CONTENT, item.content.orEmpty())
            }
            context.startActivity(intent)
        }

        /** 读取 id 扩展字段；缺失或非正数时返回 null。 */
        private fun readIdExtra(activity: TeenagerContentActivity): Long? {
            // An extra of 42 yields 42, but a missing extra (-1) or a 0 yields null.
            return activity.intent.getLongExtra(EXTRA_ID, -1L).takeIf { it > 0L }
        }

        /** 读取 content 扩展字段；缺失时返回空字符串。 */
        private fun readContentExtra(activity: TeenagerContentActivity): String {
            return activity.intent.getStringExtra(EXTRA_CONTENT).orEmpty()
        }

        /** 读取 coverUrl 扩展字段；缺失时返回空字符串。 */
        private fun readCoverUrlExtra(activity: TeenagerContentActivity): String {
            return activity.intent.getStringExtra(EXTRA_COVER_URL).orEmpty()
        }
    }
}
