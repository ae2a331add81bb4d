package com.solvotor.common.sdk

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.solvotor.common.utils.DataStoreManager
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongCloudServer
import io.rong.imlib.RongCoreClient
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.InitOption
import io.rong.imlib.model.Message
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Room chat through the app's RongImConnector and ChatRoomManager against the RongCloud stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RongChatRoomTest {

    /**
     * Runs the tasks queued on the main looper, so callbacks posted there have run before the next
     * assertion reads their results.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aRoomMessageComesBackThroughTheRoomListenerAndItsHistory() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        DataStoreManager.init(app)
        RongCoreClient.init(app, "app-key", InitOption.Builder().build())
        // What the backend does for a user and a room.
        val token = RongCloudServer.getToken("7001")
        RongCloudServer.createChatRoom("8001")
        RongCloudServer.createChatRoom("8002")

        var connectedAs: String? = null
        runBlocking {
            RongImConnector.connect(token, object : RongImConnector.ConnectListener {
                override fun onSuccess(userId: String?) { connectedAs = userId }
                override fun onTokenExpired() = Unit
                override fun onTimeout() = Unit
                override fun onError(errorCode: RongIMClient.ConnectionErrorCode) = Unit
                override fun onDatabaseOpened(isSuccess: Boolean) = Unit
            })
        }
        idle()
        // Connecting with the token issued for 7001 must report 7001 as the user id.
        assertEquals("7001", connectedAs)

        var members = 0
        val joinListener = object : ChatRoomManager.ChatRoomJoinListener {
            override fun onJoined(info: ChatRoomManager.ChatRoomJoinInfo) { members = info.memberCount }
            override fun onError(code: IRongCoreEnum.CoreErrorCode) = Unit
        }
        // Only the first join carries a listener, and it must report a member count of 1.
        ChatRoomManager.joinChatRoom("8001", listener = joinListener)
        ChatRoomManager.joinChatRoom("8002")
        val received = mutableListOf<Message>()
        ChatRoomManager.registerMessageListener("8001", object : ChatRoomManager.MessageReceiveListener {
            override fun onMessage(message: Message) { received += message }
        })
        idle()
        assertEquals(1, members)

        // The backend publishes what a member sends; a message of the other room stays out.
        RongCloudServer.publishChatRoomMessage("7002", "8001", "{\"content\":\"hello\"}")
        // This one goes to 8002, which has no registered listener, so received must hold only the
        // 8001 message.
        RongCloudServer.publishChatRoomMessage("7002", "8002", "{\"content\":\"elsewhere\"}")
        idle()
        assertEquals(listOf("7002" to "8001"), received.map { it.senderUserId to it.targetId })

        var history: List<Message> = emptyList()
        ChatRoomManager.getChatRoomHistory("8001", callback = object : ChatRoomManager.MessageHistoryListener {
            override fun onSuccess(messages: List<Message>, timestamp: Long?) { history = messages }
            override fun onError(errorCode: IRongCoreEnum.CoreErrorCode) = Unit
        })
        idle()
        // The history of 8001 must list the same message ids, in the same order, as the listener
        // received.
        assertEquals(received.map { it.messageId }, history.map { it.messageId })
    }
}
