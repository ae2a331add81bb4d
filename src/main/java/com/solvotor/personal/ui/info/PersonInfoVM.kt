/*
 * Backs the personal info screen by holding the displayed profile in UI state and turning screen
 * intents into profile loads, edits and avatar uploads. onEvent routes each intent to a handler.
 * Each edit builds a full request from the current state, with gender text turned back into a
 * number. After the server saves, the profile is fetched again, cached, and written back into
 * state before the InfoUpdated effect is sent. A picked image is uploaded first, and its returned
 * URL is then saved as the avatar.
 */
package com.solvotor.personal.ui.info

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.GsonUtils
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.UseInfoVO
import com.solvotor.common.model.vo.request.UseInfoRequestVO
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import com.solvotor.common.utils.oss.ObjectKeyGenerator
import com.solvotor.common.utils.oss.OssUploader
import com.solvotor.common.utils.oss.UploadResult
import com.solvotor.ui.widget.VisibilityState
import api.UserService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class PersonInfoVM @Inject constructor(
    private val userRepository: UserService,
    @ApplicationContext private val appContext: Context,
) : BaseViewModel<PersonInfoUiState, PersonInfoIntent>() {

    /**
     * Flags the view can observe. The three click intents only call show() on saveFlag, pickFlag
     * or clearFlag, and never change state or call the server.
     */
    val saveFlag = VisibilityState(false)
    val uploadFlag = VisibilityState(false)
    val pickFlag = VisibilityState(false)
    val clearFlag = VisibilityState(false)

    override fun createInitialState() = PersonInfoUiState()
    /**
     * Handlers that launch coroutines return at once, so the results arrive later through
     * updateState or sendEffect.
     */
    override fun onEvent(event: PersonInfoIntent) {
        when (event) {
            is PersonInfoIntent.LoadDate -> {
                fetchUserInfo()
            }

            is PersonInfoIntent.InitFromPrefill -> {
                initFromPrefill(event)
            }

            is PersonInfoIntent.OnNicknameClick -> {
                triggerSave()
            }

            is PersonInfoIntent.OnGenderClick -> {
                triggerPick()
            }

            is PersonInfoIntent.OnBirthdayClick -> {
                triggerClear()
            }

            is PersonInfoIntent.UpdateNickname -> {
                updateNickname(event.nickname)
            }

            is PersonInfoIntent.UpdateGender -> {
                updateGender(event.gender)
            }

            is PersonInfoIntent.UpdateBirthday -> {
                updateBirthday(event.birthday)
            }

            is PersonInfoIntent.UpdateAvatar -> {
                uploadAvatar(event.avatarUrl)
            }
        }
    }

    /** 获取用户信息 */
    private fun fetchUserInfo() {
        viewModelScope.launch {
            //获取用户信息
            when (val concreteDataResult = userRepository.fetchUserInfo(UserUtil.getUserId())) {
                is ResultWrapper.Success -> {
                    // A success with null data ends here, so neither the cache nor the state
                    // changes.
                    val data = concreteDataResult.data ?: return@launch
                    //缓存用户信息
                    UserUtil.saveUserInfo(GsonUtils.toJson(data))
                    //显示信息
                    val sexText = when (data.sex) {
                        1 -> "男"
                        2 -> "女"
                        else -> "未设置"
                    }
                    updateState {
                        copy(
                            infoDate = infoDate.copy(
                                nickname = data.nickname.orEmpty(),
                                virtualId = data.virtualId?.toString().orEmpty(),
                                gender = sexText,
                                birthday = data.birthday.orEmpty(),
                                avatarUrl = data.avatar.orEmpty()
                            )
                        )
                    }
                }

                else -> {}
            }
        }
    }

    /** 更新生日 */
    fun updateBirthday(birthday: String) {
        updateState { copy(infoDate = infoDate.copy(birthday = birthday)) }
        // Gender text is mapped back to its code, so "未设置" or any unknown text is sent as 0.
        val sexInt = when (uiState.value.infoDate.gender) {
            "男" -> 1
            "女" -> 2
            else -> 0
        }
        // Nickname and avatar come from the current state, so only the birthday changes in this
        // request.
        saveUserInfo(
            UseInfoRequestVO(
                avatar = uiState.value.infoDate.avatarUrl,
                birthday = birthday,
                nickname = uiState.value.infoDate.nickname,
                sex = sexInt
            )
        )

    }

    /** 更新性别 */
    fun updateGender(gender: String) {
        updateState { copy(infoDate = infoDate.copy(gender = gender)) }
        val sexInt = when (gender) {
            "男" -> 1
            "女" -> 2
            else -> 0
        }
        saveUserInfo(
            UseInfoRequestVO(
                avatar = uiState.value.infoDate.avatarUrl,
                birthday = uiState.value.infoDate.birthday,
                nickname = uiState.value.infoDate.nickname,
                sex = sexInt
            )
        )
    }

    /** 保存用户信息 */
    fun saveUserInfo(info: UseInfoRequestVO) {
        // The request runs in its own coroutine, so callers return before the server answers.
        viewModelScope.launch {
            val requestResult = userRepository.saveUserInfo(info)
            if (requestResult is ResultWrapper.Success) {
                // On success the profile is fetched again, and that is how the screen and the
                // cache pick up the saved values. The effect is sent without waiting for that
                // fetch to finish.
                fetchUserInfo()
                sendEffect(PersonInfoEvent.InfoUpdated)
            }
            if (requestResult is ResultWrapper.Failure) {
                AppLogger.debug(
                    "PersonInfoVM",
                    "请求失败${(requestResult as ResultWrapper.Failure).exception}"
                )
            }
        }
    }

    fun updateNickname(nickname: String) {
        // A blank nickname is dropped with no message. A nickname of one character, such as "a",
        // shows a toast and is also not sent.
        if (nickname.isBlank()) {
            return
        }
        if (nickname.count() < 2) {
            ToastUtils.showToast("昵称至少2个字符", duration = 3)
            return
        }
        val sexInt = when (uiState.value.infoDate.gender) {
            "男" -> 1
            "女" -> 2
            else -> 0
        }
        // State is not changed here, so the new nickname appears only after a successful save
        // triggers fetchUserInfo.
        saveUserInfo(
            UseInfoRequestVO(
                avatar = uiState.value.infoDate.avatarUrl,
                birthday = uiState.value.infoDate.birthday,
                nickname = nickname,
                sex = sexInt
            )
        )
    }

    /** 上传图片 */
    fun uploadImage(filePath: String) {
        viewModelScope.launch {
            AppLogger.debug("PersonInfoVM", filePath)

            // If parsing throws, uri is null, and the raw path is still used to build the key and
            // to upload the file.
            val uri = runCatching { Uri.parse(filePath) }.getOrNull()
            val objectKey = ObjectKeyGenerator.generateImageKey(appContext, uri, filePath)

            // The upload path is chosen by scheme. A content URI is streamed through the content
            // resolver, and a file URI uploads its path part. Anything else, such as
            // "/sdcard/a.jpg" with no scheme, uploads filePath as given.
            val result = when (uri?.scheme?.lowercase()) {
                "content" -> OssUploader.uploadUri(
                    resolver = appContext.contentResolver,
                    uri = uri,
                    key = objectKey
                )

                "file" -> OssUploader.uploadFile(
                    filePath = uri.path.orEmpty(),
                    key = objectKey
                )

                else -> OssUploader.uploadFile(
                    filePath = filePath,
                    key = objectKey
                )
            }

            when (result) {
                is UploadResult.UploadSuccess -> {
                    AppLogger.debug("PersonInfoVM", "上传成功->${result.url}")
                    // This request carries only the avatar URL, and saveUserInfo launches its own
                    // coroutine. The state update on the next line therefore runs before the
                    // server replies.
                    saveUserInfo(
                        UseInfoRequestVO(
                            avatar = result.url
                        )
                    )
                    updateState { copy(infoDate = infoDate.copy(avatarUrl = result.url)) }
                }

                is UploadResult.UploadFailure -> {
                    ToastUtils.showToast("上传失败", duration = 3)
                    AppLogger.error(
                        "PersonInfoVM",
                        "上传失败->code:${result.code}, msg:${result.message}"
                    )
                }
            }
        }
    }

    /**
     * 上传图片
     * @param path 图片路径
     */
    fun uploadAvatar(path: String) {
        uploadImage(path)
    }

    fun initFromPrefill(prefill: PersonInfoIntent.InitFromPrefill) {
        viewModelScope.launch {
            // The virtual id always comes from the cached user info that fetchUserInfo writes,
            // never from the prefill.
            val vo = UserUtil.getUserInfo()
            val virtualId = vo?.virtualId?.toString().orEmpty()
            // Each prefilled field replaces the current value only when it is not blank. For
            // example, a prefill nickname of "" keeps the nickname already in state, while a
            // prefill nickname of "Tom" replaces it.
            updateState {
                val info = infoDate
                copy(
                    infoDate = info.copy(
                        nickname = prefill.infoPre.nickname.ifBlank { info.nickname },
                        virtualId = virtualId.ifBlank { info.virtualId },
                        gender = prefill.infoPre.gender.ifBlank { info.gender },
                        birthday = prefill.infoPre.birthday.ifBlank { info.birthday },
                        avatarUrl = prefill.infoPre.avatarUrl.ifBlank { info.avatarUrl }
                    )
                )
            }
        }
    }

    fun triggerSave() {
        saveFlag.show()
    }

    fun triggerPick() {
        pickFlag.show()
    }

    fun triggerClear() {
        clearFlag.show()
    }
}
