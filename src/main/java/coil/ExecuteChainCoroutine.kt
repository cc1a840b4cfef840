package coil

import coil.intercept.c
import coil.request.i
import coil.request.j

internal class ExecuteChainCoroutine(
    private val chain: c,
    private val request: i
) {
    /**
     * Delegates straight to chain with the request given at construction.
     */
    suspend fun invoke(): j = chain.j(request)
}
