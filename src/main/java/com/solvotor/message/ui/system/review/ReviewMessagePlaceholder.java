/*
 * Final class with no members, state or behavior.
 */
package com.solvotor.message.ui.system.review;

public final class ReviewMessagePlaceholder
{
}
