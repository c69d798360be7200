/*
 * Holds a fixed table of API problem codes. Each code is paired with an HTTP status, a user-facing
 * title and a recovery pattern name, and a map indexes the same entries by code. The list is the
 * only source: the map is derived from it once, when the object is first initialised, so both
 * views hold the same ProblemType instances. Neither view is changed after that, so a caller
 * holding a code can read its status, title and pattern without further setup.
 */
package com.ixnevel.merchant.core.net.gen

import com.ixnevel.merchant.core.net.ProblemType

/**
 * Every error code the API can return, with its HTTP status, its title and
 * the recovery pattern it drives. [byCode] looks an entry up by its code.
 */
object ProblemCatalogue {
    /**
     * Entries are kept in ascending order of their code string, so a new code goes where its
     * spelling sorts. The status alone does not pick a recovery. 409 comes with show_reason for
     * "already-paid" but with checking for "attempt-in-progress", and 401 means sign_in for
     * "session-expired" but tries_left for "wrong-passcode". Titles repeat too:
     * "refunds-not-refundable" and "refund-requests-not-refundable" both read "This payment cannot
     * be refunded". Only the code tells entries apart.
     */
    val all: List<ProblemType> = listOf(
        ProblemType("acceptance-blocked", 403, "Acceptance is blocked", "show_reason"),
        ProblemType("already-paid", 409, "Already paid", "show_reason"),
        ProblemType("already-registered", 409, "Contact already on another Ixnevel account", "field_error"),
        ProblemType("amount-below-minimum", 422, "Amount is below the minimum", "field_error"),
        ProblemType("amount-over-per-payment-limit", 422, "Amount is over the per-payment limit", "field_error"),
        ProblemType("attempt-in-progress", 409, "Attempt in progress", "checking"),
        ProblemType("attempt-outcome-unknown", 409, "Attempt outcome unknown", "checking"),
        ProblemType("authorisation-in-progress", 409, "The bank is authorising the payment", "checking"),
        ProblemType("balances-owed-not-payable", 409, "Only refund debt can be paid now", "show_reason"),
        ProblemType("biometric-invalidated", 403, "Fingerprint changed: use the passcode", "ask_again"),
        ProblemType("closure-blocked", 409, "Account closure is blocked", "show_reason"),
        ProblemType("closure-not-cancellable", 409, "The closure can no longer be cancelled", "show_reason"),
        ProblemType("code-expired", 410, "Code expired", "restart_flow"),
        ProblemType("code-locked", 423, "Channel locked after too many wrong codes", "locked_until"),
        ProblemType("complaint-not-closable", 409, "The complaint cannot be closed by the merchant", "show_reason"),
        ProblemType("complaint-not-escalatable", 409, "The complaint cannot be escalated now", "show_reason"),
        ProblemType("config-changed", 409, "Configuration changed", "refetch_config"),
        ProblemType("consent-required", 422, "Terms and NADRA consent are required", "field_error"),
        ProblemType("daily-limit-exceeded", 422, "Daily limit exceeded", "field_error"),
        ProblemType("device-bound-elsewhere", 409, "This phone is linked to another merchant", "show_reason"),
        ProblemType("device-not-bound", 403, "This phone is not bound to the account", "start_login"),
        ProblemType("device-not-supported", 422, "This phone cannot take Tap to Pay", "show_reason"),
        ProblemType("devices-device-state-invalid", 409, "The phone is not in a state that allows this", "show_reason"),
        ProblemType("devices-no-bound-device", 403, "This session has no bound phone", "explain_no_retry"),
        ProblemType("dispute-not-open", 409, "The dispute is not awaiting a response", "show_reason"),
        ProblemType("early-release-not-eligible", 409, "Early release is not available right now", "show_reason"),
        ProblemType("early-release-quote-expired", 409, "The early release quote has expired", "show_reason"),
        ProblemType("email-invalid", 422, "Email address is not valid", "field_error"),
        ProblemType("email-not-verified", 422, "Export can only be emailed to the verified email", "show_reason"),
        ProblemType("email-registered", 409, "Email address already has a Ixnevel account", "offer_login"),
        ProblemType("evidence-incomplete", 422, "Required evidence is missing", "show_reason"),
        ProblemType("file-too-large", 422, "File is too large", "field_error"),
        ProblemType("flow-not-verified", 409, "Both channels must be verified first", "restart_flow"),
        ProblemType("forbidden-role", 403, "Role not allowed", "ask_owner"),
        ProblemType("hold-response-closed", 409, "This hold is not waiting for a response", "show_reason"),
        ProblemType("idempotency-key-fenced", 409, "Idempotency key fenced: the original request was not executed", "not_sent"),
        ProblemType("idempotency-key-reused", 422, "Idempotency key reused with different details", "no_retry"),
        ProblemType("idempotency-request-in-progress", 409, "Request with this key is still running", "retry_same_key"),
        ProblemType("internal", 500, "Internal error", "generic_error"),
        ProblemType("invalid-destination", 422, "Check the mobile number or email address", "field_error"),
        ProblemType("invalid-format", 422, "Value has an invalid format", "field_error"),
        ProblemType("key-expired", 410, "Idempotency key outcome expired", "unresolved_intent"),
        ProblemType("key-not-visible", 404, "No record of this key in the requested scope", "checking"),
        ProblemType("kyc-authority-letter-required", 422, "A letter of authority is required", "field_error"),
        ProblemType("kyc-liveness-locked", 423, "No selfie tries left today", "locked_until"),
        ProblemType("kyc-owner-link-expired", 410, "The verification link has expired", "show_reason"),
        ProblemType("kyc-slot-taken", 409, "That video-call time is taken", "show_reason"),
        ProblemType("legal-owner-acceptance-required", 403, "Only the owner can accept this", "explain_no_retry"),
        ProblemType("legal-version-superseded", 409, "This version is no longer on offer", "show_reason"),
        ProblemType("limits-tier-upgrade-open", 409, "A tier upgrade request is already open", "show_reason"),
        ProblemType("link-closed", 409, "Payment link closed", "show_reason"),
        ProblemType("link-paid", 409, "Payment link already paid", "show_reason"),
        ProblemType("maintenance", 503, "Maintenance", "maintenance_screen"),
        ProblemType("me-contact-in-use", 422, "That mobile number or email is already used by another account", "field_error"),
        ProblemType("merchant-field-locked", 422, "This field comes from verification and cannot be changed here", "field_error"),
        ProblemType("mobile-invalid", 422, "Mobile number is not valid", "field_error"),
        ProblemType("mobile-registered", 409, "Mobile number already has a Ixnevel account", "offer_login"),
        ProblemType("new-device", 403, "New phone: log in with codes first", "start_login"),
        ProblemType("no-known-recipient", 409, "The link has no known recipient to remind", "show_reason"),
        ProblemType("not-found", 404, "Not found", "generic_error"),
        ProblemType("not-pending", 409, "The item is not waiting for a decision", "show_reason"),
        ProblemType("notifications-preference-locked", 422, "Settlement failed or held alerts cannot be turned off", "field_error"),
        ProblemType("passcode-locked", 423, "Passcode locked", "locked_until"),
        ProblemType("passcode-too-simple", 422, "Passcode is too simple", "field_error"),
        ProblemType("payout-accounts-change-not-cancellable", 409, "This change can no longer be cancelled", "show_reason"),
        ProblemType("payout-accounts-change-token-required", 403, "A security check is needed to change payout accounts", "show_reason"),
        ProblemType("payout-accounts-in-use", 409, "This payout account is in use", "show_reason"),
        ProblemType("payout-not-retryable", 409, "Only a returned payout can be sent again", "show_reason"),
        ProblemType("phone-session", 422, "A phone session is signed out with devices.signOutDevice", "explain_no_retry"),
        ProblemType("possible-duplicate", 409, "Possible duplicate", "show_reason"),
        ProblemType("provider-account-in-use", 409, "This sign-in account is already linked to another user", "show_reason"),
        ProblemType("provider-cancelled", 422, "Provider sign-in cancelled", "show_reason"),
        ProblemType("provider-failed", 422, "Provider sign-in failed", "generic_error"),
        ProblemType("rate-limited", 429, "Rate limited", "wait_retry_after"),
        ProblemType("refund-requests-not-refundable", 409, "This payment cannot be refunded", "show_reason"),
        ProblemType("refund-requests-open-exists", 409, "There is already an open refund request for this payment", "show_reason"),
        ProblemType("refunds-blocked-disputed", 409, "This payment is disputed and cannot be refunded", "show_reason"),
        ProblemType("refunds-not-refundable", 409, "This payment cannot be refunded", "show_reason"),
        ProblemType("refunds-over-remaining", 422, "That is more than can be refunded", "field_error"),
        ProblemType("refunds-unconfirmed-exists", 409, "A refund on this payment is not confirmed yet", "checking"),
        ProblemType("refunds-window-passed", 409, "The refund window has passed", "show_reason"),
        ProblemType("reminder-too-soon", 409, "A reminder was sent too recently", "show_reason"),
        ProblemType("resend-too-soon", 429, "Code was sent a moment ago", "wait_retry_after"),
        ProblemType("same-as-current", 422, "Same as the current value", "field_error"),
        ProblemType("scope-missing", 403, "Scope not covered", "ask_owner"),
        ProblemType("sender-required", 422, "The outcome lookup names no sender", "field_error"),
        ProblemType("session-expired", 401, "Session expired", "sign_in"),
        ProblemType("session-revoked", 401, "Session was revoked", "sign_in"),
        ProblemType("shifts-already-open", 409, "A shift is already open on this phone", "show_reason"),
        ProblemType("shifts-not-open", 409, "There is no open shift on this phone", "show_reason"),
        ProblemType("speed-change-limit-reached", 409, "The monthly payout speed change is already used", "show_reason"),
        ProblemType("speed-not-earned", 422, "This payout speed has not been earned yet", "show_reason"),
        ProblemType("speed-release-not-live", 422, "This payout speed is not available in the current release", "show_reason"),
        ProblemType("staff-access-paused", 403, "Staff access paused", "ask_owner"),
        ProblemType("staff-removed", 403, "Staff access removed", "ask_owner"),
        ProblemType("step-up-approver-mismatch", 403, "Only the user who started the step-up, on their bound phone, can answer it", "explain_no_retry"),
        ProblemType("step-up-expired", 410, "Step-up expired", "restart_step_up"),
        ProblemType("step-up-mismatch", 403, "Step-up token does not match this action", "ask_again"),
        ProblemType("step-up-purpose-forbidden", 403, "Step-up purpose not allowed for this role", "ask_owner"),
        ProblemType("step-up-required", 403, "Step-up required", "ask_again"),
        ProblemType("support-conversation-ended", 409, "This chat has ended", "show_reason"),
        ProblemType("tap-not-allowed", 422, "Tap to Pay is not allowed on this phone", "show_reason"),
        ProblemType("team-already-member", 409, "This person is already on the team", "show_reason"),
        ProblemType("team-contact-in-use", 422, "This contact belongs to another Ixnevel account", "field_error"),
        ProblemType("team-exceeds-merchant-limit", 422, "A member limit cannot be above the shop's limit", "field_error"),
        ProblemType("team-invite-unavailable", 410, "This invite has expired, was cancelled or was already used", "show_reason"),
        ProblemType("team-member-state-invalid", 409, "The member's access does not allow this", "show_reason"),
        ProblemType("team-owner-has-no-member-limits", 422, "The owner has no member limits", "show_reason"),
        ProblemType("unknown-code", 404, "Referral code not found", "field_error"),
        ProblemType("unsupported-type", 422, "File type is not supported", "field_error"),
        ProblemType("validation-failed", 422, "Validation failed", "field_error"),
        ProblemType("version-conflict", 409, "Version conflict", "refetch_config"),
        ProblemType("void-cutoff-passed", 409, "The cut-off has passed; refund the payment instead", "show_reason"),
        ProblemType("void-not-allowed", 409, "This payment cannot be voided", "show_reason"),
        ProblemType("wrong-code", 422, "Wrong code", "tries_left"),
        ProblemType("wrong-passcode", 401, "Wrong passcode", "tries_left"),
    )

    /**
     * Built with associateBy, which keeps the last entry when two share a code. Codes must
     * therefore stay unique, or an earlier entry stays in all but can no longer be reached here. A
     * code absent from the table gives null from byCode[code], so callers need a fallback for
     * codes this build does not list. For example, byCode["rate-limited"] yields status 429 with
     * pattern "wait_retry_after", and byCode["unlisted"] yields null.
     */
    val byCode: Map<String, ProblemType> = all.associateBy { it.code }
}
