/*
 * Implements static QR access. The code is decoded through call.json with its serializer, while
 * the stand download goes through call.redirect and yields a RedirectLocation, so no serializer is
 * needed.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.net.ApiCall
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.RedirectLocation
import com.ixnevel.merchant.core.net.gen.StaticQrApi
import com.ixnevel.merchant.core.net.gen.StaticQrCode
import com.ixnevel.merchant.core.net.gen.StaticQrLanguage

class StaticQrRepositoryImpl(
    private val api: StaticQrApi,
    private val call: ApiCall,
) : StaticQrRepository {

    override suspend fun getStaticQr(shopId: String): ApiResult<StaticQrCode> =
        call.json(
            Operations.staticQrGetStaticQr,
            StaticQrCode.serializer(),
            null,
        ) { api.getStaticQr(shopId) }

    /**
     * The null default for lang comes from the interface. A null language is sent as null, and
     * otherwise its wire value is sent.
     */
    override suspend fun downloadStand(shopId: String, lang: StaticQrLanguage?): ApiResult<RedirectLocation> =
        call.redirect(
            Operations.staticQrDownloadStand,
            null,
        ) { api.downloadStand(shopId, lang?.wire) }
}
