package com.ixnevel.merchant.core.gate

/**
 * Screen sets gated by role. Keys are screen route strings.
 */
object RoleAccess {
    /** Every screen a cashier role is never allowed to render. */
    val NOT_CASHIER: Set<String> = setOf(
        // settings — finance & ownership
        "settings", "set_business", "set_profile", "set_team", "set_team_invite", "team_member",
        "set_close_account", "set_contact", "set_security", "set_login_methods", "set_passcode_change",
        "set_notifications", "legal_docs", "limits", "limit_request",
        // settlement & money
        "stl_home", "stl_prefs", "stl_manual", "stl_accounts", "stl_detail", "stl_done", "stl_failed",
        "stl_hold", "stl_tier_confirm", "stl_tier_locked", "stl_prefs_saved", "stl_no_account",
        "stl_holiday", "stl_glossary", "refund_amount", "refund_partial", "refund_confirm",
        "refund_done", "refund_low_balance", "refund_too_much", "disputes", "dispute_respond",
        "dispute_status", "chargeback",
        // growth · comply · link · reports
        "rewards", "referral", "reports",
        "acct_intro", "acct_type", "acct_wallet", "acct_iban", "acct_holder", "acct_letter",
        "acct_change_confirm", "link_list", "day_summary",
        "account_activity", "account_frozen_legal", "account_unlock", "acct_letter_rejected",
        "acct_not_found", "balance_owed", "close_pending", "contact_invalid", "device_detail",
        "disp_review", "export_preparing", "export_setup", "home_cnic_expired", "home_tour",
        "home_tour_2", "home_tour_3", "invite_manage", "kyc_cnic_confirm", "kyc_cnic_in_use",
        "kyc_cnic_renew", "kyc_form_errors", "kyc_liveness_locked", "kyc_nadra_down",
        "kyc_owner_errors", "kyc_owners_status", "kyc_periodic_review", "kyc_shop_photo",
        "kyc_st_closed", "kyc_video_call", "limits_request_status", "link_list_empty",
        "member_role_confirm", "receipt_refund", "refund_approve", "refund_blocked_disputed",
        "refund_failed", "refund_request_decline", "refund_request_review", "refund_unconfirmed",
        "signout_sheet", "stl_account_detail", "stl_hold_outcome", "stl_hold_upload",
        "stl_in_transit", "stl_wallet_limit", "team_invite_invalid", "team_remove_confirm",
        "tier_upgrade",
    )

    /** Screens only the OWNER may view; a MANAGER and a CASHIER are both kept out. */
    val OWNER_ONLY: Set<String> = setOf(
        "acct_intro", "acct_type", "acct_wallet", "acct_iban", "acct_iban_invalid", "acct_holder",
        "acct_verifying", "acct_mismatch", "acct_failed", "acct_letter", "acct_pending",
        "acct_verified", "acct_change_confirm", "stl_accounts", "stl_prefs", "stl_tier_confirm",
        "stl_tier_locked", "stl_prefs_saved", "stl_manual", "limits", "limit_request",
        "limit_requested", "set_team", "set_team_invite", "team_member", "invite_sent",
        "member_saved", "member_removed", "set_business", "biz_saved", "set_close_account",
        "close_blocked", "device_change", "security_alert", "account_secured",
        "account_activity", "account_unlock", "acct_letter_rejected", "acct_not_found",
        "balance_owed", "close_pending", "contact_invalid", "device_detail", "home_tour",
        "home_tour_2", "home_tour_3", "invite_manage", "kyc_cnic_confirm", "kyc_cnic_in_use",
        "kyc_cnic_renew", "kyc_form_errors", "kyc_liveness_locked", "kyc_nadra_down",
        "kyc_owner_errors", "kyc_owners_status", "kyc_periodic_review", "kyc_shop_photo",
        "kyc_st_closed", "kyc_video_call", "limits_request_status", "member_role_confirm",
        "signout_sheet", "stl_account_detail", "stl_hold_outcome", "stl_hold_upload",
        "team_invite_invalid", "team_remove_confirm", "tier_upgrade",
    )
}
