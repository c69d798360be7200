/*
 * Lists the actions that need a step-up check, each tied to the string used for it on the wire.
 * The Serializer is built from all entries and maps each constant through its wire property, so
 * renaming a constant leaves its JSON form unchanged, but editing a wire string changes it.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.WireEnumSerializer
import kotlinx.serialization.Serializable

@Serializable(with = StepUpPurpose.Serializer::class)
enum class StepUpPurpose(val wire: String) {
    PayoutAccountChange("payout_account_change"),
    PayoutAccountRemove("payout_account_remove"),
    EarlyRelease("early_release"),
    CloseAccount("close_account"),
    SettlementPreferencesUpdate("settlement_preferences_update"),
    TeamChange("team_change"),
    RoleChange("role_change"),
    DeviceDeactivate("device_deactivate"),
    ApiKeyCreate("api_key_create"),
    WebhookEndpointChange("webhook_endpoint_change"),
    ApiVersionUpgrade("api_version_upgrade"),
    ApiPayoutCreate("api_payout_create"),
    BeneficiaryCreate("beneficiary_create"),
    BulkPayoutSubmit("bulk_payout_submit"),
    BulkPayoutApprove("bulk_payout_approve"),
    BulkPayoutReject("bulk_payout_reject"),
    PayoutRetry("payout_retry"),
    RefundApproval("refund_approval"),
    DisputeAccept("dispute_accept"),
    DisputeRespond("dispute_respond"),
    Void("void"),
    PasscodeChange("passcode_change"),
    ProfileReveal("profile_reveal"),
    /**
     * This constant is passed to Serializer as the fallback, so code that switches on a purpose
     * needs a branch for it.
     */
    Unknown("");

    // Unrecognised wire values decode to Unknown.
    object Serializer : WireEnumSerializer<StepUpPurpose>("StepUpPurpose", entries, { it.wire }, Unknown)
}
