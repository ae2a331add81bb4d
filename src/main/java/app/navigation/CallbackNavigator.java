package app.navigation;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * 回调相关跳转接口。
 */
public interface CallbackNavigator {
    /** 打开启动页。 */
    void openSplash(@NotNull Activity activity);

    /** 打开首页入口。 */
    void openHomePage(@NotNull Activity activity);

    /**
     * 观察徽章/金币变化回调。
     *
     * @param onBadge 徽章回调
     * @param onGold 金币回调
     */
    void observeResults(
            @NotNull Function2<? super Integer, ? super String, Unit> onBadge,
            @NotNull Function2<? super Integer, ? super String, Unit> onGold
    );

    /** 打开认证入口。 */
    void openAuthPage(@NotNull Activity activity);
}
