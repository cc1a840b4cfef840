package coil.size

import android.view.View

/**
 * A size resolver that computes the size from a [View].
 *
 * Order for determining each dimension:
 * 1. The view's layout parameter size, minus padding, if it is positive.
 * 2. The view's current size, minus padding, if it is positive.
 * 3. The display size if the layout parameter is [ViewGroup.LayoutParams.WRAP_CONTENT].
 *
 * If either dimension is still unknown, [resolve] suspends until the view is laid out.
 */
interface ViewSizeResolver<out T : View> : SizeResolver {

    /** The view to compute the size from. */
    val view: T

    /**
     * If true, subtract the horizontal and vertical padding of [view] when computing the size.
     */
    val subtractPadding: Boolean

    /**
     * RealViewSizeResolver only supplies view and subtractPadding, so the whole measuring and
     * waiting logic lives in ViewSizeResolverDefaults.
     */
    override suspend fun resolve(): Size = ViewSizeResolverDefaults.awaitSize(this)

    /**
     * create defaults subtractPadding to true, so padded views resolve to their content area.
     */
    companion object {

        /**
         * Create a new [ViewSizeResolver] that wraps [view].
         *
         * @param view The view to compute the size from.
         * @param subtractPadding If true, subtract the horizontal and vertical padding of [view]
         * when computing the size.
         */
        fun <T : View> create(
            view: T,
            subtractPadding: Boolean = true
        ): ViewSizeResolver<T> = RealViewSizeResolver(view, subtractPadding)
    }
}
