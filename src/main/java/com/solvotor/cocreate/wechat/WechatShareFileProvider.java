/*
 * Subclasses FileProvider without changes, giving a distinct class that can be registered as a
 * separate provider.
 */
package com.solvotor.cocreate.wechat;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.core.content.FileProvider;

/**
 * 微信分享fileProvider
 */
@StabilityInferred(parameters = 1)
public final class WechatShareFileProvider extends FileProvider {
    public static final int $stable = 0;
}
