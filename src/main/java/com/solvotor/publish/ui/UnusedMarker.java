/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.solvotor.publish.ui;

public final class UnusedMarker{ }
