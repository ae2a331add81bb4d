/*
 * Declares a suspending client whose refresh resumes with OssStsCredentials and whose release
 * resumes with Unit, each taking a Continuation.
 */
package com.solvotor.common.utils.oss;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OssClient {
    @Nullable
    Object refresh(@NotNull Continuation<? super OssStsCredentials> $completion);
    @Nullable
    Object release(@NotNull Continuation<? super Unit> $completion);
    public static final class Defaults {
        @Nullable
        public static Object release(@NotNull OssClient ossClient, @NotNull Continuation<? super Unit> completion) {
            // The default release does no work and completes at once with Unit.
            return Unit.INSTANCE;
        }
    }
}
