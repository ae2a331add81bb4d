/*
 * Holds one shared string constant, "3", on a stateless singleton reached through its INSTANCE
 * field.
 */
package app.theme;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class Defaults {
    @NotNull
    public static final Defaults INSTANCE = new Defaults();
    public static final int STABILITY_VERSION = 0;
    @NotNull
    public static final String DEFAULT_VALUE = "3";
}
