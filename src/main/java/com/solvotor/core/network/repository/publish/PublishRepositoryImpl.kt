/*
 * Exposes the publish and AI-creation operations of AiCreationService as suspend functions that
 * return ResultWrapper values. Each method switches to Dispatchers.IO, runs one request inside
 * NetworkCall.executeWithBaseResponse and turns the outcome into a non-null ResultWrapper with
 * toNonNull. Some methods call request helpers directly, and others pass this repository instance
 * to a helper function or helper object. The only shared state is the lazily created PublishApi.
 * fetchVoices also reshapes a raw map response into VoiceVO objects through parseVoiceList and
 * parseVoice.
 */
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
import api.PublishApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Injected with no constructor arguments, so every instance builds its own PublishApi on first use
 * rather than receiving one.
 */
class PublishRepositoryImpl @Inject constructor() : AiCreationService {

    /**
     * The property and the function read the same api, so any of the three first reads triggers
     * the lazy creation and all of them then see one instance.
     */
    internal val accessApi: PublishApi get() = api
    internal fun accessApi(): PublishApi = api

    /**
     * By default, Kotlin's lazy is synchronized, so concurrent first calls from IO threads still
     * create only one service through NetworkClient.createService.
     */
    internal val api: PublishApi by lazy { NetworkClient.createService(PublishApi::class.java) }

    /**
     * withContext returns the value of its block, so the ResultWrapper from toNonNull becomes the
     * method's result while the request runs on the IO dispatcher. The suspended caller resumes on
     * its own dispatcher. Every method below follows this shape.
     */
    override suspend fun fetchRoomCoverImage(taskId: Int): ResultWrapper<RoomCoverImageVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            queryRoomCoverCall(taskId)
        }.toNonNull()
    }

    override suspend fun generateVoice(params: VoiceGenerateDto): ResultWrapper<VoiceGenerateVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            // A new helper object is built from this repository and the params on each call and
            // invoked inside the block, so its work runs under executeWithBaseResponse.
            PublishRepositoryImplToGenerateVoiceResult(this@PublishRepositoryImpl, params).invoke()
        }.toNonNull()
    }

    override suspend fun fetchStoryGenerateInfo(taskId: Int): ResultWrapper<StoryGenerateInfoVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            queryGenerateStoryResultCall(taskId)
        }.toNonNull()
    }

    override suspend fun fetchRoleList(params: Map<String, Int>): ResultWrapper<RoleListVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            fetchUserRolesListResult(this@PublishRepositoryImpl, params)
        }.toNonNull()
    }

    override suspend fun fetchStoryImage(taskId: Int): ResultWrapper<StoryImageVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            queryStoryCoverResultCall(taskId)
        }.toNonNull()
    }

    override suspend fun fetchRoleItem(id: Int): ResultWrapper<RoleItem> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            fetchRoleDetailResult(this@PublishRepositoryImpl, id)
        }.toNonNull()
    }

    /**
     * Because the result is an Int id, the lambda given to toNonNull returns -1, whereas the
     * object-returning methods use the no-argument form.
     */
    override suspend fun createRoleModel(role: RoleModelCreateDto): ResultWrapper<Int> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            addRoleResult(this@PublishRepositoryImpl, role)
        }.toNonNull { -1 }
    }

    override suspend fun generateRoleImage(params: GenerateRoleImageDto): ResultWrapper<GenerateRoleImageVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            generateRoleImageResult(this@PublishRepositoryImpl, params)
        }.toNonNull()
    }

    override suspend fun fetchUserRecommendations(id: Int, type: Int): ResultWrapper<UserRecommendVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            fetchPublishWorksDetailResult(this@PublishRepositoryImpl, id, type)
        }.toNonNull()
    }

    /**
     * The response is taken as a raw map, and the toNonNull lambda yields an empty map. The
     * parsing below therefore always receives a map on success.
     */
    override suspend fun fetchVoices(): ResultWrapper<List<VoiceVO>> = withContext(Dispatchers.IO) {
        val wrapper = NetworkCall.executeWithBaseResponse {
            fetchCustomVoiceListResult(this@PublishRepositoryImpl)
        }.toNonNull { emptyMap<String, Any?>() }
        // Both branches are rebuilt because the wrapper holds a Map while the method returns a
        // List of VoiceVO. A success keeps its original code, and a failure keeps its exception.
        // For an empty map, the result is a single default voice.
        when (wrapper) {
            is ResultWrapper.Success -> ResultWrapper.Success(wrapper.data.parseVoiceList(), wrapper.code)
            is ResultWrapper.Failure -> ResultWrapper.Failure(wrapper.exception)
        }
    }

    override suspend fun fetchStoryGenerateInfoByParams(params: Map<String, Any>): ResultWrapper<StoryGenerateInfoVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            toAiGenerateStoryCall(params)
        }.toNonNull()
    }

    /**
     * The request is the same as fetchStoryGenerateInfoByParams, but it goes through a helper
     * object that takes string-valued params instead of a direct call.
     */
    override suspend fun fetchStoryGenerateInfoByStringParams(params: Map<String, String>): ResultWrapper<StoryGenerateInfoVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            PublishRepositoryImplToCreateStoryResult(this@PublishRepositoryImpl, params).invoke()
        }.toNonNull()
    }

    override suspend fun fetchRoleGenerateInfo(taskId: Int): ResultWrapper<RoleGenerateInfoVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            queryGenerateRoleResultCall(taskId)
        }.toNonNull()
    }

    override suspend fun createStoryRole(params: StoryRoleCreateDto): ResultWrapper<StoryRoleCreateVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            PublishRepositoryImplToCreateStoryRoleResult(this@PublishRepositoryImpl, params).invoke()
        }.toNonNull()
    }

    override suspend fun fetchSureGenerate(params: Map<String, Int>): ResultWrapper<SureGenerateVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            sureToGenerateCall(params)
        }.toNonNull()
    }

    override suspend fun fetchStoryImageByParams(params: Map<String, Int>): ResultWrapper<StoryImageVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            PublishRepositoryImplToGenerateStoryCoverResult(this@PublishRepositoryImpl, params).invoke()
        }.toNonNull()
    }

    override suspend fun fetchStoryItem(id: Int): ResultWrapper<StoryItem> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            fetchStoryDetailResult(this@PublishRepositoryImpl, id)
        }.toNonNull()
    }

    override suspend fun fetchRoleGenerateInfoByParams(params: Map<String, String>): ResultWrapper<RoleGenerateInfoVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            PublishRepositoryImplToGenerateRoleResult(this@PublishRepositoryImpl, params).invoke()
        }.toNonNull()
    }

    override suspend fun fetchGenerateRoleImage(taskId: Int): ResultWrapper<GenerateRoleImageVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            queryGenerateRoleImageResult(this@PublishRepositoryImpl, taskId)
        }.toNonNull()
    }

    /**
     * Like createRoleModel, this returns an Int, and its toNonNull lambda supplies -1.
     */
    override suspend fun createStory(params: CreateStoryDto): ResultWrapper<Int> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            PublishRepositoryImplToGenerateStoryResult(this@PublishRepositoryImpl, params).invoke()
        }.toNonNull { -1 }
    }

    override suspend fun polishText(params: Map<String, Any>): ResultWrapper<AiPolishTextVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            textAiPolishCall(params)
        }.toNonNull()
    }

    override suspend fun fetchStoryImageByStringParams(params: Map<String, String>): ResultWrapper<StoryImageVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            PublishRepositoryImplToGenerateStoryCoverWithoutTaskResult(this@PublishRepositoryImpl, params).invoke()
        }.toNonNull()
    }

    override suspend fun fetchTextById(taskId: Int): ResultWrapper<String> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            queryGenerateRoleImageResultAsyncCall(taskId)
        }.toNonNull()
    }

    override suspend fun writeRoleHelp(params: RoleHelpWriteDto): ResultWrapper<RoleHelpWriteVO> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            roleAiHelpWriteCall(params)
        }.toNonNull()
    }

    /**
     * The result is a plain String rather than a VO, as in fetchTextById.
     */
    override suspend fun fetchGeneratedTextByParams(params: Map<String, Int>): ResultWrapper<String> = withContext(Dispatchers.IO) {
        NetworkCall.executeWithBaseResponse {
            queryGenerateRoleImageStatusResult(this@PublishRepositoryImpl, params)
        }.toNonNull()
    }

    // Uses the mixed voices when present, otherwise the map itself describes a single voice.
    private fun Map<*, *>.parseVoiceList(): List<VoiceVO> {
        // Safe casts mean a missing or non-list value gives null, and mapNotNull drops entries
        // that are not maps. For example, a list holding one map and one string yields one voice.
        val mixList = (this["mixTtsVoiceList"] as? List<*>)?.mapNotNull { (it as? Map<*, *>)?.parseVoice() }
        // isNullOrEmpty covers an absent key, a value of the wrong type and a list in which no
        // entry was a map. In each of those cases, the outer map is parsed as the only voice.
        return if (mixList.isNullOrEmpty()) {
            listOf(parseVoice())
        } else {
            mixList
        }
    }

    /**
     * Reading numbers through Number accepts any numeric type the map holds. For example, an id of
     * 7.0 becomes 7. A missing id gives 0, missing strings become empty, and missing speechRate or
     * loudnessRate become 100. Absent mixVoiceIds or mixWeights stay null rather than empty, and
     * non-matching entries inside them are dropped. For an empty map, the result is id 0, empty
     * names and codes, and both rates at 100. The positional arguments are fixed values that are
     * not read from the map.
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
