/*
 * Two int mode codes, 1 and 2; DEFAULT_STATE equals WorkDetailsConstants.DEFAULT_STATE.
 */
package com.solvotor.recreation.ui.workdetails;

public final class WorkDetailsModes {
    public static final int DEFAULT_STATE = 1;
    public static final int ALTERNATE_STATE = 2;
}
