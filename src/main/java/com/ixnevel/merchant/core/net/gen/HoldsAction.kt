/*
 * Actions offered for a hold, from uploading documents or renewing a CNIC to viewing a case, each
 * with its snake_case serialized string.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = HoldsAction.Serializer::class)
enum class HoldsAction(val wire: String) {
    UploadDocuments("upload_documents"),
    ContactSupport("contact_support"),
    RenewCnic("renew_cnic"),
    VerifyIdentity("verify_identity"),
    ViewCase("view_case"),
    Unknown(""),
    ;
    /**
     * Unknown is passed last to the serializer.
     */
    object Serializer : WireEnumSerializer<HoldsAction>("HoldsAction", HoldsAction.entries, { it.wire }, Unknown)
}
