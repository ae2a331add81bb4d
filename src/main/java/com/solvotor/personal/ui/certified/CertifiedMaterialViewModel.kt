/*
 * Runs a certification flow: it loads the user's basic info, the certification status and the list
 * of certification types, lets the user pick a type, and collects two ID photos plus up to nine
 * material images before submitting. UI events arrive through onEvent, and each handler either
 * changes the shared UiState through updateState or sends a Finish effect. The three loads finish
 * independently, so maybeRestoreFromCache is called after each of them and acts only once both the
 * status flag and the basic-info flag are set. Material images upload as soon as they are added,
 * and their remote URLs are gathered at submit time. ID photos upload during submission unless
 * they are already http(s) URLs.
 */
package com.solvotor.personal.ui.certified

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import api.UserService
import app.carousel.BasUiState
import com.blankj.utilcode.util.GsonUtils
import com.luck.picture.lib.entity.LocalMedia
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.CertificationSubmitDto
import com.solvotor.common.model.vo.CertificationStatusRespVO
import com.solvotor.common.model.vo.CertifyTypeRespVO
import com.solvotor.common.model.vo.UseInfoVO
import com.solvotor.common.model.vo.isCertificationApproved
import com.solvotor.common.model.vo.isCertificationPending
import com.solvotor.common.model.vo.isCertificationRejected
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.solvotor.common.utils.oss.ObjectKeyGenerator
import com.solvotor.common.utils.oss.OssUploader
import com.solvotor.common.utils.oss.UploadResult
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Hilt supplies the application context, which is used for the content resolver and for object-key
 * generation, and the UserService that serves every network call made here.
 */
@HiltViewModel
internal class CertifiedMaterialViewModel @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val userRepository: UserService
) : BaseViewModel<CertifiedMaterialUiState, CertifiedEvent>() {

    override fun createInitialState() = CertifiedMaterialUiState()
    /**
     * The single entry point maps each event to one private handler. KeepCachedCertifiedType
     * re-enters with the cached type without writing the cache again, ConfirmChangeCertifiedType
     * switches to the pending type, and DismissChangeTypeDialog only closes the dialog.
     */
    override fun onEvent(event: CertifiedEvent) {
        when (event) {
            is CertifiedEvent.LoadCertificationStatus -> loadCertificationStatus(event.knownAuditStatus)
            CertifiedEvent.LoadCertificationTypes -> loadCertificationTypes()
            CertifiedEvent.LoadBasicInfo -> loadBasicInfo()
            CertifiedEvent.RefreshBasicInfoFromServer -> refreshBasicInfoFromServer()
            is CertifiedEvent.SelectCertifiedType -> selectCertifiedType(event.type)
            CertifiedEvent.ExitCertifiedDetail -> exitCertifiedDetail()
            CertifiedEvent.OnCertificationDialogConfirm -> onCertificationDialogConfirm()
            CertifiedEvent.KeepCachedCertifiedType -> reenterCertifiedDetail()
            CertifiedEvent.ConfirmChangeCertifiedType -> enterSelectedCertifiedDetail()
            CertifiedEvent.DismissChangeTypeDialog -> clearCertifiedType()
            CertifiedEvent.ResetMaterial -> resetMaterials()
            is CertifiedEvent.SetIdCardFront -> setIdCardFrontPath(event.path)
            is CertifiedEvent.SetIdCardBack -> setIdCardBackPath(event.path)
            is CertifiedEvent.SetAgreed -> setAgreed(event.agreed)
            is CertifiedEvent.OnMaterialPicked -> addMaterials(event.medias)
            is CertifiedEvent.ReplaceMaterialItem -> replaceMaterial(event.index, event.path)
            is CertifiedEvent.RemoveMaterialItem -> removeMaterial(event.itemId)
            CertifiedEvent.Submit -> submitCertification()
        }
    }

    /**
     * This is the silent load: no rejection toast and no automatic step advance.
     */
    private fun loadBasicInfo() {
        viewModelScope.launch {
            refreshBasicInfoFromServerInternal(showFeedback = false)
        }
    }

    /**
     * This is the user-triggered refresh: it may show the rejection toast and may advance from
     * step 0 to step 1.
     */
    private fun refreshBasicInfoFromServer() {
        viewModelScope.launch {
            refreshBasicInfoFromServerInternal(showFeedback = true)
        }
    }

    /**
     * On success the fetched user info is saved as JSON through UserUtil. On failure nothing is
     * saved and the previously stored info is read back instead. Either way basicInfoLoaded
     * becomes true, so a failed fetch does not stall the cache restore.
     */
    private suspend fun refreshBasicInfoFromServerInternal(showFeedback: Boolean) {
        when (val result = userRepository.fetchUserInfo(UserUtil.getUserId())) {
            is ResultWrapper.Success -> {
                result.data?.let { UserUtil.saveUserInfo(GsonUtils.toJson(it)) }
            }

            is ResultWrapper.Failure -> {}
        }
        val basicInfoState = toBasicInfoState(UserUtil.getUserInfo())
        applyUseInfo(basicInfoState = basicInfoState, showFeedback = showFeedback)
    }

    private suspend fun loadCachedType(): CertifiedTypeItem? {
        return CertifiedTypeCache.getAsTypeItem()
    }

    /**
     * Shows Loading, fetches the types, and on failure shows an Error state whose retry callback
     * runs this same method again.
     */
    private fun loadCertificationTypes() {
        viewModelScope.launch {
            updateState { it.copy(basUiState = BasUiState.Loading) }
            when (val result = userRepository.fetchCertifyTypes()) {
                is ResultWrapper.Success -> {
                    // Entries with a blank or missing type or name are dropped. If every entry is
                    // invalid, the screen shows EmptyState rather than an empty list.
                    val types = result.data.orEmpty().mapNotNull { it.toCertifiedType() }
                    AppLogger.debug(TAG, "fetchCertificationTypes success: ${GsonUtils.toJson(types)}")
                    // An already selected type is swapped for the server copy with the same
                    // certifyType, so its icon and image URLs are fresh. If no server entry
                    // matches, the old selection is kept.
                    updateState { current ->
                        current.copy(
                            certificationTypes = types,
                            selectedType = current.selectedType?.let { selected ->
                                types.find { it.certifyType == selected.certifyType } ?: selected
                            },
                            basUiState = if (types.isEmpty()) {
                                BasUiState.EmptyState()
                            } else {
                                BasUiState.DefaultBasUiState
                            }
                        )
                    }
                    // Restoring after the types arrive lets resolveCertifiedType match the cached
                    // item against the fresh list.
                    maybeRestoreFromCache()
                }

                is ResultWrapper.Failure -> {
                    AppLogger.warn(
                        TAG,
                        "fetchCertificationTypes failure: ${result.exception.message}"
                    )
                    updateState {
                        it.copy(
                            basUiState = BasUiState.Error(
                                onRetry = {
                                    loadCertificationTypes()
                                }
                            )
                        )
                    }
                }
            }
        }
    }

    private fun setIdCardFrontPath(path: String) {
        updateState { it.copy(idCardFrontPath = path) }
    }

    private fun setIdCardBackPath(path: String) {
        updateState { it.copy(idCardBackPath = path) }
    }

    private fun setAgreed(agreed: Boolean) {
        updateState { it.copy(agreed = agreed) }
    }
    
    /**
     * A status the caller already knows is wrapped in a response holding only auditStatus, and no
     * request is made.
     */
    private fun loadCertificationStatus(status: Int? = null) {
        // 已知状态时直接应用，否则从服务端查询
        if (status != null) {
            applyCertificationStatus(CertificationStatusRespVO(auditStatus = status))
            return
        }
        viewModelScope.launch {
            when (val result = userRepository.fetchCertificationStatus()) {
                is ResultWrapper.Success -> applyCertificationStatus(result.data)
                is ResultWrapper.Failure -> {
                    // A failed status request is treated as no active certification, so type
                    // selection and cache restore are not blocked.
                    updateState { it.copy(certificationStatusChecked = true, hasActiveCertification = false) }
                    maybeRestoreFromCache()
                }
            }
        }
    }

    /**
     * The toast fires only for a user-triggered refresh and only when mediaPublishStatus changes
     * to 2. For example, a previous 0 and a new 2 shows it, while refreshing again with 2 does
     * not.
     */
    private fun applyUseInfo(basicInfoState: CertifiedBasicInfoState, showFeedback: Boolean) {
        val previousMediaStatus = uiState.value.basicInfoState.mediaPublishStatus
        if (showFeedback && basicInfoState.mediaPublishStatus == 2 && previousMediaStatus != 2) {
            ToastUtils.show("审核未通过")
        }

        // The step moves from 0 to 1 only on a user refresh with a type selected and basic info
        // now complete. hasCompletedBasicInfo is OR-ed, so a later load with less info never
        // clears it; only exitCertifiedDetail resets it.
        updateState { current ->
            val currentStep = if (
                showFeedback &&
                current.selectedType != null &&
                current.certifiedStep == 0 &&
                basicInfoState.isFullyCertified
            ) {
                1
            } else {
                current.certifiedStep
            }

            current.copy(
                basicInfoState = basicInfoState,
                certifiedStep = currentStep,
                hasCompletedBasicInfo = current.hasCompletedBasicInfo || basicInfoState.isFullyCertified,
                basicInfoLoaded = true
            )
        }
        maybeRestoreFromCache()
    }

    /**
     * Does nothing until both the status and the basic info are known, and nothing when a
     * certification is active or a type is already selected. If basic info is incomplete, it only
     * loads the cached type into cachedSelectedType, so selectCertifiedType can compare against it
     * without opening the detail.
     */
    private fun maybeRestoreFromCache() {
        val currentState = uiState.value
        if (!currentState.certificationStatusChecked || !currentState.basicInfoLoaded || currentState.hasActiveCertification || currentState.selectedType != null) return
        if (!currentState.basicInfoState.isFullyCertified) {
            if (currentState.cachedSelectedType == null) {
                viewModelScope.launch {
                    loadCachedType()?.let { cached ->
                        updateState { state ->
                            state.copy(cachedSelectedType = cached)
                        }
                    }
                }
            }
            return
        }

        // State is read again inside the coroutine because a type may have been selected between
        // the checks above and this launch.
        viewModelScope.launch {
            val state = uiState.value
            if (state.selectedType != null || state.hasActiveCertification) return@launch
            // The in-memory cached type is preferred, then CertifiedTypeCache. With neither,
            // nothing is restored.
            val cachedType = state.cachedSelectedType ?: loadCachedType() ?: return@launch
            val resolvedType = resolveCertifiedType(cachedType)
            updateState {
                it.copy(
                    selectedType = resolvedType,
                    certifiedStep = 1,
                    hasCompletedBasicInfo = true,
                    cachedSelectedType = resolvedType
                )
            }
        }
    }

    /**
     * Approved finishes the screen. Pending shows the waiting dialog and sets
     * hasActiveCertification, which blocks type selection and cache restore. Null, rejected and
     * any other status allow a new submission and try the cache restore.
     */
    private fun applyCertificationStatus(status: CertificationStatusRespVO?) {
        when {
            status == null -> {
                updateState { it.copy(certificationStatusChecked = true, hasActiveCertification = false) }
                maybeRestoreFromCache()
            }

            status.isCertificationApproved() -> {
                updateState { it.copy(certificationStatusChecked = true) }
                viewModelScope.launch {
                    sendEffect(CertifiedEffect.Finish)
                }
            }

            status.isCertificationPending() -> {
                updateState {
                    it.copy(
                        certificationDialogMessage = "您的认证已提交，请等待审核",
                        certificationStatusChecked = true,
                        hasActiveCertification = true
                    )
                }
            }

            status.isCertificationRejected() -> {
                updateState { it.copy(certificationStatusChecked = true, hasActiveCertification = false) }
                maybeRestoreFromCache()
            }

            else -> {
                updateState { it.copy(certificationStatusChecked = true, hasActiveCertification = false) }
                maybeRestoreFromCache()
            }
        }
    }

    /**
     * Both type and name must be non-blank. For example, type "A" with an empty name yields null
     * and the entry is filtered out.
     */
    private fun CertifyTypeRespVO.toCertifiedType(): CertifiedTypeItem? {
        val resolvedType = type?.takeIf { it.isNotBlank() } ?: return null
        val resolvedName = name?.takeIf { it.isNotBlank() } ?: return null
        return CertifiedTypeItem(
            certifyType = resolvedType,
            title = resolvedName,
            iconUrl = iconUrl,
            certifyImageUrl = certifyImageUrl
        )
    }

    /**
     * Matches by certifyType only. It falls back to the given item when the list is not loaded yet
     * or holds no match.
     */
    private fun resolveCertifiedType(type: CertifiedTypeItem): CertifiedTypeItem {
        return uiState.value.certificationTypes.find { it.certifyType == type.certifyType } ?: type
    }

    /**
     * The dialog message is cleared before Finish is sent, so the dialog is not shown again.
     */
    private fun onCertificationDialogConfirm() {
        viewModelScope.launch {
            updateState { it.copy(certificationDialogMessage = null) }
            sendEffect(CertifiedEffect.Finish)
        }
    }

    /**
     * Selection is ignored until the status has been checked, and ignored while a certification is
     * active.
     */
    private fun selectCertifiedType(type: CertifiedTypeItem) {
        val currentState = uiState.value
        if (!currentState.certificationStatusChecked) return
        if (currentState.hasActiveCertification) return

        viewModelScope.launch {
            val cachedType = currentState.cachedSelectedType ?: loadCachedType()
            // A different cached type with incomplete basic info asks for confirmation and keeps
            // the new choice as pendingChangeType. The same type, or complete basic info, enters
            // the detail directly.
            if (cachedType != null && cachedType.certifyType != type.certifyType && !currentState.basicInfoState.isFullyCertified) {
                updateState {
                    it.copy(
                        cachedSelectedType = cachedType,
                        showChangeTypeDialog = true,
                        pendingChangeType = type
                    )
                }
                return@launch
            }

            enterCertifiedDetail(type = type, shouldCache = true)
        }
    }

    /**
     * With complete basic info the screen simply finishes. Otherwise it returns to the type list
     * at step 0 and clears materials, but cachedSelectedType is kept for later comparison.
     */
    private fun exitCertifiedDetail() {
        if (uiState.value.basicInfoState.isFullyCertified) {
            viewModelScope.launch {
                sendEffect(CertifiedEffect.Finish)
            }
            return
        }
        updateState {
            it.copy(
                selectedType = null,
                certifiedStep = 0,
                hasCompletedBasicInfo = false
            )
        }
        resetMaterials()
    }

    /**
     * With no pending type, the confirm does nothing.
     */
    private fun enterSelectedCertifiedDetail() {
        val targetType = uiState.value.pendingChangeType ?: return
        enterCertifiedDetail(type = targetType, shouldCache = true)
    }

    /**
     * Closes the dialog only; the selection and the cached type stay as they were.
     */
    private fun clearCertifiedType() {
        updateState {
            it.copy(
                showChangeTypeDialog = false,
                pendingChangeType = null
            )
        }
    }

    /**
     * shouldCache is false because this type is already the cached value.
     */
    private fun reenterCertifiedDetail() {
        val cachedType = uiState.value.cachedSelectedType ?: return
        enterCertifiedDetail(type = cachedType, shouldCache = false)
    }

    /**
     * Step 1 is entered only when basic info is complete, otherwise step 0. Materials are reset so
     * photos and uploads from a previous type do not carry over. The cache write runs in its own
     * coroutine after the state change.
     */
    private fun enterCertifiedDetail(type: CertifiedTypeItem, shouldCache: Boolean) {
        val basicInfoLoadedState = uiState.value.basicInfoState.isFullyCertified
        val resolvedType = resolveCertifiedType(type)
        updateState {
            it.copy(
                selectedType = resolvedType,
                certifiedStep = if (basicInfoLoadedState) 1 else 0,
                hasCompletedBasicInfo = basicInfoLoadedState,
                cachedSelectedType = resolvedType,
                showChangeTypeDialog = false,
                pendingChangeType = null
            )
        }
        resetMaterials()
        if (shouldCache) {
            viewModelScope.launch {
                CertifiedTypeCache.save(resolvedType)
            }
        }
    }

    /**
     * Keeps at most nine items. For example, 7 existing plus 4 picked keeps the first 2 new ones;
     * the other 2 are dropped and never uploaded. Only items whose ids were not already in the
     * list are uploaded, which relies on each new item getting a fresh id.
     */
    private fun addMaterials(medias: List<LocalMedia>) {
        if (medias.isEmpty()) return
        val newItems = medias.map { CertifiedMaterialItem(localPath = it.availablePath) }
        val existingIds = uiState.value.materialItems.map { it.id }.toSet()
        val merged = (uiState.value.materialItems + newItems).take(9)
        updateState { it.copy(materialItems = merged) }
        // 只对新增项触发上传
        merged.filter { it.id !in existingIds }.forEach { item ->
            uploadMaterial(item.id, item.localPath)
        }
    }

    /**
     * The replacement is a new item with its own id, so a still-running upload for the old id
     * finds no match when it finishes and changes nothing.
     */
    private fun replaceMaterial(index: Int, path: String) {
        if (path.isBlank()) return
        val list = uiState.value.materialItems
        if (index !in list.indices) return
        val newList = list.toMutableList()
        val item = CertifiedMaterialItem(localPath = path)
        newList[index] = item
        updateState { it.copy(materialItems = newList) }
        uploadMaterial(item.id, path)
    }

    /**
     * A still-running upload for a removed item finds no matching id and leaves the list
     * unchanged.
     */
    private fun removeMaterial(itemId: String) {
        updateState { it.copy(materialItems = it.materialItems.filterNot { item -> item.id == itemId }) }
    }

    // ========== 上传到 OSS ==========

    private fun uploadMaterial(itemId: String, path: String) {
        // When the upload ends, only the item with this id is updated, so other items added or
        // removed meanwhile are untouched.
        viewModelScope.launch {
            val url = uploadToOss(path)
            updateState { s ->
                val newList = s.materialItems.mapNotNull { item ->
                    if (item.id != itemId) return@mapNotNull item
                    // A failed upload removes the item entirely and shows a toast, so the user
                    // must pick it again. A success stores the remote URL and marks the item
                    // Success.
                    if (url.isNullOrBlank()) {
                        ToastUtils.show("资料上传失败，请重试")
                        return@mapNotNull null
                    }
                    item.copy(uploadState = CertifiedMaterialUploadState.Success, remoteUrl = url)
                }
                s.copy(materialItems = newList)
            }
        }
    }



    /**
     * 将本地文件或 URI 上传至 OSS，返回 URL。
     * 失败返回 null。
     */
    private suspend fun uploadToOss(path: String): String? = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher. If parsing throws, uri stays null and the path is handled as
        // a plain file path.
        val uri = runCatching { Uri.parse(path) }.getOrNull()
        val objectKey = ObjectKeyGenerator.generateMediaKey(context, uri, path, false)
        val scheme = uri?.scheme?.lowercase()

        // The upload method is chosen by scheme: content URIs go through the content resolver, and
        // file URIs use their decoded path. Anything else, such as "/sdcard/a.jpg" with no scheme,
        // is passed on as the raw path. In the content branch, uri is non-null because a scheme
        // was read from it.
        val result = when (scheme) {
            // content:// URI
            ContentResolver.SCHEME_CONTENT -> OssUploader.uploadUri(
                context.contentResolver,
                uri!!,
                objectKey
            )
            // file:// URI
            ContentResolver.SCHEME_FILE -> OssUploader.uploadFile(uri?.path.orEmpty(), objectKey)
            // 纯路径字符串
            else -> OssUploader.uploadFile(path, objectKey)
        }

        // Failures are logged with code and message and return null. Every caller treats null or
        // blank as a failed upload.
        when (result) {
            is UploadResult.UploadSuccess -> result.url
            is UploadResult.UploadFailure -> {
                AppLogger.warn(TAG, "上传失败->code:${result.code}, msg:${result.message}")
                null
            }
        }
    }

    /**
     * Also clears agreed and isSubmitting, so re-entering a type starts with an unchecked
     * agreement and no spinner.
     */
    private fun resetMaterials() {
        updateState {
            it.copy(
                materialItems = emptyList(),
                idCardFrontPath = null,
                idCardBackPath = null,
                agreed = false,
                isSubmitting = false
            )
        }
    }

    // ========== 提交认证 ==========

    private fun submitCertification() {
        // The snapshot taken here is used for the whole submission, so edits made while uploads
        // are running do not reach the request.
        val state = uiState.value
        if (!state.canSubmit) return

        viewModelScope.launch {
            updateState { it.copy(isSubmitting = true) }

            // 将手持照正面（身份证）路径解析为远端 URL（本地路径则先上传）
            val certifyHeadFrontUrl = resolveRemoteUrl(state.idCardFrontPath.orEmpty())
            // The front photo is resolved first. If it fails, the back photo is never uploaded.
            if (certifyHeadFrontUrl.isNullOrBlank()) {
                updateState { it.copy(isSubmitting = false) }
                ToastUtils.show("手持人像照片上传失败")
                return@launch
            }

            // 将手持照反面（国徽）路径解析为远端 URL（本地路径则先上传）
            val certifyHeadBackUrl = resolveRemoteUrl(state.idCardBackPath.orEmpty())
            if (certifyHeadBackUrl.isNullOrBlank()) {
                updateState { it.copy(isSubmitting = false) }
                ToastUtils.show("手持国徽照片上传失败")
                return@launch
            }

            // 取已上传成功的资料图片远端 URL，逗号拼接后传入 proofSrcs
            val proofSrcs = state.materialItems
                .filter { it.uploadState == CertifiedMaterialUploadState.Success && !it.remoteUrl.isNullOrBlank() }
                .mapNotNull { it.remoteUrl }
                .joinToString(",")
                .takeIf { it.isNotBlank() }

            // Only materials already marked Success with a URL are sent; items still uploading are
            // left out. For example, two finished and one pending gives "u1,u2", and none gives
            // null.
            val dto = CertificationSubmitDto(
                certifyType = state.selectedType?.certifyType.orEmpty(),
                portraitPhoto = certifyHeadFrontUrl,
                nationalEmblemPhoto = certifyHeadBackUrl,
                materials = proofSrcs
            )

            // On success the pending dialog appears, and confirming it finishes the screen through
            // onCertificationDialogConfirm. On failure the server message is shown, or a fallback
            // when the message is blank.
            when (val result = userRepository.submitCertification(dto)) {
                is ResultWrapper.Success -> {
                    updateState {
                        it.copy(
                            isSubmitting = false,
                            certificationDialogMessage = "您的认证已提交，请等待审核"
                        )
                    }
                }

                is ResultWrapper.Failure -> {
                    updateState { it.copy(isSubmitting = false) }
                    ToastUtils.show(result.exception.message.orEmpty().ifBlank { "提交失败" })
                }
            }
        }
    }

    /** 将路径解析为远端 URL：已是远端 http(s) 地址直接返回，本地路径则先上传再返回。 */
    private suspend fun resolveRemoteUrl(path: String): String? {
        return if (path.startsWith("http://", ignoreCase = true) ||
            path.startsWith("https://", ignoreCase = true)
        ) {
            path
        } else {
            uploadToOss(path)
        }
    }

    companion object {
        const val TAG = "CertifiedMaterialViewModel"

        /**
         * Null user info yields no phone, no ID card and status 0. The constructor takes hasIdCard
         * before hasPhone.
         */
        fun toBasicInfoState(useInfo: UseInfoVO?): CertifiedBasicInfoState {
            val hasPhone = useInfo?.phone.orEmpty().isNotBlank()
            val hasIdCard = !useInfo?.idCard.isNullOrBlank()
            val mediaPublishStatus = useInfo?.firstMediaPublishStatus ?: 0
            return CertifiedBasicInfoState(hasIdCard, hasPhone, mediaPublishStatus)
        }
    }
}
