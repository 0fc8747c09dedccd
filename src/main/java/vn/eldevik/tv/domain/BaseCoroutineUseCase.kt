/*
 * Contract for a parameterless suspending operation invoked like a function, returning ApiResult.
 */
package vn.eldevik.tv.domain

import result.ApiResult

interface BaseCoroutineUseCase<T> {
    suspend operator fun invoke(): ApiResult<T>
}
