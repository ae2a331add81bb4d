/*
 * Keeps VideoFeedViewModel's fully qualified name as a string beside a field typed with that
 * class, so a code shrinker keeps the class and can rewrite the name together with it.
 */
package com.solvotor.recreation.ui.videofeed;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class VideoFeedViewModelKeyHolder {
    public static String viewModelClassName = "com.solvotor.recreation.ui.videofeed.VideoFeedViewModel";

    @KeepFieldType
    public static VideoFeedViewModel keepViewModelType;
}
