/*
 * Loads the certification state for the publish entrance. It first checks
 * appConfigRepository.hasUpdate. Only when that returns true does it request the certification
 * status from userRepository and write the result into PublishEntranceUiState. onEvent routes
 * LoadCertificationStatus to loadCertificationStatus, which can also be called directly.
 */
package com.solvotor.publish.viewmodel

import androidx.lifecycle.viewModelScope
import api.AppConfigApi
import api.UserService
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.vo.CertificationStatusRespVO
import com.solvotor.common.model.vo.isCertificationApproved
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

//提审状态
@HiltViewModel
class PublishEntranceViewModel @Inject constructor(
    private val userRepository: UserService,
    private val appConfigRepository: AppConfigApi,
) : BaseViewModel<PublishEntranceUiState,CertificationState>() {

    override fun createInitialState(): PublishEntranceUiState {
        return PublishEntranceUiState()
    }

    /**
     * 应用实名认证状态
     *
     * @param vo 实名认证响应属性
     */
    private fun handleCertificationStatus(vo: CertificationStatusRespVO?) {
        updateState {
            // isCertificationApproved is called on a possibly null vo. certificationStatusLoaded
            // stores the approval result, so a successful but unapproved response leaves it false.
            val approved = vo.isCertificationApproved()
            copy(
                certificationEnabled = true,
                certificationStatusLoaded = approved,
                isLoading = false,
                certificationAuditStatus = vo?.auditStatus
            )
        }
    }

    /**
     * 加载提审状态
     *
     */
    fun loadCertificationStatus() {
        viewModelScope.launch {
            // hasUpdate may be null. The != true test below treats null the same as false.
            val hasUpdate = appConfigRepository.hasUpdate()
            // Without an update, certification is disabled and counts as loaded, and no
            // certification request is made. Every path sets loading to false.
            if (hasUpdate != true) {
                updateState {
                    copy(
                        certificationEnabled = false,
                        certificationStatusLoaded = true,
                        isLoading = false,
                        certificationAuditStatus = null
                    )
                }
                return@launch
            }
            // Certification is marked enabled before the request starts, while isLoading is left
            // unchanged until the result arrives.
            updateState { copy(certificationEnabled = true) }
            when (val wrapper = userRepository.fetchCertificationStatus()) {
                is ResultWrapper.Success -> {
                    handleCertificationStatus(wrapper.data)
                }

                is ResultWrapper.Failure -> {
                    // On Failure, certificationEnabled keeps the true value set above, and the
                    // status is marked not loaded with no audit status.
                    updateState {
                        copy(
                            certificationStatusLoaded = false,
                            isLoading = false,
                            certificationAuditStatus = null
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the LoadCertificationStatus event is handled. Each event starts a new coroutine, so
     * repeated events can run overlapping loads.
     */
    override fun onEvent(event: CertificationState) {
        when (event) {
            is CertificationState.LoadCertificationStatus -> {
                loadCertificationStatus()
            }
        }
    }
}
