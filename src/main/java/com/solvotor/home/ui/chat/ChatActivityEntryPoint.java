/*
 * Declares the hook installed in the activity component; Hilt_ChatActivity casts its component to
 * this type to inject a ChatActivity.
 */
package com.solvotor.home.ui.chat;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChatActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ChatActivityEntryPoint {
  void injectChatActivity(ChatActivity activity);
}
