package com.solvotor.core.network.repository.publish

import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.base.toNonNull
import com.solvotor.common.model.dto.CreateStoryDto
import com.solvotor.common.model.dto.GenerateRoleImageDto
import com.solvotor.common.model.dto.RoleHelpWriteDto
import com.solvotor.common.model.dto.RoleModelCreateDto
import com.solvotor.common.model.dto.StoryRoleCreateDto
import com.solvotor.common.model.dto.VoiceGenerateDto
import com.solvotor.common.model.vo.AiPolishTextVO
import com.solvotor.common.model.vo.GenerateRoleImageVO
import com.solvotor.common.model.vo.RoleGenerateInfoVO
import com.solvotor.common.model.vo.RoleHelpWriteVO
import com.solvotor.common.model.vo.RoleItem
import com.solvotor.common.model.vo.RoleListVO
import com.solvotor.common.model.vo.RoomCoverImageVO
import com.solvotor.common.model.vo.StoryGenerateInfoVO
import com.solvotor.common.model.vo.StoryImageVO
import com.solvotor.common.model.vo.StoryItem
import com.solvotor.common.model.vo.StoryRoleCreateVO
import com.solvotor.common.model.vo.SureGenerateVO
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.common.model.vo.VoiceGenerateVO
import com.solvotor.common.model.vo.VoiceVO
import com.solvotor.core.network.call.NetworkCall
import com.solvotor.core.network.call.NetworkClient
import api.AiCreationService
import service.PublishApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Repository for the AI creation endpoints. Every call switches to Dispatchers.IO, so callers may
 * invoke it from the main thread, and each response is unwrapped with toNonNull before it is
 * returned.
 */
class PublishRepositoryImpl @Inject constructor() : AiCreationService {

    /**
     * Built on first use rather than at injection, so constructing the repository does not create
     * the service.
     */
    private val api: PublishApi by lazy { NetworkClient.createService(PublishApi::class.java) }

    override suspend fun queryRoomCover(taskId: Int): ResultWrapper<RoomCoverImageVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.queryRoomCoverResult(taskId)
        }.toNonNull()
    }

    override suspend fun toGenerateVoice(params: VoiceGenerateDto): ResultWrapper<VoiceGenerateVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.toGenerateVoiceResult(params)
        }.toNonNull()
    }

    override suspend fun queryGenerateStoryResult(taskId: Int): ResultWrapper<StoryGenerateInfoVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.queryGenerateStoryResultResult(taskId)
        }.toNonNull()
    }

    override suspend fun fetchUserRolesList(params: Map<String, Int>): ResultWrapper<RoleListVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.fetchUserRolesListResult(params)
        }.toNonNull()
    }

    override suspend fun queryStoryCoverResult(taskId: Int): ResultWrapper<StoryImageVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.queryStoryCoverResultResult(taskId)
        }.toNonNull()
    }

    override suspend fun fetchRoleDetail(id: Int): ResultWrapper<RoleItem> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.fetchRoleDetailResult(id)
        }.toNonNull()
    }

    override suspend fun addRole(role: RoleModelCreateDto): ResultWrapper<Int> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.addRoleResult(role)
        }.toNonNull { -1 }
    }

    override suspend fun generateRoleImage(params: GenerateRoleImageDto): ResultWrapper<GenerateRoleImageVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.generateRoleImageResult(params)
        }.toNonNull()
    }

    override suspend fun fetchPublishWorksDetail(id: Int, type: Int): ResultWrapper<UserRecommendVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.fetchPublishWorksDetailResult(id, type)
        }.toNonNull()
    }

    /**
     * The voice list is read as an untyped map and parsed by hand below, not deserialized directly
     * into VoiceVO.
     */
    override suspend fun fetchCustomVoiceList(): ResultWrapper<List<VoiceVO>> = withContext(Dispatchers.IO) {
        val wrapper = NetworkCall.executeWithBaseResponse {
            api.fetchCustomVoiceListResult()
        }.toNonNull { emptyMap<String, Any?>() }
        // Failure is rebuilt rather than passed through because the Success type changes from a
        // map to a list. The success code is kept, and only the exception is carried over on
        // failure.
        when (wrapper) {
            is ResultWrapper.Success -> ResultWrapper.Success(wrapper.data.parseVoiceList(), wrapper.code)
            is ResultWrapper.Failure -> ResultWrapper.Failure(wrapper.exception)
        }
    }

    override suspend fun toAiGenerateStory(params: Map<String, Any>): ResultWrapper<StoryGenerateInfoVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.toAiGenerateStoryResult(params)
        }.toNonNull()
    }

    override suspend fun toCreateStory(params: Map<String, String>): ResultWrapper<StoryGenerateInfoVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.toCreateStoryResult(params)
        }.toNonNull()
    }

    override suspend fun queryGenerateRoleResult(taskId: Int): ResultWrapper<RoleGenerateInfoVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.queryGenerateRoleResultResult(taskId)
        }.toNonNull()
    }

    override suspend fun toCreateStoryRole(params: StoryRoleCreateDto): ResultWrapper<StoryRoleCreateVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.toCreateStoryRoleResult(params)
        }.toNonNull()
    }

    override suspend fun sureToGenerate(params: Map<String, Int>): ResultWrapper<SureGenerateVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.sureToGenerateResult(params)
        }.toNonNull()
    }

    override suspend fun toGenerateStoryCover(params: Map<String, Int>): ResultWrapper<StoryImageVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.toGenerateStoryCoverResult(params)
        }.toNonNull()
    }

    override suspend fun fetchStoryDetail(id: Int): ResultWrapper<StoryItem> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.fetchStoryDetailResult(id)
        }.toNonNull()
    }

    override suspend fun toGenerateRole(params: Map<String, String>): ResultWrapper<RoleGenerateInfoVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.toGenerateRoleResult(params)
        }.toNonNull()
    }

    override suspend fun queryGenerateRoleImage(taskId: Int): ResultWrapper<GenerateRoleImageVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.queryGenerateRoleImageResult(taskId)
        }.toNonNull()
    }

    override suspend fun toGenerateStory(params: CreateStoryDto): ResultWrapper<Int> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.toGenerateStoryResult(params)
        }.toNonNull { -1 }
    }

    override suspend fun textAiPolish(params: Map<String, Any>): ResultWrapper<AiPolishTextVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.textAiPolishResult(params)
        }.toNonNull()
    }

    override suspend fun toGenerateStoryCoverWithoutTask(params: Map<String, String>): ResultWrapper<StoryImageVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.toGenerateStoryCoverWithoutTaskResult(params)
        }.toNonNull()
    }

    /**
     * This returns a raw String, not a VO, from the async result endpoint.
     */
    override suspend fun queryGenerateRoleImageResultAsync(taskId: Int): ResultWrapper<String> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.queryGenerateRoleImageResultAsyncResult(taskId)
        }.toNonNull()
    }

    override suspend fun roleAiHelpWrite(params: RoleHelpWriteDto): ResultWrapper<RoleHelpWriteVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.roleAiHelpWriteResult(params)
        }.toNonNull()
    }

    /**
     * This overload queries by a parameter map through a different endpoint and returns a String,
     * unlike the taskId overload, which returns a GenerateRoleImageVO.
     */
    override suspend fun queryGenerateRoleImage(params: Map<String, Int>): ResultWrapper<String> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            api.queryRoleImageByParamsResult(params)
        }.toNonNull()
    }

    // Uses the mixed voices when present, otherwise the map itself describes a single voice.
    private fun Map<*, *>.parseVoiceList(): List<VoiceVO> {
        // Entries that are not maps are dropped. If every entry is dropped, the list is empty and
        // the top-level map is used instead.
        val mixList = (this["mixTtsVoiceList"] as? List<*>)?.mapNotNull { (it as? Map<*, *>)?.parseVoice() }
        return if (mixList.isNullOrEmpty()) {
            listOf(parseVoice())
        } else {
            mixList
        }
    }

    /**
     * The unnamed arguments are fixed values and are never read from the map.
     */
    private fun Map<*, *>.parseVoice(): VoiceVO {
        return VoiceVO(
            id = (this["id"] as? Number)?.toInt() ?: 0,
            voiceName = this["voiceName"] as? String ?: "",
            "",
            0,
            0,
            emptyList(),
            voiceCode = this["voiceCode"] as? String ?: "",
            primaryVoiceId = this["primaryVoiceId"] as? String ?: "",
            mixVoiceIds = (this["mixVoiceIds"] as? List<*>)?.mapNotNull { it as? String },
            mixWeights = (this["mixWeights"] as? List<*>)?.mapNotNull { (it as? Number)?.toFloat() },
            speechRate = (this["speechRate"] as? Number)?.toInt() ?: 100,
            loudnessRate = (this["loudnessRate"] as? Number)?.toInt() ?: 100,
            sampleUrl = this["sampleUrl"] as? String ?: "",
            1
        )
    }
}
