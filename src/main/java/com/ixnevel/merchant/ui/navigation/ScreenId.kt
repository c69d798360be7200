/*
 * Lists every screen of the merchant app's wireframe as an enum constant that carries a lookup
 * string and, for overlay states, the string of the screen drawn beneath it. Callers turn an id
 * from outside into a constant through the companion's of, and then read host to find the base
 * screen. Because host is a plain string rather than an enum reference, finding the base screen
 * means passing it back through of, for example of("otp_error").host is "otp" and of("otp") gives
 * OTP. Every host named here points to an entry whose own host is null, so that chain stops after
 * one step.
 */
package com.ixnevel.merchant.ui.navigation

/**
 * The catalogue of every wireframe screen, keyed by its stable wireframe id.
 */
enum class ScreenId(
    val wireframeId: String,
    /**
     * Wireframe id of the screen this state is shown over, or null when the
     * screen stands on its own.
     */
    val host: String? = null,
) {
    // ── Front door ──────────────────────────────────────────────────────────
    WELCOME("welcome"),
    /**
     * Standalone screens keep the default null host, and the states right after them reuse its
     * wireframe id as their host so they render on top of it.
     */
    MOBILE("mobile"),
    MOBILE_INVALID("mobile_invalid", host = "mobile"),
    MOBILE_EXISTS("mobile_exists", host = "mobile"),
    /**
     * The six OTP states below all name "otp" as host, so verifying, error, resent, expired and
     * locked draw over one base screen instead of replacing it.
     */
    OTP("otp"),
    OTP_VERIFYING("otp_verifying", host = "otp"),
    OTP_ERROR("otp_error", host = "otp"),
    OTP_RESENT("otp_resent", host = "otp"),
    OTP_EXPIRED("otp_expired", host = "otp"),
    OTP_LOCKED("otp_locked", host = "otp"),
    EMAIL("email"),
    EMAIL_INVALID("email_invalid", host = "email"),
    /**
     * EMAIL_SENT has no host of its own, yet the three states after it use "email_sent" as host,
     * so the code-entry states sit over the sent screen rather than over the email form.
     */
    EMAIL_SENT("email_sent"),
    EMAIL_VERIFYING("email_verifying", host = "email_sent"),
    EMAIL_CODE_ERROR("email_code_error", host = "email_sent"),
    EMAIL_EXPIRED("email_expired", host = "email_sent"),
    /**
     * The Google error state hosts on "google_loading", so a failure is drawn over the loading
     * screen.
     */
    GOOGLE_LOADING("google_loading"),
    GOOGLE_ERROR("google_error", host = "google_loading"),
    SOCIAL_EMAIL("social_email"),
    SOCIAL_EXISTS("social_exists"),
    CREATED("created"),
    SESSION_EXPIRED("session_expired"),

    // ── KYC ─────────────────────────────────────────────────────────────────
    KYC_INTRO("kyc_intro"),
    KYC_TYPE("kyc_type"),
    KYC_PERSONAL("kyc_personal"),
    /**
     * The host string must match the wireframeId of an existing entry exactly, here
     * "kyc_personal"; a misspelt host still compiles but of would return null for it.
     */
    KYC_UNDERAGE("kyc_underage", host = "kyc_personal"),
    KYC_BUSINESS("kyc_business"),
    KYC_RESTRICTED("kyc_restricted", host = "kyc_business"),
    KYC_ID("kyc_id"),
    /**
     * Of the capture steps, only KYC_CAPTURE_ERROR is an overlay, and it hosts on "kyc_capture".
     * The check and back-side steps stand alone.
     */
    KYC_CAPTURE("kyc_capture"),
    KYC_CAPTURE_CHECK("kyc_capture_check"),
    KYC_CAPTURE_BACK("kyc_capture_back"),
    KYC_CAPTURE_ERROR("kyc_capture_error", host = "kyc_capture"),
    KYC_CAMERA_DENIED("kyc_camera_denied"),
    KYC_ID_EXPIRED("kyc_id_expired"),
    KYC_ID_MISMATCH("kyc_id_mismatch"),
    KYC_DOCS("kyc_docs"),
    KYC_SELFIE("kyc_selfie"),
    KYC_LIVENESS("kyc_liveness"),
    KYC_LIVENESS_FAIL("kyc_liveness_fail"),
    KYC_ADDRESS("kyc_address"),
    KYC_REGULATORY("kyc_regulatory"),
    KYC_REVIEW("kyc_review"),
    /**
     * Submitting and submit-failed both host on "kyc_review", so the review screen stays
     * underneath while a submission runs or fails.
     */
    KYC_SUBMITTING("kyc_submitting", host = "kyc_review"),
    KYC_SUBMIT_FAILED("kyc_submit_failed", host = "kyc_review"),
    KYC_ST_PROGRESS("kyc_st_progress"),
    KYC_ST_SUBMITTED("kyc_st_submitted"),
    KYC_ST_REVIEW("kyc_st_review"),
    KYC_ST_INFO("kyc_st_info"),
    KYC_INFO_UPLOAD("kyc_info_upload"),
    KYC_ST_APPROVED("kyc_st_approved"),
    KYC_ST_REJECTED("kyc_st_rejected"),

    // ── Payout account linking ──────────────────────────────────────────────
    ACCT_INTRO("acct_intro"),
    ACCT_IBAN("acct_iban"),
    /**
     * The invalid-IBAN state hosts on "acct_iban" and draws over the entry form, while the holder,
     * verifying and result screens after it each stand alone.
     */
    ACCT_IBAN_INVALID("acct_iban_invalid", host = "acct_iban"),
    ACCT_HOLDER("acct_holder"),
    ACCT_VERIFYING("acct_verifying"),
    ACCT_MISMATCH("acct_mismatch"),
    ACCT_FAILED("acct_failed"),
    ACCT_LETTER("acct_letter"),
    ACCT_PENDING("acct_pending"),
    ACCT_VERIFIED("acct_verified"),

    // ── Home ────────────────────────────────────────────────────────────────
    HOME("home"),
    HOME_REVIEW("home_review"),
    HOME_OFFLINE("home_offline"),
    HOME_SUSPENDED("home_suspended"),

    // ── Payment ─────────────────────────────────────────────────────────────
    PAY_AMOUNT("pay_amount"),
    PAY_DETAILS("pay_details"),
    PAY_METHOD("pay_method"),
    TAP_SETUP("tap_setup"),
    TAP_NFC_OFF("tap_nfc_off"),
    TAP_UNSUPPORTED("tap_unsupported"),
    TAP_READY("tap_ready"),
    /**
     * Reading, read-error and multi-card, together with TAP_NO_CARD further down, all name
     * "tap_ready" as host. TAP_PIN and TAP_AUTH have no host.
     */
    TAP_READING("tap_reading", host = "tap_ready"),
    TAP_PIN("tap_pin"),
    TAP_AUTH("tap_auth"),
    TAP_READ_ERROR("tap_read_error", host = "tap_ready"),
    TAP_MULTI_CARD("tap_multi_card", host = "tap_ready"),
    QR_SHOW("qr_show"),
    QR_DISPLAY("qr_display"),
    /**
     * QR_EXPIRED hosts on "qr_show", not on "qr_display", so only the first QR screen has an
     * expired overlay.
     */
    QR_EXPIRED("qr_expired", host = "qr_show"),
    QR_STATIC("qr_static"),
    LINK_NEW("link_new"),
    LINK_CREATED("link_created"),
    LINK_PENDING("link_pending"),
    LINK_CANCELLED("link_cancelled"),
    LINK_PAID_TWICE("link_paid_twice"),
    PAY_PROCESSING("pay_processing"),
    PAY_SUCCESS("pay_success"),
    PAY_DECLINED("pay_declined"),
    PAY_FAILED("pay_failed"),
    PAY_TIMEOUT("pay_timeout"),
    PAY_CANCELLED("pay_cancelled"),
    PAY_LIMIT("pay_limit"),
    PAY_NETWORK("pay_network"),
    PAY_DUPLICATE("pay_duplicate"),
    RECEIPT_SEND("receipt_send"),
    RECEIPT_SENT("receipt_sent"),

    // ── History + refunds ───────────────────────────────────────────────────
    TXN_LIST("txn_list"),
    TXN_FILTERS("txn_filters"),
    /**
     * Loading and error for the history list host on "txn_list", so the list screen is the base
     * for both.
     */
    TXN_LOADING("txn_loading", host = "txn_list"),
    TXN_ERROR("txn_error", host = "txn_list"),
    TXN_DETAIL("txn_detail"),
    REFUND_AMOUNT("refund_amount"),
    /**
     * This is one of three overlays on "refund_amount". REFUND_PARTIAL and REFUND_LOW_BALANCE
     * further down share the same host.
     */
    REFUND_TOO_MUCH("refund_too_much", host = "refund_amount"),
    REFUND_CONFIRM("refund_confirm"),
    REFUND_DONE("refund_done"),
    REFUND_BLOCKED("refund_blocked"),
    CHARGEBACK("chargeback"),

    // ── Settlements & payouts ───────────────────────────────────────────────
    STL_HOME("stl_home"),
    STL_GLOSSARY("stl_glossary"),
    STL_PREFS("stl_prefs"),
    STL_PREFS_SAVED("stl_prefs_saved"),
    STL_MANUAL("stl_manual"),
    STL_DONE("stl_done"),
    STL_DETAIL("stl_detail"),
    STL_FAILED("stl_failed"),
    STL_HOLD("stl_hold"),
    STL_NO_ACCOUNT("stl_no_account"),
    STL_ACCOUNTS("stl_accounts"),

    // ── Limits ──────────────────────────────────────────────────────────────
    LIMITS("limits"),
    LIMIT_REQUEST("limit_request"),
    LIMIT_REQUESTED("limit_requested"),
    LIMIT_DECLINED("limit_declined"),

    // ── Settings & account ──────────────────────────────────────────────────
    SETTINGS("settings"),
    SET_BUSINESS("set_business"),
    SET_PROFILE("set_profile"),
    SET_NOTIFICATIONS("set_notifications"),
    SET_SECURITY("set_security"),
    SET_CONTACT("set_contact"),
    SET_CONTACT_EMAIL("set_contact_email"),
    SET_TEAM("set_team"),
    SET_TEAM_INVITE("set_team_invite"),
    SET_CASHIER_VIEW("set_cashier_view"),
    SET_HELP("set_help"),
    SET_LOGOUT("set_logout"),
    REPORTS("reports"),
    ACCT_TYPE("acct_type"),
    ACCT_WALLET("acct_wallet"),
    KYC_NADRA_FAIL("kyc_nadra_fail"),
    KYC_TIER("kyc_tier"),
    TAP_PIN_ABANDONED("tap_pin_abandoned"),
    DEVICE_CHANGE("device_change"),
    SET_LANGUAGE("set_language"),
    STL_TIER_CONFIRM("stl_tier_confirm"),
    STL_TIER_LOCKED("stl_tier_locked"),

    // ── First run & system ──────────────────────────────────────────────────
    SPLASH("splash"),
    INTRO_1("intro_1"),
    INTRO_2("intro_2"),
    INTRO_3("intro_3"),
    LANG_PICK("lang_pick"),
    CONSENT("consent"),
    PERM_NOTIFICATIONS("perm_notifications"),
    PERM_LOCATION("perm_location"),
    NO_INTERNET("no_internet"),
    /**
     * The retry state hosts on "no_internet" and draws over the offline screen.
     */
    NO_INTERNET_RETRY("no_internet_retry", host = "no_internet"),
    SERVER_ERROR("server_error"),
    MAINTENANCE("maintenance"),
    UPDATE_REQUIRED("update_required"),
    UPDATE_OPTIONAL("update_optional"),
    DEVICE_ROOTED("device_rooted"),
    CLOCK_WRONG("clock_wrong"),
    NOT_FOUND("not_found"),

    // ── Auth ────────────────────────────────────────────────────────────────
    LOGIN_RETURNING("login_returning"),
    PIN_CREATE("pin_create"),
    PIN_LEAVE("pin_leave"),
    PIN_CONFIRM("pin_confirm"),
    BIO_ENROL("bio_enrol"),
    PIN_FORGOT("pin_forgot"),
    PIN_LOCKED("pin_locked"),
    ACCOUNT_CLOSED("account_closed"),

    // ── Further screens ─────────────────────────────────────────────────────
    FILE_PICKER("file_picker"),
    KYC_OWNER_ADD("kyc_owner_add"),
    KYC_PEP_YES("kyc_pep_yes"),
    ACCT_CHANGE_CONFIRM("acct_change_confirm"),

    NOTIF_CENTER("notif_center"),
    /**
     * The empty notification state is an overlay on "notif_center" and does not stand alone.
     */
    NOTIF_EMPTY("notif_empty", host = "notif_center"),
    HOME_TOUR("home_tour"),
    HOME_CASHIER("home_cashier"),
    HOME_URDU("home_urdu"),
    SHIFT_SUMMARY("shift_summary"),
    TAP_EDUCATION("tap_education"),
    TAP_NO_CARD("tap_no_card", host = "tap_ready"),
    TAP_LOW_BATTERY("tap_low_battery"),
    LINK_REMINDED("link_reminded"),
    LINK_CUSTOMER("link_customer"),
    LINK_CUSTOMER_PAID("link_customer_paid"),
    RECEIPT_VIEW("receipt_view"),
    DOWNLOAD_DONE("download_done"),

    TXN_DATE_PICKER("txn_date_picker"),
    TXN_SEARCH("txn_search"),
    REFUND_PARTIAL("refund_partial", host = "refund_amount"),
    DAY_SUMMARY("day_summary"),
    STL_HOLIDAY("stl_holiday"),
    SET_PASSCODE_CHANGE("set_passcode_change"),
    SET_CLOSE_ACCOUNT("set_close_account"),
    SUPPORT_CHAT("support_chat"),
    REFERRAL("referral"),
    DISPUTES("disputes"),
    REWARDS("rewards"),
    KYC_BIO_CONSENT("kyc_bio_consent"),
    LINK_LIST("link_list"),
    DISPUTES_EMPTY("disputes_empty", host = "disputes"),
    DISPUTE_RESPOND("dispute_respond"),
    DISPUTE_STATUS("dispute_status"),
    REFUND_LOW_BALANCE("refund_low_balance", host = "refund_amount"),
    TEAM_MEMBER("team_member"),
    TEAM_JOIN("team_join"),
    SUPPORT_TICKETS("support_tickets"),
    /**
     * The host does not need to share the entry's prefix: CLOSE_BLOCKED hosts on
     * "set_close_account".
     */
    CLOSE_BLOCKED("close_blocked", host = "set_close_account"),
    SET_LOGIN_METHODS("set_login_methods"),
    LEGAL_DOCS("legal_docs"),
    SECURITY_ALERT("security_alert"),
    ACCOUNT_SECURED("account_secured"),
    VOID_CONFIRM("void_confirm"),
    TAP_ATTEST_FAIL("tap_attest_fail"),
    BIZ_SAVED("biz_saved"),
    CONTACT_CHANGED("contact_changed"),
    SIGNIN_NEW_DEVICE("signin_new_device"),
    VOID_DONE("void_done"),
    INVITE_SENT("invite_sent"),
    MEMBER_SAVED("member_saved"),
    MEMBER_REMOVED("member_removed"),
    PASSCODE_CHANGED("passcode_changed"),
    TEAM_JOINED("team_joined"),
    DOCS_SENT("docs_sent"),
    HOME_CNIC_EXPIRED("home_cnic_expired"),
    ACCOUNT_FROZEN_LEGAL("account_frozen_legal"),

    HOME_CASHIER_BLOCKED("home_cashier_blocked"),
    TEAM_ACCESS_REVOKED("team_access_revoked"),
    SHIFT_CLOSED("shift_closed"),
    KYC_CNIC_RENEW("kyc_cnic_renew"),
    REFUND_APPROVE("refund_approve"),
    REFUND_UNCONFIRMED("refund_unconfirmed"),
    REFUND_FAILED("refund_failed"),

    BALANCE_OWED("balance_owed"),
    STL_HOLD_UPLOAD("stl_hold_upload"),
    LEGAL_DOC_VIEW("legal_doc_view"),
    TERMS_UPDATE("terms_update"),
    /**
     * PASSCODE_ERROR hosts on "login_returning", which also has a different prefix, so the host
     * cannot be derived from the name.
     */
    PASSCODE_ERROR("passcode_error", host = "login_returning"),
    ACCOUNT_TERMINATED("account_terminated"),
    ACCOUNT_RECOVERY("account_recovery"),
    SIGNED_OUT_REMOTE("signed_out_remote"),
    REFERRAL_CODE_ENTRY("referral_code_entry"),
    BIO_INVALIDATED("bio_invalidated"),
    PERM_BACKGROUND_ALERTS("perm_background_alerts"),

    COMPLAINT_NEW("complaint_new"),
    COMPLAINT_LOGGED("complaint_logged"),
    COMPLAINT_DETAIL("complaint_detail"),
    COMPLAINT_ESCALATE("complaint_escalate"),
    INVITE_MANAGE("invite_manage"),
    /**
     * The invalid-invite state hosts on "set_team_invite", the invite form in the settings group.
     */
    TEAM_INVITE_INVALID("team_invite_invalid", host = "set_team_invite"),
    TEAM_REMOVE_CONFIRM("team_remove_confirm"),
    DEVICE_DETAIL("device_detail"),

    CLOSE_PENDING("close_pending"),
    ACCOUNT_UNLOCK("account_unlock"),
    NOTIF_PERMISSION_OFF("notif_permission_off"),

    HELP_ARTICLE("help_article"),
    KYC_VIDEO_CALL("kyc_video_call"),
    KYC_LIVENESS_LOCKED("kyc_liveness_locked"),
    OWNER_VERIFY_INVITE("owner_verify_invite"),

    KYC_OWNERS_STATUS("kyc_owners_status"),
    KYC_SHOP_PHOTO("kyc_shop_photo"),
    KYC_PERIODIC_REVIEW("kyc_periodic_review"),
    KYC_CNIC_CONFIRM("kyc_cnic_confirm"),
    KYC_ST_CLOSED("kyc_st_closed"),
    KYC_NADRA_DOWN("kyc_nadra_down"),

    /**
     * KYC_FORM_ERRORS hosts on "kyc_business", which already has KYC_RESTRICTED as an overlay, so
     * one base screen can carry more than one overlay state.
     */
    KYC_FORM_ERRORS("kyc_form_errors", host = "kyc_business"),
    /**
     * KYC_OWNER_ERRORS hosts on "kyc_owner_add", so owner form errors draw over the add-owner
     * screen.
     */
    KYC_OWNER_ERRORS("kyc_owner_errors", host = "kyc_owner_add"),
    KYC_CNIC_IN_USE("kyc_cnic_in_use"),
    STL_ACCOUNT_DETAIL("stl_account_detail"),
    ACCT_NOT_FOUND("acct_not_found"),
    ACCT_LETTER_REJECTED("acct_letter_rejected"),
    TAP_LOCATION_OFF("tap_location_off"),
    QR_PAYMENT_UNCONFIRMED("qr_payment_unconfirmed"),
    QR_STATIC_RECEIVED("qr_static_received"),
    /**
     * The incorrect-PIN state hosts on "tap_pin", which itself has no host, so the chain ends
     * there rather than going on to "tap_ready".
     */
    TAP_PIN_INCORRECT("tap_pin_incorrect", host = "tap_pin"),
    TAP_PIN_ACCESSIBLE("tap_pin_accessible"),
    LINK_LIST_EMPTY("link_list_empty", host = "link_list"),
    LINK_ATTEMPT_FAILED("link_attempt_failed"),
    PAY_METHOD_UNAVAILABLE("pay_method_unavailable"),
    TXN_REVERSED("txn_reversed"),
    RECEIPT_DECLINED("receipt_declined"),
    REFUND_BLOCKED_DISPUTED("refund_blocked_disputed"),
    RECEIPT_REFUND("receipt_refund"),
    STL_HOLD_OUTCOME("stl_hold_outcome"),
    STL_WALLET_LIMIT("stl_wallet_limit"),
    STL_IN_TRANSIT("stl_in_transit"),
    TIER_UPGRADE("tier_upgrade"),
    LIMITS_REQUEST_STATUS("limits_request_status"),

    TAP_PREPARING("tap_preparing"),
    QR_DISPLAY_PAID("qr_display_paid"),
    LINK_CANCEL_CONFIRM("link_cancel_confirm"),
    REFUND_REQUEST("refund_request"),
    REFUND_REQUEST_SENT("refund_request_sent"),
    REFUND_REQUEST_REVIEW("refund_request_review"),
    REFUND_REQUEST_DECLINE("refund_request_decline"),

    DISP_REVIEW("disp_review"),
    EXPORT_SETUP("export_setup"),
    EXPORT_PREPARING("export_preparing"),
    MEMBER_ROLE_CONFIRM("member_role_confirm"),
    SIGNOUT_SHEET("signout_sheet"),
    ACCOUNT_ACTIVITY("account_activity"),
    /**
     * The invalid-contact state hosts on "set_contact", and the separate email contact screen has
     * no overlay.
     */
    CONTACT_INVALID("contact_invalid", host = "set_contact"),
    BIO_PROMPT("bio_prompt"),
    /**
     * EMAIL_EXISTS joins EMAIL_INVALID as a second overlay on "email".
     */
    EMAIL_EXISTS("email_exists", host = "email"),

    /**
     * The later tour steps host on "home_tour" and draw over the first step. Declaration order
     * fixes each constant's ordinal and its position in entries, so inserting or reordering
     * constants changes both.
     */
    HOME_TOUR_2("home_tour_2", host = "home_tour"),
    /**
     * The semicolon ends the constant list, which Kotlin requires before the companion object.
     */
    HOME_TOUR_3("home_tour_3", host = "home_tour");

    /**
     * The companion holds a single map built once, when the companion is first initialised, and of
     * only reads from it, so each lookup is a hash-map access rather than a scan.
     */
    companion object {
        /** Resolve the [ScreenId] for a stable wireframe id, or null if unknown. */
        fun of(wireframeId: String): ScreenId? = byWireframeId[wireframeId]

        /**
         * associateBy keys each constant by its wireframeId in declaration order. If two entries
         * ever shared an id, the one declared later would replace the earlier one in the map. Keys
         * are case-sensitive, so of("otp_error") returns OTP_ERROR, while of("OTP_ERROR"), which
         * is a constant name and not a wireframe id, returns null.
         */
        private val byWireframeId: Map<String, ScreenId> = entries.associateBy { it.wireframeId }
    }
}
