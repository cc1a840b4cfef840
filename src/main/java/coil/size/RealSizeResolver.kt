package coil.size

/**
 * A [SizeResolver] that *always* resolves to [size].
 */
internal data class RealSizeResolver(private val size: Size) : SizeResolver {

    /**
     * Returns the same size instance on every call, without suspending.
     */
    override suspend fun resolve() = size
}
