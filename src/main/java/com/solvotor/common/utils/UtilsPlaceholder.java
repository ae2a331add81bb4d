/*
 * Final class with no fields or methods and no behavior of its own.
 */
package com.solvotor.common.utils;

public final class UtilsPlaceholder {
}
