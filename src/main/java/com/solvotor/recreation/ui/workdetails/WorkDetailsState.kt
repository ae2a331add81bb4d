/*
 * One-off work details event; its only case reports a deleted work.
 */
package com.solvotor.recreation.ui.workdetails

sealed class WorkDetailsState {
    data object WorkDeleted : WorkDetailsState()
}
