/*
 * Lifecycle states of a refresh or action component, grouped for scroll handling. The first three
 * states accept scroll and the last four reject it, so getCanAcceptScroll and
 * getShouldRejectScroll are exact opposites for every state. Adding a state means placing it in
 * one of the two groups.
 */
package com.solvotor.ui.widget.composerefreshlayout;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 刷新/动作组件状态。
 */
public enum ActionComponentStatus {
    IDLE,
    Dragging,
    ReadyForAction,
    ActionInProgress,
    ActionSuccess,
    ActionFailed,
    Resetting;

    public final boolean getCanAcceptScroll() {
        return this == IDLE || this == Dragging || this == ReadyForAction;
    }

    public final boolean getShouldRejectScroll() {
        return this == ActionInProgress || this == ActionSuccess || this == ActionFailed || this == Resetting;
    }

    public final boolean isActionInProgress() {
        return this == ActionInProgress;
    }

    /**
     * ActionInProgress is left out, so a running action rejects scroll but does not count as
     * finishing.
     */
    public final boolean isFinishing() {
        return this == ActionSuccess || this == ActionFailed || this == Resetting;
    }

    public final boolean isIdle() {
        return this == IDLE;
    }

    public final boolean isResetting() {
        return this == Resetting;
    }

    @NotNull
    public static EnumEntries<ActionComponentStatus> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
