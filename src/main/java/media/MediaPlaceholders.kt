package media

import androidx.annotation.DrawableRes
import com.solvotor.resource.R

/** The placeholder pictures of the media views. */
object MediaPlaceholders {

    fun interface Placeholder {
        @DrawableRes
        fun create(): Int
    }

    /** An album that has no pictures yet. */
    val defaultImage = Placeholder { R.drawable.ic_images_empty }
}
