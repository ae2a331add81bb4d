/*
 * Sealed base type for one-off publish UI effects.
 */
package com.solvotor.publish.viewmodel

import mvi.UiEffect

sealed class PublishEvent : UiEffect
