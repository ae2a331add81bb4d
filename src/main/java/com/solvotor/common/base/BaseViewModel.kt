package com.solvotor.common.base

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import mvi.UiEffect
import mvi.UiEvent
import mvi.UiState

abstract class BaseViewModel<State : UiState, Event : UiEvent> : ViewModel() {

    // 事件流
    private val events = MutableSharedFlow<Event>()
    val eventFlow: SharedFlow<Event> = events.asSharedFlow()
    // 副作用流
    private val effects = MutableSharedFlow<UiEffect>()
    val effectFlow: SharedFlow<UiEffect> = effects.asSharedFlow()

    //推送事件
    suspend fun sendEvent(event: Event) {
        events.emit(event)
    }

    suspend fun sendEffect(effect: UiEffect) {
        effects.emit(effect)
    }
    // UI 状态流：追踪当前界面所有数据的最新快照
    private lateinit var _uiState: MutableStateFlow<State>
    val uiState: StateFlow<State>
        get() = _uiState.asStateFlow()

    init {
        // This runs inside the base constructor, so createInitialState must not read subclass
        // properties, which are not yet set.
        _uiState = MutableStateFlow(createInitialState())
    }

    // 创建初始状态：子类必须实现，返回该页面的初始 UiState
    abstract fun createInitialState(): State

    // 事件处理：由子类实现
    abstract fun onEvent(event: Event)

    /*
     * 状态更新工具函数：通过传入的 update 函数安全地更新 UI 状态。
     * 使用 compareAndSet 保证线程安全，避免并发更新丢失。
     *
     * @param update 接收当前状态，返回新状态的函数
     */
    fun updateState(update: State.(State) -> State) {
        // The lambda is retried if another update wins, so it may run more than once and should
        // have no side effects. It gets the current state both as receiver and as argument.
        _uiState.update { it.update(it) }
    }
}
