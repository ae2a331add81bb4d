/*
 * One-time UI effects for the certification screen; this sealed hierarchy holds only Finish.
 */
package com.solvotor.personal.ui.certified

import mvi.UiEffect

sealed class CertifiedEffect : UiEffect {
    /** 结束当前页面。 */
    data object Finish : CertifiedEffect()
}
