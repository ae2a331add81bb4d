package app.transition

import coil.decode.DataSource
import coil.drawable.CrossfadeDrawable
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult
import coil.transition.Transition
import coil.transition.TransitionTarget

class CrossfadeTransition @JvmOverloads constructor(
    private val target: TransitionTarget,
    private val request: ImageResult,
    val durationMillis: Int = 100,
    val fadeEnabled: Boolean = false
) : Transition {

    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        val drawable = CrossfadeDrawable(
            target.drawable,
            request.drawable,
            request.request.scale,
            durationMillis,
            request !is SuccessResult || !request.isPlaceholderCached,
            fadeEnabled
        )
        // A request that is neither a success nor an error still builds the drawable but passes it to neither
        // callback.
        when (request) {
            is SuccessResult -> target.onSuccess(drawable)
            is ErrorResult -> target.onError(drawable)
        }
    }

    /** Creates a [CrossfadeTransition] for successful results that were not served from the memory cache. */
    class Factory @JvmOverloads constructor(
        val durationMillis: Int = 100,
        val fadeEnabled: Boolean = false
    ) : Transition.Factory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: TransitionTarget, request: ImageResult): Transition {
            // Skip crossfade if we're about to load from the memory cache.
            if (request !is SuccessResult || request.dataSource == DataSource.MEMORY_CACHE) {
                // Other results and success results from the memory cache get the NONE transition, so
                // this factory never crossfades an error result.
                return Transition.Factory.NONE.create(target, request)
            }

            return CrossfadeTransition(target, request, durationMillis, fadeEnabled)
        }

        override fun equals(other: Any?) =
            this === other ||
                other is Factory && durationMillis == other.durationMillis && fadeEnabled == other.fadeEnabled

        /**
         * Hashes the same two fields that equals compares, so equal factories hash alike: 100 and
         * false give 3100 + 1237 = 4337.
         */
        override fun hashCode() = 31 * durationMillis + fadeEnabled.hashCode()
    }
}
