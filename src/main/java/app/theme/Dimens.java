/*
 * Holds two fixed Compose sizes on a stateless singleton, a 44 dp panel height and 16 sp body
 * text, each also returned by a getter.
 */
package app.theme;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class Dimens {
    @NotNull
    public static final Dimens INSTANCE = new Dimens();
    public static final int STABILITY_VERSION = 0;
    public static final float PANEL_HEIGHT = Dp.constructor_impl(44);
    /**
     * The value is stored as a packed TextUnit long, not as a plain number.
     */
    public static final long BODY_TEXT_SIZE = TextUnitKt.getSp(16);

    public final float getPanelHeight() {
        return PANEL_HEIGHT;
    }

    public final long getBodyTextSize() {
        return BODY_TEXT_SIZE;
    }
}
