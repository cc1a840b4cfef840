package coil.size

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal object ViewSizeResolverDefaults {

    /**
     * Return the [PixelSize] of the [resolver]'s [View] if it has been measured already or `null`
     * if it hasn't been measured.
     */
    @JvmStatic
    fun <T : View> getPixelSize(resolver: ViewSizeResolver<T>): PixelSize? = resolver.measureSize()

    /**
     * Remove the given pre-draw [listener] from the [observer] if it is still alive.
     * Otherwise, remove it from the current [ViewTreeObserver].
     */
    @JvmStatic
    fun <T : View> removePreDrawListener(
        resolver: ViewSizeResolver<T>,
        observer: ViewTreeObserver,
        listener: ViewTreeObserver.OnPreDrawListener
    ) {
        // The observer captured at registration can die when the view's tree changes. A dead
        // observer throws on removal, so fall back to the view's current observer.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(listener)
        } else {
            resolver.view.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }

    /**
     * Return the measured pixel size of the [ViewSizeResolver]'s [View] or `null`
     * if the view hasn't been measured yet.
     */
    private fun <T : View> ViewSizeResolver<T>.measureSize(): PixelSize? {
        val widthPx = measureWidth()
        // Width is checked first, so height is not measured when width is already unknown.
        if (widthPx <= 0) return null

        val heightPx = measureHeight()
        if (heightPx <= 0) return null

        return PixelSize(widthPx, heightPx)
    }

    private fun <T : View> ViewSizeResolver<T>.measureWidth(): Int {
        // Missing layout params count as MATCH_PARENT, which is negative, so the view's own width
        // decides.
        return measureDimension(
            viewSize = view.width,
            paramSize = view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
            padding = if (subtractPadding) view.run { paddingLeft + paddingRight } else 0,
            isWidth = true
        )
    }

    private fun <T : View> ViewSizeResolver<T>.measureHeight(): Int {
        return measureDimension(
            viewSize = view.height,
            paramSize = view.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT,
            padding = if (subtractPadding) view.run { paddingTop + paddingBottom } else 0,
            isWidth = false
        )
    }

    private fun <T : View> ViewSizeResolver<T>.measureDimension(
        paramSize: Int,
        viewSize: Int,
        padding: Int,
        isWidth: Boolean
    ): Int {
        // Try using the layout parameters first.
        val layoutParamSize = paramSize - padding
        // MATCH_PARENT and WRAP_CONTENT are negative, so only fixed sizes pass here. For example,
        // params of 300 with 20 padding give 280.
        if (layoutParamSize > 0) {
            return layoutParamSize
        }

        // Otherwise, use the view's current size.
        val viewSize = viewSize - padding
        // A view that has not been laid out has size 0 and falls through.
        if (viewSize > 0) {
            return viewSize
        }

        // Finally, fall back to the display size if the view's layout params are WRAP_CONTENT.
        if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Padding is not subtracted from the display size.
            val dm = view.context.resources.displayMetrics
            return if (isWidth) dm.widthPixels else dm.heightPixels
        }

        // A negative result marks the dimension as unknown, and measureSize turns it into null.
        return -1
    }

    /**
     * Return the view's size, suspending until the view is laid out if it hasn't been
     * measured yet.
     */
    suspend fun <T : View> awaitSize(resolver: ViewSizeResolver<T>): Size {
        // If the view is already measurable, return at once and register no listener.
        val size = resolver.measureSize()
        if (size != null) return size

        // Wait until the view's width and height have been measured.
        return suspendCancellableCoroutine { cont ->
            val viewTreeObserver = resolver.view.viewTreeObserver
            val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
                // Resuming a continuation twice throws, so this flag keeps a repeated onPreDraw
                // from resuming again.
                private var isResumed = false

                override fun onPreDraw(): Boolean {
                    val size = getPixelSize(resolver)
                    if (size != null) {
                        // The listener is removed before resuming, so later frames do not measure
                        // again.
                        removePreDrawListener(resolver, viewTreeObserver, this)

                        if (!isResumed) {
                            isResumed = true
                            cont.resume(size)
                        }
                    }
                    // Always returns true so the frame still draws. Returning false would skip
                    // this draw pass.
                    return true
                }
            }

            // Set up a pre-draw listener to resume with the size once the view is laid out.
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
            // On cancellation the listener is removed, so the view's observer no longer holds the
            // resolver.
            cont.invokeOnCancellation {
                removePreDrawListener(resolver, viewTreeObserver, preDrawListener)
            }
        }
    }
}
