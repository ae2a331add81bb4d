/*
 * Holds DEFAULT_STATE, with value 1, the same value as WorkDetailsModes.DEFAULT_STATE.
 */
package com.solvotor.recreation.ui.workdetails;

public final class WorkDetailsConstants {
    public static final int DEFAULT_STATE = 1;
}
