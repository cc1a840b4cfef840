/*
 * Runs an image request through a RealInterceptorChain and suspends until the chain's proceed call
 * returns an ImageResult.
 */
package coil

import coil.intercept.RealInterceptorChain
import coil.request.ImageRequest
import coil.request.ImageResult

internal class ExecuteChainCoroutine(
    private val chain: RealInterceptorChain,
    private val request: ImageRequest
) {
    suspend fun invoke(): ImageResult = chain.proceed(request)
}
