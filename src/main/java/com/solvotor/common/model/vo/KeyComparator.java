/*
 * Final class with no members, marked @Keep so shrinking keeps it.
 */
package com.solvotor.common.model.vo;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

@Keep
@StabilityInferred(parameters = 1)
public final class KeyComparator {
}
