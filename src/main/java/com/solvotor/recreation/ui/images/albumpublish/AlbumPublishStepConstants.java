/*
 * Holds three integer step numbers, one, two and eleven, as shared compile-time constants.
 */
package com.solvotor.recreation.ui.images.albumpublish;

public final class AlbumPublishStepConstants {
    public static final int STEP_ONE = 1;
    public static final int STEP_TWO = 2;
    public static final int STEP_ELEVEN = 11;
}
