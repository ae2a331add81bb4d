package appconfig

/**
 * App configuration: the backend's base URL. The system property cocreate.baseUrl sets it (the
 * backend stand-in sets it when it starts); without it the app talks to a server on this machine.
 */
object AppColors {
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

    @JvmStatic
    fun getBaseUrl(): String {
        val url = System.getProperty("cocreate.baseUrl")?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL
        return if (url.endsWith("/")) url else "$url/"
    }
}
