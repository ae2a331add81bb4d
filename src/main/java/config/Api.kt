package config

import appconfig.AppColors

/**
 * Addresses of the app's H5 pages. They are served beside the API, so [H5URL] follows the base URL
 * setting (AppColors.getBaseUrl()).
 */
object Api {
    val H5URL: String
        get() = AppColors.getBaseUrl().trimEnd('/') + "/h5"
}
