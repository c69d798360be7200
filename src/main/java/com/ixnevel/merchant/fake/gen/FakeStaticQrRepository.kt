/*
 * Stands in for the static QR API through FakeCall. A shop's QR code is decoded as JSON. The
 * printable stand goes through call.redirect instead, which yields a RedirectLocation rather than
 * a decoded body.
 */
package com.ixnevel.merchant.fake.gen

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Operations
import com.ixnevel.merchant.core.net.gen.RedirectLocation
import com.ixnevel.merchant.core.net.gen.StaticQrCode
import com.ixnevel.merchant.core.net.gen.StaticQrLanguage
import com.ixnevel.merchant.core.repo.gen.StaticQrRepository
import com.ixnevel.merchant.fake.FakeCall

/**
 * Fake [StaticQrRepository] that routes every operation through [FakeCall].
 */
class FakeStaticQrRepository(private val call: FakeCall) : StaticQrRepository {
    /**
     * There is no serializer here because call.redirect returns a location, not a decoded object.
     */
    override suspend fun downloadStand(shopId: String, lang: StaticQrLanguage?): ApiResult<RedirectLocation> =
        call.redirect(
            op = Operations.staticQrDownloadStand,
            path = mapOf("shopId" to shopId),
            query = buildMap<String, List<String>> {
                // A null language leaves the map empty; otherwise the enum's wire string is sent
                // as the single "lang" value.
                if (lang != null) put("lang", listOf(lang.wire))
            },
        )

    override suspend fun getStaticQr(shopId: String): ApiResult<StaticQrCode> =
        call.json(
            op = Operations.staticQrGetStaticQr,
            serializer = StaticQrCode.serializer(),
            path = mapOf("shopId" to shopId),
        )
}
