/*
 * Maps three PictureSelector limit types to a toast that names the number from the selector
 * config; for example, maxSelectNum 9 gives a tip naming 9.
 */
package picture

import android.content.Context
import com.luck.picture.lib.config.SelectLimitType
import com.luck.picture.lib.config.SelectorConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnSelectLimitTipsListener
import com.solvotor.common.utils.ToastUtils

/** Tells the user why PictureSelector refused a pick; other limits keep the library's own tip. */
object PictureListeners : OnSelectLimitTipsListener {

    /**
     * Returning true tells the library the tip was shown here; false, for any other limit type,
     * leaves the library to show its own.
     */
    override fun onSelectLimitTips(context: Context, media: LocalMedia?, config: SelectorConfig, limitType: Int): Boolean {
        val tip = when (limitType) {
            SelectLimitType.SELECT_MAX_SELECT_LIMIT -> "最多只能选择${config.maxSelectNum}个文件"
            SelectLimitType.SELECT_MAX_VIDEO_SELECT_LIMIT -> "最多只能选择${config.maxVideoSelectNum}个视频"
            SelectLimitType.SELECT_NOT_WITH_SELECT_LIMIT -> "不能同时选择图片和视频"
            else -> return false
        }
        ToastUtils.showToast(tip)
        return true
    }
}
