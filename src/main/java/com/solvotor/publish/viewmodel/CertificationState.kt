/*
 * Single UI event that requests loading of the certification status.
 */
package com.solvotor.publish.viewmodel

import mvi.UiEvent

sealed class CertificationState : UiEvent {
    /** 加载认证状态 */
    data object LoadCertificationStatus : CertificationState()
}
