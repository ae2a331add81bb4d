package network

import appconfig.AppColors

/** Turns an API path into a full URL against the configured base URL. */
object ApiUrlResolver {
    fun resolve(path: String): String = AppColors.getBaseUrl().trimEnd('/') + "/" + path.trimStart('/')
}
