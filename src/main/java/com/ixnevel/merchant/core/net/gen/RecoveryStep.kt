/*
 * Lists the identity-recovery steps by their wire strings. They are converted through the shared
 * WireEnumSerializer, with Unknown as the fallback entry.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = RecoveryStep.Serializer::class)
public enum class RecoveryStep(public val wire: String) {
    /**
     * RecoveryStep scan_cnic
     */
    ScanCnic("scan_cnic"),
    /**
     * Its wire form is "selfie", and only the wire argument, never the constant name, reaches the
     * JSON.
     */
    Selfie("selfie"),
    /**
     * RecoveryStep codes_to_new_and_remaining_contact
     */
    CodesToNewAndRemainingContact("codes_to_new_and_remaining_contact"),
    /**
     * Forward-compatibility sink for values this client version does not
     * know (see [WireEnumSerializer]).
     */
    Unknown("");

    /**
     * Adding a step needs a new constant whose wire string matches the server's value exactly.
     * Until then, that value decodes as the fallback.
     */
    public object Serializer : WireEnumSerializer<RecoveryStep>(
        "RecoveryStep",
        RecoveryStep.entries,
        RecoveryStep::wire,
        Unknown,
    )
}
