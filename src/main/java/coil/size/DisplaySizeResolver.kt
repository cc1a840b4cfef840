package coil.size

import android.content.Context

/**
 * A [SizeResolver] that computes the size from the device's display metrics, reflecting
 * the width and height of the main display in the given [Context].
 */
internal data class DisplaySizeResolver(private val context: Context) : SizeResolver {

    /**
     * Reads the metrics on every call without caching, and never actually suspends.
     */
    override suspend fun resolve(): Size {
        val dm = context.resources.displayMetrics
        return PixelSize(dm.widthPixels, dm.heightPixels)
    }
}
