/*
 * Declares how to fetch a shop's static QR code and its downloadable stand. The stand resolves to
 * a redirect location, and its language is optional.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.RedirectLocation
import com.ixnevel.merchant.core.net.gen.StaticQrCode
import com.ixnevel.merchant.core.net.gen.StaticQrLanguage

interface StaticQrRepository {

    suspend fun getStaticQr(shopId: String): ApiResult<StaticQrCode>

    suspend fun downloadStand(shopId: String, lang: StaticQrLanguage? = null): ApiResult<RedirectLocation>
}
