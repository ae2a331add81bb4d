/*
 * Pairs the VideoFeedViewModel class name string with a typed field of that class, so the name and
 * the type are kept together when code is shrunk.
 */
package com.solvotor.recreation.ui.videofeed;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class VideoFeedViewModelNameHolder {
    public static String viewModelClassName = "com.solvotor.recreation.ui.videofeed.VideoFeedViewModel";

    @KeepFieldType
    public static VideoFeedViewModel keepViewModelType;
}
