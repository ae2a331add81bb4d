/*
 * Wraps the ShanYan one-key login SDK singleton: it opens the SDK's authorization page, closes it,
 * and styles that page as a bottom dialog. buildAuthUiConfig assembles a ShanYanUIConfig from app
 * drawables, from the phone number and operator name in a ShanYanResultModel, and from a callback
 * for the other-login text. showLoginPage registers that config with the SDK, then sets the
 * agreement checkbox to unchecked and hides the SDK's loading view. getScreenDimension supplies
 * the dp width used for the dialog and for the login button.
 */
package com.solvotor.login

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.util.TypedValue
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.solvotor.common.model.ShanYanResultModel
import com.solvotor.resource.R

object OneKeyLoginHelper {

    /**
     * Adapts the two Kotlin lambdas to the SDK's callback types, passing each callback's code and
     * data through unchanged; inDp is forwarded as is.
     */
    fun openLoginAuth2(
        inDp: Boolean,
        authListener: (code: Int, data: String?) -> Unit,
        loginListener: (code: Int, data: String?) -> Unit
    ) {
        OneKeyLoginManager.getInstance().openLoginAuth(
            inDp,
            { code, data -> authListener(code, data) },
            { code, data -> loginListener(code, data) })
    }

    fun dismissAuthPage() {
        // Closes the SDK's authorization activity through the same singleton that openLoginAuth2
        // uses.
        OneKeyLoginManager.getInstance().finishAuthActivity()
    }

    /**
     * Returns the screen width in portrait or the screen height in landscape, in pixels, or
     * divided by the display density and truncated when inDp is true; for example, 1080 px at
     * density 2.75 gives 392.7, which is returned as 392.
     */
    fun getScreenDimension(context: Context, inDp: Boolean): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point: Point = Point()
        windowManager.defaultDisplay.getSize(point)
        // 竖屏取宽，横屏取高
        val dimension: Int = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            point.y
        } else {
            point.x
        }
        return if (inDp) {
            (dimension / context.resources.displayMetrics.density).toInt()
        } else {
            dimension
        }
    }

    /**
     * Builds a new config on each call, loading the drawables from the given context and creating
     * the three custom TextViews for that context; the agreement labels, links and wording are
     * fixed.
     */
    fun buildAuthUiConfig(
        context: Context,
        shanYanResultModel: ShanYanResultModel,
        otherClickListener: () -> Unit
    ): ShanYanUIConfig {
        // ContextCompat.getDrawable returns a nullable Drawable, and each result is handed to the
        // builder as is.
        val closeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_close_white)

        val buttonDrawable = ContextCompat.getDrawable(context, R.drawable.bg_shape_one_key_login_btn)

        val backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.bg_shape_one_key_login)

        val checkedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_checkbox_selected)

        val uncheckedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_checkbox_unselected)

        // The dialog width and the login button width both come from getScreenDimension in dp, so
        // the button is 40 narrower than the dialog; for example, a width of 392 gives a button of
        // 352.
        return ShanYanUIConfig.Builder()
            .setActivityTranslateAnim(
                "login_demo_bottom_in_anim", "login_demo_bottom_out_anim"
            )
            .setDialogTheme(
                true,
                getScreenDimension(context, true),
                380,
                0,
                0,
                true
            )
            .setDialogDimAmount(0.35f)
            .setStatusBarColor(Color.TRANSPARENT)
            .setVirtualKeyTransparent(true)
            .setAuthNavHidden(false)
            .setAuthBGImgPath(backgroundDrawable)
            .setNavColor(Color.TRANSPARENT)
            .setAuthNavTransparent(true)
            .setNavText("")
            .setTextSizeIsdp(true)
            .setNavReturnImgPath(closeDrawable)
            .setNavReturnImgHidden(false)
            .setNavReturnBtnOffsetX(16)
            .setNavReturnBtnOffsetY(16)
            .setNavReturnBtnWidth(20)
            .setNavReturnBtnHeight(20)
            .setLogoHidden(true)
            .setNumberColor(Color.TRANSPARENT)
            .setSloganHidden(true)
            .setNumFieldOffsetY(16)
            .setNumberBold(true)
            .setNumberSize(40)
            .setSloganOffsetY(68)
            .setSloganTextSize(12)
            .setLogBtnOffsetY(118)
            .setLogBtnHeight(40)
            .setLogBtnWidth(getScreenDimension(context, true) - 40)
            .setLogBtnText("本机号码一键登录/注册")
            .setLogBtnTextSize(14).setLogBtnImgPath(buttonDrawable)
            .addCustomView(TextView(context).apply {
                // This is the only custom view given a click handler, and clicking it calls
                // otherClickListener.
                text = "其他方式登录"
                setTextColor(Color.parseColor("#BFBFBF"))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                setTypeface(null, Typeface.BOLD)
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // setMargins takes pixels, so the dp offset is converted first; the centering
                    // rule places the text horizontally within the RelativeLayout parent.
                    setMargins(0, SizeUtils.dp2px(194F), 0, 0)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
            }, true, false) { _, _ ->
                otherClickListener()
            }
            .addCustomView(TextView(context).apply {
                // The SDK's own number field is drawn transparent and its slogan is hidden, so
                // this view shows the number from shanYanResultModel, and the next view shows the
                // operator line in the slogan's place.
                text = shanYanResultModel.number
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22F)
                setTypeface(null, Typeface.BOLD)
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // A top margin of 24 dp puts the number above the operator line at 70 dp and
                    // the other-login text at 194 dp.
                    setMargins(0, SizeUtils.dp2px(24F), 0, 0)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
            }, false, false, null)
            .addCustomView(TextView(context).apply {
                // When formatTelecomName returns an empty string, the text stays empty, so the
                // service suffix never appears without an operator name in front of it.
                text = if (shanYanResultModel.formatTelecomName().isEmpty()) {
                    ""
                } else {
                    "${shanYanResultModel.formatTelecomName()}提供认证服务"
                }
                setTextColor(Color.parseColor("#BFBFBF"))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, SizeUtils.dp2px(70F), 0, 0)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
            }, false, false, null)
            .setCheckedImgPath(checkedDrawable)
            .setUncheckedImgPath(uncheckedDrawable)
            .setCheckBoxWH(16, 16).setPrivacyOffsetX(50).setcheckBoxOffsetXY(3, 5)
            .setCheckBoxMargin(0, 0, 0, 0)
            .setPrivacyOffsetBottomY(36).setPrivacyOffsetGravityLeft(true)
            .setPrivacyTextSize(12).setOperatorPrivacyAtLast(false).setPrivacySmhHidden(false)
            .setAppPrivacyColor(Color.parseColor("#7C8497"), Color.parseColor("#388BFF"))
            .setAppPrivacyOne("用户协议", "https://www.company.example/user_agreement.html")
            .setAppPrivacyTwo("隐私政策", "https://www.company.example/privacy_agreement.html")
            .setPrivacyText("我已阅读并同意", "和", "、", "", "并接受示例应用使用认证服务")
            .setPrivacyState(false).build()
    }

    /**
     * Registers a newly built config, passing null as the second argument, then forces the
     * agreement checkbox to unchecked, in line with setPrivacyState(false), and hides the SDK's
     * loading view.
     */
    fun showLoginPage(
        context: Context,
        shanYanResultModel: ShanYanResultModel,
        otherClickListener: () -> Unit
    ) {
        OneKeyLoginManager.getInstance()
            .setAuthThemeConfig(
                buildAuthUiConfig(
                    context,
                    shanYanResultModel,
                    otherClickListener
                ), null
            )
        OneKeyLoginManager.getInstance().setCheckBoxValue(false)
        OneKeyLoginManager.getInstance().setLoadingVisibility(false)
    }
}
