package app.transition

import coil.decode.DataSource
import coil.drawable.CrossfadeDrawable
import coil.request.g
import coil.request.m

class CrossfadeTransition @JvmOverloads constructor(
    private val target: Target,
    private val request: g,
    val durationMillis: Int = 100,
    val fadeEnabled: Boolean = false
) : Transition {

    init {
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        val drawable = CrossfadeDrawable(
            target.drawable,
            request.a(),
            request.b().J(),
            durationMillis,
            request !is m || !request.h(),
            fadeEnabled
        )
        // A request that is neither m nor d still builds the drawable but passes it to neither
        // callback.
        when (request) {
            is m -> target.onSuccess(drawable)
            is coil.request.d -> target.onError(drawable)
        }
    }

    /** Creates a [CrossfadeTransition] for successful results that were not served from the memory cache. */
    class Factory @JvmOverloads constructor(
        val durationMillis: Int = 100,
        val fadeEnabled: Boolean = false
    ) : Transition.TransitionFactory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(target: Target, request: g): Transition {
            // Skip crossfade if we're about to load from the memory cache.
            if (request !is m || request.e() == DataSource.MEMORY_CACHE) {
                // Non-m results and m results from the memory cache get the NONE transition, so
                // this factory never crossfades an error result.
                return Transition.TransitionFactory.NONE.create(target, request)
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
