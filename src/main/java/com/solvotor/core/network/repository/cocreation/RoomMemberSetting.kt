/*
 * Fetches a room's member settings by numeric room id through the api's getRoomMemberList call,
 * returning RoomMemberSettingVo.
 */
package com.solvotor.core.network.repository.cocreation

import com.solvotor.common.model.base.BaseResponse
import com.solvotor.common.model.vo.RoomMemberSettingVo
import retrofit2.Response

/**
 * 共创成员设置
 */
internal suspend fun CoCreationRepositoryImpl.roomMemberSetting(roomId: Long): Response<BaseResponse<RoomMemberSettingVo>> {
    return api.getRoomMemberList(roomId)
}
