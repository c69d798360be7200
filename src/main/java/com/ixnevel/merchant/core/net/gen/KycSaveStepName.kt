/*
 * Lists the KYC step names a client can submit, each paired with its wire string, and attaches a
 * nested serializer built from every entry, the wire getter and Unknown.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Name of the KYC step the client is submitting, serialized as its [wire] string.
 */
@Serializable(with = KycSaveStepName.Serializer::class)
public enum class KycSaveStepName(
    public val wire: String,
) {
    BusinessType("business_type"),

    Tier("tier"),

    Personal("personal"),

    Business("business"),

    Address("address"),

    Regulatory("regulatory"),

    PepDetails("pep_details"),

    /**
     * Fallback passed to the serializer for values it doesn't recognise. The wire
     * value is the empty string.
     */
    Unknown(""),
    ;

    /**
     * entries.toList() includes every constant, Unknown among them, so a newly added step reaches
     * the serializer without editing this object.
     */
    public object Serializer : WireEnumSerializer<KycSaveStepName>(
        "KycSaveStepName",
        entries.toList(),
        { it.wire },
        Unknown,
    )
}
