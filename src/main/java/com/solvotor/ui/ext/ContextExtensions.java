/*
 * An empty final class with no members, so it provides no behavior.
 */
package com.solvotor.ui.ext;

public final class ContextExtensions {
}
