/*
 * Draws the empty-album placeholder icon as a Compose function object that takes no parameters of
 * its own. The single shared Instance is wrapped into a composable lambda by
 * OtherPersonalAlbumSingletons. Compose calls invoke with the composer and the change flags, and
 * invoke forwards them to drawEmptyAlbumIcon.
 */
package com.solvotor.personal.ui.component;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.res.PainterResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EmptyAlbumIconLambda implements Function2 {
    public static final EmptyAlbumIconLambda Instance = new EmptyAlbumIconLambda();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void drawEmptyAlbumIcon(Composer composer, int changed) {
        // When the low two bits of changed equal 2, the caller has not forced recomposition, so a
        // skipping composer reuses the earlier output; a value of 3 never takes this path.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(631184680, changed, -1, "com.solvotor.personal.ui.component.ComposableSingletons$OtherPersonalAlbumSectionKt.lambda-1.<anonymous> (OtherPersonalAlbumSection.kt:132)");
        }
        // A null content description marks the icon as decorative for accessibility, and an
        // unspecified color leaves the drawable untinted.
        IconKt.Icon_ww6aTOc_3(PainterResources_androidKt.painterResource(com.solvotor.resource.R.drawable.ic_images_empty, composer, 0), (String) null, (Modifier) null, Color.Companion.getUnspecified_0d7_KjU(), composer, 3120, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        // These casts throw ClassCastException if anything other than a Composer and a Number is
        // passed in.
        drawEmptyAlbumIcon((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
