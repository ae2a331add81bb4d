/*
 * Holds a single integer constant, KIND, set to 2 and inlined at compile time by callers.
 */
package com.solvotor.create.ui.inspiration.party;

public final class PartyConstants {
    public static final int KIND = 2;
}
