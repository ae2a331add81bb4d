/*
 * Returns true only when both flags are true and the offset is strictly positive. An offset of 0
 * or below returns false even when the component is idle.
 */
package com.solvotor.ui.widget.composerefreshlayout;

public final class RefreshLayoutUtilsKt {

    public static final boolean canTriggerAction(boolean isIdle, boolean contentScrolledEnough, float offset) {
        return isIdle && contentScrolledEnough && offset > 0.0f;
    }
}
