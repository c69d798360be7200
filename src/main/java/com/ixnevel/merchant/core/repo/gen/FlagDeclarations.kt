/*
 * Holds every declared feature flag in one fixed, read-only list, ordered by key. Each FlagDecl
 * ties a dotted key to a reference code, the variant names it allows, a default, an irreversible
 * marker and the screen ids that read it. Each default is one of its own variants. Every flag
 * marked irreversible lists exactly one variant, so closure.cancelUntil, merchant.stateModel,
 * void.cashierAllowed and void.requiresStepUp have no alternative value to switch to.
 */
package com.ixnevel.merchant.core.repo.gen

import com.ixnevel.merchant.core.repo.FlagDecl

/** Declared feature flags: key, OQ reference, allowed variants, default, lock state and consuming screens. */
object FlagDeclarations {

    /**
     * Keys are unique and sorted by plain character order, so payout.walletLimitOverflow comes
     * before payoutAccount.nameMatch because '.' sorts before 'A'. The oq value is not unique:
     * OQ-PAY-05 is shared by link.partialPayments and link.secondPayment, and OQ-RVD-04 by all
     * three void flags. Consumer ids overlap too. For example, stl_home reads
     * balance.reserveVisible, payout.pauseRetrigger, payout.railCalendar and
     * payout.unknownDisplay. So changing one flag can affect several screens, and a lookup by
     * screen id returns several flags. Off/on flags list off first, even where the default is on.
     */
    val all: List<FlagDecl> = listOf(
        FlagDecl("account.shopModel", oq = "OQ-ROL-01", variants = listOf("outlet_own_kyb", "label_only"), default = "outlet_own_kyb", irreversible = false, consumers = listOf("set_business", "S05_merchant")),
        FlagDecl("balance.reserveVisible", oq = "OQ-MON-06", variants = listOf("off", "on"), default = "on", irreversible = false, consumers = listOf("stl_home", "stl_detail", "M01_reserves")),
        FlagDecl("closure.cancelUntil", oq = "OQ-MON-12", variants = listOf("before_final_payout_sent"), default = "before_final_payout_sent", irreversible = true, consumers = listOf("close_pending")),
        FlagDecl("dispute.autoAcceptOnSilence", oq = "OQ-RVD-05", variants = listOf("off", "on"), default = "off", irreversible = false, consumers = listOf("disputes", "dispute_status", "S15_disputes")),
        FlagDecl("earlyRelease.mode", oq = "OQ-CFG-02", variants = listOf("off", "instant_fast_tier_rate", "staff_approved_plus_bps"), default = "off", irreversible = false, consumers = listOf("stl_manual", "S19_settlement")),
        FlagDecl("fees.deviceFeeEnabled", oq = "OQ-CFG-03", variants = listOf("off", "on"), default = "off", irreversible = false, consumers = listOf("device_detail", "S06_devices")),
        FlagDecl("kyc.tierGatesSettlementSpeed", oq = "OQ-CFG-04", variants = listOf("off", "on"), default = "off", irreversible = false, consumers = listOf("limits", "stl_prefs")),
        FlagDecl("limits.countFailedTowardDaily", oq = "OQ-CFG-05", variants = listOf("off", "on"), default = "off", irreversible = false, consumers = listOf("limits", "S07_limits")),
        FlagDecl("link.partialPayments", oq = "OQ-PAY-05", variants = listOf("off", "on"), default = "off", irreversible = false, consumers = listOf("link_new", "MW24_payment_link_new")),
        FlagDecl("link.raastOnPayPage", oq = "OQ-PAY-06", variants = listOf("dynamic_qr", "request_to_pay"), default = "dynamic_qr", irreversible = false, consumers = listOf("link_customer")),
        FlagDecl("link.secondPayment", oq = "OQ-PAY-05", variants = listOf("block_before_charge", "charge_then_refund"), default = "block_before_charge", irreversible = false, consumers = listOf("link_pending", "link_paid_twice", "MW25_payment_link_detail")),
        FlagDecl("merchant.stateModel", oq = "OQ-BOO-02", variants = listOf("v1_s04_plus_app"), default = "v1_s04_plus_app", irreversible = true, consumers = listOf("home_suspended", "S04_merchants")),
        FlagDecl("owed.payNowRaast", oq = "OQ-MON-08", variants = listOf("off", "on"), default = "off", irreversible = false, consumers = listOf("balance_owed", "MW19_owed_balance")),
        FlagDecl("pay.tapRiskCheck", oq = "OQ-PAY-02", variants = listOf("post_auth_notify", "pre_auth_sync"), default = "post_auth_notify", irreversible = false, consumers = listOf("tap_auth", "S10_frm_alerts")),
        FlagDecl("pay.unknownApprovedPolicy", oq = "OQ-PAY-01", variants = listOf("hold_unknown", "auto_reverse", "keep_as_sale"), default = "hold_unknown", irreversible = false, consumers = listOf("pay_network", "txn_reversed", "C09_attempts")),
        FlagDecl("payout.accountChangeSecondApprover", oq = "OQ-MON-03", variants = listOf("off", "on"), default = "on", irreversible = false, consumers = listOf("acct_change_confirm", "acct_pending", "M03_account_changes")),
        FlagDecl("payout.pauseRetrigger", oq = "OQ-MON-04", variants = listOf("extend_from_new_event", "keep_original_end"), default = "extend_from_new_event", irreversible = false, consumers = listOf("stl_home", "security_alert", "M03_account_changes")),
        FlagDecl("payout.railCalendar", oq = "OQ-MON-09", variants = listOf("business_days_all", "raast_wallet_daily"), default = "business_days_all", irreversible = false, consumers = listOf("stl_home", "stl_holiday", "S19_settlement")),
        FlagDecl("payout.taxLines", oq = "OQ-MON-07", variants = listOf("hidden", "wht_and_sales_tax_lines"), default = "wht_and_sales_tax_lines", irreversible = false, consumers = listOf("stl_detail", "MW17_payout_detail")),
        FlagDecl("payout.thresholdAuto", oq = "OQ-MON-10", variants = listOf("off", "on"), default = "off", irreversible = false, consumers = listOf("stl_prefs")),
        FlagDecl("payout.unknownDisplay", oq = "OQ-MON-02", variants = listOf("on_its_way", "checking_with_bank"), default = "checking_with_bank", irreversible = false, consumers = listOf("stl_in_transit", "stl_home", "MW16_settlements")),
        FlagDecl("payout.walletLimitOverflow", oq = "OQ-MON-11", variants = listOf("hold_until_bank_added", "auto_reroute_backup"), default = "hold_until_bank_added", irreversible = false, consumers = listOf("stl_wallet_limit", "acct_wallet")),
        FlagDecl("payoutAccount.nameMatch", oq = "OQ-MON-05", variants = listOf("exact", "fuzzy_with_review"), default = "exact", irreversible = false, consumers = listOf("acct_holder", "acct_mismatch", "M03_account_changes")),
        FlagDecl("pricing.model", oq = "OQ-CFG-01", variants = listOf("entity_method_tier", "per_scheme", "plan_based"), default = "entity_method_tier", irreversible = false, consumers = listOf("S23_pricing")),
        FlagDecl("qr.lateArrival", oq = "OQ-PAY-03", variants = listOf("refuse_nothing_recorded", "record_and_flag"), default = "refuse_nothing_recorded", irreversible = false, consumers = listOf("qr_show", "qr_expired", "S18_breaks")),
        FlagDecl("qr.staticShopQr", oq = "OQ-PAY-04", variants = listOf("off", "on"), default = "off", irreversible = false, consumers = listOf("home", "qr_static")),
        FlagDecl("referral.reward", oq = "OQ-MON-13", variants = listOf("off", "cash_payout", "fee_credit"), default = "off", irreversible = false, consumers = listOf("referral", "SL05_partners")),
        FlagDecl("refund.raastAllowed", oq = "OQ-RVD-02", variants = listOf("off", "on"), default = "off", irreversible = false, consumers = listOf("refund_amount", "txn_detail", "MW09_refund_flow")),
        FlagDecl("refund.reviewQueue", oq = "OQ-RVD-03", variants = listOf("off", "pending_review"), default = "pending_review", irreversible = false, consumers = listOf("refund_approve", "refund_done", "S16_refunds")),
        FlagDecl("void.cashierAllowed", oq = "OQ-RVD-04", variants = listOf("off"), default = "off", irreversible = true, consumers = listOf("txn_detail")),
        FlagDecl("void.methods", oq = "OQ-RVD-04", variants = listOf("card_only", "card_and_raast"), default = "card_only", irreversible = false, consumers = listOf("txn_detail", "void_confirm", "MW10_void_dialog")),
        FlagDecl("void.requiresStepUp", oq = "OQ-RVD-04", variants = listOf("on"), default = "on", irreversible = true, consumers = listOf("void_confirm")),
        FlagDecl("web.approvalsOnPhone", oq = "NEW-OQ-MWB-09", variants = listOf("off", "on"), default = "off", irreversible = false, consumers = listOf("set_security", "notif_center", "MW05_step_up_approval")),
    )
}
