/*
 * Enumerates the KYC document types, from business certificates to shop photos and CNIC images.
 * Each type carries its snake_case wire string, and WireEnumSerializer converts between the two.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = KycDocType.Serializer::class)
enum class KycDocType(val wire: String) {
    NtnCertificate("ntn_certificate"),
    UtilityBill("utility_bill"),
    SecpIncorporation("secp_incorporation"),
    ShopOwnership("shop_ownership"),
    AuthorityLetter("authority_letter"),
    ShopStorefront("shop_storefront"),
    ShopCounter("shop_counter"),
    CnicImages("cnic_images"),
    Unknown("");

    /**
     * Built from entries, so any new constant is serialized by its wire string without changes
     * here.
     */
    object Serializer : WireEnumSerializer<KycDocType>(
        name = "KycDocType",
        values = entries,
        wireOf = { it.wire },
        unknown = Unknown,
    )
}
