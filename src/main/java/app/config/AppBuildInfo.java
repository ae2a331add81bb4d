/*
 * Compile-time constants for the application ID, debug flag and build type.
 */
package app.config;

public final class AppBuildInfo {
    public static final String APPLICATION_ID = "com.example.message";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
