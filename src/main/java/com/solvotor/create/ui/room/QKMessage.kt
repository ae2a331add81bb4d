/*
 * Holds one chat message as an immutable value read from JSON by Gson, with every field defaulting
 * to null, false or 0L.
 */
package com.solvotor.create.ui.room

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from renaming the class or its fields, since Gson matches JSON keys to
 * field names by reflection; only uid reads a different key, "UId". Every parameter has a default,
 * so Kotlin emits a no-arg constructor that Gson calls, and keys missing from the JSON keep these
 * defaults.
 */
@Keep
data class QKMessage(
   @SerializedName("UId")
   val uid: String? = null,
  val canIncludeExpansion : Boolean = false,
  val channelId : String? = null,
  val content : QKMessageContentWrapper? = null,
  val conversationType : String? = null,
  val directedUserIds : List<String>? = null,
  val disableUpdateLastMessage : Boolean=false,
  val expansion : Map<String,String>? = null,
  val expansionEx : Map<String,String>? = null,
  val extra : String? = null,
  val hasChanged : Boolean = false,
  val isEmptyContent : Boolean = false,
  val isOffline : Boolean = false,
  val mayHasMoreMessagesBefore : Boolean = false,
  val messageConfig : QKMessageConfig? = null,
  val messageDirection : String? = null,
  val messageId : Long = 0L,
  val messagePushConfig : QKMessagePushConfig? = null,
  val needReceipt : Boolean = false,
  val objectName : String? = null,
  val readReceiptInfo : QKReadReceiptInfo? = null,
  val readReceiptInfoV4 : QKReadReceiptInfoV4? = null,
  val readTime : Long = 0L,
  val receivedStatus : QKReceivedStatus? = null,
  val receivedTime : Long = 0L,
  val senderUserId : String? = null,
  val sentReceipt : Boolean = false,
  val sentStatus : String? = null,
  val sentTime : Long = 0L,
  val targetId : String? = null
)
