/*
 * Maps only successful results and passes every failure through untouched.
 */
@file:JvmName("ApiResultKt")

package com.ixnevel.merchant.core.net

/**
 * The Ok copy keeps status, replayed and requestId; failure variants are returned as they are.
 */
fun <T, R> ApiResult<T>.mapOk(f: (T) -> R): ApiResult<R> = when (this) {
    is ApiResult.Ok -> ApiResult.Ok(f(value), status, replayed, requestId)
    is ApiResult.Problem -> this
    is ApiResult.Unknown -> this
    is ApiResult.Offline -> this
    is ApiResult.Invalid -> this
}
