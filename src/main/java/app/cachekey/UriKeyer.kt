package app.cachekey

import android.net.Uri
import coil.key.Keyer
import coil.request.Options
import android.content.res.Configuration

/**
 * Custom key for `Uri`:
 * - `android.resource` scheme is bound to the night mode of the current configuration,
 *   so different UI modes create separate caches.
 * - Other schemes use `uri.toString()`.
 */
class UriKeyer : Keyer<Uri> {
  override fun key(
    data: Uri,
    options: Options,
  ): String =
    if (data.scheme == "android.resource") {
      "${data}-${options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
    } else {
      data.toString()
    }
}
