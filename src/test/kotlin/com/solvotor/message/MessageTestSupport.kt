package com.solvotor.message

import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.solvotor.common.base.BaseViewModel
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.MediaWorkAuditFirstWorkDto
import com.solvotor.common.model.dto.MediaWorkCommentCreateDto
import com.solvotor.common.model.dto.MediaWorkCreateDto
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mvi.UiEffect
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

/** Runs the main looper until [done] holds; the repositories answer on IO threads meanwhile. */
fun idleUntil(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(10)
    }
}

/** The effects a view model sends from now on. */
fun BaseViewModel<*, *>.recordEffects(): List<UiEffect> {
    val seen = mutableListOf<UiEffect>()
    viewModelScope.launch { effectFlow.collect { seen += it } }
    shadowOf(Looper.getMainLooper()).idle()
    return seen
}

fun <T> ResultWrapper<T>.ok(): T = (this as? ResultWrapper.Success)?.data ?: error("expected success, got $this")

/**
 * An author whose first work was rejected (a review message) and whom a fan followed, then liked
 * and commented that work (three interactions). Leaves the author logged in.
 */
class Inbox(author: String, fan: String) {
    val authorId: Int = runBlocking { StubBackend.login(author).userId }
    val workId: Long = runBlocking {
        media.createMediaWork(MediaWorkCreateDto("夜景", "第一张", 1, "http://x/n.png", null, null, 1)).ok().also {
            media.auditFirstMediaWork(MediaWorkAuditFirstWorkDto(it, -1, "画面模糊")).ok()
        }
    }
    val fanId: Int = runBlocking {
        StubBackend.login(fan).userId.also {
            UserRepositoryImpl().fetchUserFollowCount(authorId).ok()
            media.likeMediaWork(MediaWorkLikeDto(workId, true)).ok()
            media.createMediaWorkComment(MediaWorkCommentCreateDto(workId, "真好看", null, null, null)).ok()
            StubBackend.login(author)
        }
    }

    val fanName: String get() = StubBackend.state("user").single { it["id"].asInt == fanId }["nickname"].asString

    private companion object {
        val media = RecreationRepositoryImpl()
    }
}
