/*
 * Holds a single public integer constant for the certified package.
 */
package com.solvotor.personal.ui.certified;

public final class CertifiedConstants {
    public static final int VALUE = 9;
}
