/*
 * Builds a nested scroll connection that locks mostly horizontal gestures to the horizontal axis.
 * Offsets and velocities arrive packed in longs, with x in the high 32 bits and y in the low 32
 * bits. The pre-phase callbacks consume the vertical part when horizontal motion dominates. The
 * post-phase callbacks consume all leftover motion when the horizontal part was already used. Only
 * the two scroll callbacks filter by source.
 */
package com.solvotor.ui.widget.looks;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;
import androidx.compose.ui.input.nestedscroll.NestedScrollSource;
import androidx.compose.ui.unit.Velocity;
import androidx.compose.ui.unit.VelocityKt;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public final class MediaAlbumGalleryNestedScrollKt {

    /**
     * An alias for isUserInputOrDrag, used by both scroll callbacks.
     */
    public static final boolean isUserDriven(int source) {
        return isUserInputOrDrag(source);
    }

    public static final boolean isUserInputOrDrag(int source) {
        NestedScrollSource.Companion c = NestedScrollSource.Companion;
        return NestedScrollSource.equals_impl0(source, c.getUserInput_WNlRxjI()) ||
                NestedScrollSource.equals_impl0(source, c.getDrag_WNlRxjI());
    }

    @NotNull
    public static final NestedScrollConnection createNestedScrollConnection() {
        return new NestedScrollConnection() {

            @Override
            public long onPreScroll_OzD1aCk(long available, int source) {
                long it;
                // Scroll from any other source, such as a fling or a side effect, consumes nothing
                // here.
                if (!isUserDriven(source)) {
                    it = Offset.Companion.getZero_F1C5BW0();
                } else {
                    // Reads x from the high 32 bits and y from the low 32 bits as float bit
                    // patterns, comparing magnitudes so that direction does not matter.
                    float horizontal = Math.abs(Float.intBitsToFloat((int)(available >>> 32)));
                    int packedValue = (int) (available & 0x00000000ffffffffL);
                    float vertical = Math.abs(Float.intBitsToFloat(packedValue));
                    // Example: available (12, -5) gives 12 > 5, so the result is (0, -5) and all
                    // vertical motion is consumed. A tie such as (5, 5) consumes nothing.
                    if (horizontal > vertical) {
                        // 横向为主时消费掉全部纵向分量
                        float y = Float.intBitsToFloat(packedValue);
                        // Repacks with x as 0.0 in the high half and the original y in the low
                        // half. The 0xFFFFFFFF mask stops y's sign extension from overwriting x.
                        it = Offset.constructor_impl(Float.floatToRawIntBits(y) & 0xFFFFFFFFL |
                                        (long)Float.floatToRawIntBits(0.0f) << 32);
                    } else {
                        it = Offset.Companion.getZero_F1C5BW0();
                    }
                }
                return it;
            }

            @Override
            public long onPostScroll_DzOQY0M(long consumed, long available, int source) {
                if (!isUserDriven(source)) {
                    return Offset.Companion.getZero_F1C5BW0();
                } else {
                    float dxCon = Math.abs(Float.intBitsToFloat((int)(consumed >>> 32)));
                    float dyCon = Math.abs(Float.intBitsToFloat((int) (consumed & 0x00000000ffffffffL)));
                    // All remaining motion is consumed only when the child consumed some
                    // horizontal motion and at least as much horizontal as vertical. For example,
                    // consumed (8, 2) returns available, while consumed (0, 0) or (2, 8) returns
                    // zero.
                    return !(dxCon >= dyCon) || !(dxCon > 0.0F) ? Offset.Companion.getZero_F1C5BW0() : available;
                }
            }

            @Override
            public Object onPreFling_QWom1Mo(long available, @NotNull Continuation<? super Velocity> continuation) {
                float vx;
                // Follows onPreScroll with no source check. When |vx| > |vy| the vertical velocity
                // is consumed, so (900, 300) returns (0, 300). Otherwise zero is consumed.
                if (!(Math.abs(Velocity.getX_impl(available)) > Math.abs(Velocity.getY_impl(available)))) {
                    return Velocity.box_impl(Velocity.Companion.getZero_9UxMQ8M());
                } else {
                    vx = 0.0F;
                    float vy = Velocity.getY_impl(available);
                    return Velocity.box_impl(VelocityKt.Velocity(vx, vy));
                }
            }

            @Override
            public Object onPostFling_RZ2iAVY(long consumed, long available, @NotNull Continuation<? super Velocity> continuation) {
                long result;
                // All leftover velocity is consumed when the child's consumed velocity was mainly
                // horizontal and nonzero, or when the leftover itself is mainly horizontal.
                // Otherwise nothing is consumed.
                if (Math.abs(Velocity.getX_impl(consumed)) >= Math.abs(Velocity.getY_impl(consumed)) && Math.abs(Velocity.getX_impl(consumed)) > 0.0F) {
                    result = available;
                } else if (Math.abs(Velocity.getX_impl(available)) > Math.abs(Velocity.getY_impl(available))) {
                    result = available;
                } else {
                    result = Velocity.Companion.getZero_9UxMQ8M();
                }
                return Velocity.box_impl(result);
            }
        };
    }
}
