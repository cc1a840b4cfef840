package coil.size

/** An interface that provides the target size to load an image at. */
interface SizeResolver {

    /**
     * Return the [Size] that the image should be loaded at.
     *
     * This is a suspending function that will suspend until a [Size] is available.
     */
    suspend fun resolve(): Size

    /**
     * ofSize wraps a fixed size, so resolving it never waits for layout.
     */
    companion object {

        /** Create a [SizeResolver] that always returns [size]. */
        fun ofSize(size: Size): SizeResolver = RealSizeResolver(size)
    }
}
