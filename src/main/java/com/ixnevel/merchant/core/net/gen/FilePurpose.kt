/*
 * Names why a file is uploaded, such as a shop photo, dispute evidence or a complaint attachment.
 * Each value carries the wire string that the shared serializer maps it to.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = FilePurpose.Serializer::class)
enum class FilePurpose(val wire: String) {
    CnicFront("cnic_front"),
    CnicBack("cnic_back"),
    KycDocument("kyc_document"),
    ShopPhoto("shop_photo"),
    BankLetter("bank_letter"),
    InfoResponse("info_response"),
    CnicRenewal("cnic_renewal"),
    TierEvidence("tier_evidence"),
    LimitEvidence("limit_evidence"),
    RecoveryCnic("recovery_cnic"),
    DisputeEvidence("dispute_evidence"),
    HoldDocument("hold_document"),
    ComplaintAttachment("complaint_attachment"),
    WebsiteDocument("website_document"),
    Unknown(""),
    ;

    /**
     * Built from the type's name, every entry and the wire accessor, with Unknown as the last
     * argument.
     */
    object Serializer : WireEnumSerializer<FilePurpose>(
        "FilePurpose",
        FilePurpose.entries,
        { it.wire },
        Unknown,
    )
}
