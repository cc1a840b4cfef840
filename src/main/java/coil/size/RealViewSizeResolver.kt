package coil.size

import android.view.View

/** A size resolver that computes the size from the layout parameters of a [View]. */
internal data class RealViewSizeResolver<T : View>(
    override val view: T,
    override val subtractPadding: Boolean
) : ViewSizeResolver<T>
