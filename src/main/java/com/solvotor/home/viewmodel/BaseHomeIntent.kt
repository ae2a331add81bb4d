/*
 * Abstract base for home-screen intents; every subclass is a UiEvent.
 */
package com.solvotor.home.viewmodel

import mvi.UiEvent

abstract class BaseHomeIntent : UiEvent
