/*
 * Stand-in for VasDolly's channel reader (com.tencent.vasdolly.helper), written for this project:
 * no registry serves it. Only a channel-packaged APK carries a channel, and this build packages
 * none, so there is no channel to read.
 */
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        return null;
    }
}
