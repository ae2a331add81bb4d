/*
 * Collects bus events and turns each kicked-offline event into a login-conflict flag on the
 * activity.
 */
package com.solvotor.create.ui.room

import com.solvotor.common.flowbus.FlowBus

internal suspend fun observeKickedOfflineEvent(activity: RoomDetailActivity) {
    KickedOfflineFlow(FlowBus.getEvents())
        .collect(KickedOfflineCollector(activity))
}
