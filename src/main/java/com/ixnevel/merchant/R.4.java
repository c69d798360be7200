package com.ixnevel.merchant;

// The nested string class holds resource identifiers for the limits, links, lock, method,
// money, navigation, notification, outcome, passcode and payout account screens.
public final class R {
    public static final class string {
        /* Limits screen */
        public static int limits_limits_title             = 2131363204;
        public static int limits_limits_warning_title     = 2131363207;
        public static int limits_limits_warning_body      = 2131363206;
        public static int limits_limits_per_payment       = 2131363188;
        public static int limits_limits_resets            = 2131363203;
        public static int limits_limits_percent_used      = 2131363189;
        public static int limits_limits_request_increase  = 2131363192;
        public static int limits_limits_upgrade_tier      = 2131363205;
        public static int limits_limits_pin_note          = 2131363190;
        public static int limits_limits_prefs_note        = 2131363191;
        public static int limits_limits_request_status_title           = 2131363199;
        public static int limits_limits_request_status_review_title    = 2131363197;
        public static int limits_limits_request_status_sent_sub        = 2131363198;
        public static int limits_limits_request_status_in_progress     = 2131363195;
        public static int limits_limits_request_status_new_limit       = 2131363196;
        public static int limits_limits_request_status_up_to_per_payment  = 2131363202;
        public static int limits_limits_request_status_up_to_daily      = 2131363200;
        public static int limits_limits_request_status_up_to_monthly    = 2131363201;
        public static int limits_limits_request_status_active_title     = 2131363194;
        public static int limits_limits_request_status_active_from      = 2131363193;

        /* Tier upgrade */
        public static int limits_tier_upgrade_title            = 2131363229;
        public static int limits_tier_upgrade_heading         = 2131363217;
        public static int limits_tier_upgrade_intro           = 2131363218;
        public static int limits_tier_upgrade_docs_title      = 2131363214;
        public static int limits_tier_upgrade_docs_note       = 2131363213;
        public static int limits_tier_upgrade_add_document    = 2131363211;
        public static int limits_tier_upgrade_now             = 2131363220;
        public static int limits_tier_upgrade_next            = 2131363219;
        public static int limits_tier_upgrade_per_payment     = 2131363224;
        public static int limits_tier_upgrade_per_day         = 2131363223;
        public static int limits_tier_upgrade_a_day           = 2131363208;
        public static int limits_tier_upgrade_expected_by     = 2131363216;
        public static int limits_tier_upgrade_send            = 2131363227;
        public static int limits_tier_upgrade_sending         = 2131363228;
        public static int limits_tier_upgrade_review_title    = 2131363226;
        public static int limits_tier_upgrade_review_body     = 2131363225;
        public static int limits_tier_upgrade_open_title      = 2131363222;
        public static int limits_tier_upgrade_open_body       = 2131363221;
        public static int limits_tier_upgrade_declined_title    = 2131363212;
        public static int limits_tier_upgrade_documents_refused = 2131363215;
        public static int limits_tier_upgrade_active_title    = 2131363210;
        public static int limits_tier_upgrade_active_body     = 2131363209;
        public static int limits_tier_upgrade_unconfirmed_title = 2131363231;
        public static int limits_tier_upgrade_unconfirmed_body  = 2131363230;

        /* Merchant links */
        public static int links_link_pending_to                 = 2131363406;
        public static int links_link_pending_title              = 2131363405;
        public static int links_link_pending_share              = 2131363404;
        public static int links_link_pending_s_created          = 2131363394;
        public static int links_link_pending_s_sent             = 2131363402;
        public static int links_link_pending_s_opened           = 2131363398;
        public static int links_link_pending_s_reminded         = 2131363400;
        public static int links_link_pending_s_waiting          = 2131363403;
        public static int links_link_pending_s_received         = 2131363399;
        public static int links_link_pending_s_bank             = 2131363390;
        public static int links_link_pending_s_bank_on          = 2131363392;
        public static int links_link_pending_s_bank_held        = 2131363391;
        public static int links_link_pending_s_expires          = 2131363396;
        public static int links_link_pending_s_expired          = 2131363395;
        public static int links_link_pending_s_cancelled        = 2131363393;
        public static int links_link_pending_s_failed           = 2131363397;
        public static int links_link_pending_s_reminded_sub     = 2131363401;
        public static int links_link_pending_via_whatsapp       = 2131363412;
        public static int links_link_pending_via_sms            = 2131363411;
        public static int links_link_pending_via_email          = 2131363408;
        public static int links_link_pending_via_copy           = 2131363407;
        public static int links_link_pending_via_share          = 2131363410;
        public static int links_link_pending_via_other          = 2131363409;
        public static int links_link_pending_remind             = 2131363387;
        public static int links_link_pending_cancel             = 2131363384;
        public static int links_link_pending_leave              = 2131363386;
        public static int links_link_pending_customer_view      = 2131363385;
        public static int links_link_pending_reminding          = 2131363389;
        public static int links_link_pending_waiting            = 2131363413;
        public static int links_link_pending_remind_after       = 2131363388;
        public static int links_link_pending_attempt_title      = 2131363383;
        public static int links_link_pending_attempt_body       = 2131363381;
        public static int links_link_pending_attempt_see        = 2131363382;
        public static int links_link_paid_twice_title           = 2131363379;
        public static int links_link_paid_twice_heading         = 2131363377;
        public static int links_link_paid_twice_body            = 2131363376;
        public static int links_link_paid_twice_amount          = 2131363374;
        public static int links_link_paid_twice_blocked_at      = 2131363375;
        public static int links_link_paid_twice_view            = 2131363380;
        public static int links_link_paid_twice_home            = 2131363378;
        public static int links_link_created_message               = 2131363299;
        public static int links_link_created_title                 = 2131363306;
        public static int links_link_created_destination           = 2131363293;
        public static int links_link_created_destination_hint      = 2131363294;
        public static int links_link_created_more                  = 2131363300;
        public static int links_link_created_whatsapp                = 2131363308;
        public static int links_link_created_sms                     = 2131363305;
        public static int links_link_created_email                   = 2131363296;
        public static int links_link_created_copy                    = 2131363291;
        public static int links_link_created_share                   = 2131363304;
        public static int links_link_created_copied                  = 2131363290;
        public static int links_link_created_ready                   = 2131363302;
        public static int links_link_created_waiting                 = 2131363307;
        public static int links_link_created_expires                 = 2131363298;
        public static int links_link_created_copy_short            = 2131363292;
        public static int links_link_created_send                  = 2131363303;
        public static int links_link_created_done                = 2131363295;
        public static int links_link_created_cancelled                  = 2131363289;
        public static int links_link_created_expired                    = 2131363297;
        public static int links_link_created_paid                       = 2131363301;
        public static int links_link_created_another               = 2131363288;
        public static int links_link_reminded_head                 = 2131363415;
        public static int links_link_reminded_text                 = 2131363422;
        public static int links_link_reminded_text_to              = 2131363423;
        public static int links_link_reminded_via_whatsapp         = 2131363428;
        public static int links_link_reminded_via_sms              = 2131363427;
        public static int links_link_reminded_via_email            = 2131363425;
        public static int links_link_reminded_via_other            = 2131363426;
        public static int links_link_reminded_none                 = 2131363420;
        public static int links_link_reminded_next_today           = 2131363417;
        public static int links_link_reminded_next_tomorrow        = 2131363418;
        public static int links_link_reminded_next_yesterday       = 2131363419;
        public static int links_link_reminded_next_other           = 2131363416;
        public static int links_link_reminded_rule_plain           = 2131363421;
        public static int links_link_reminded_back                 = 2131363414;
        public static int links_link_reminded_why_no_recipient     = 2131363430;
        public static int links_link_reminded_why_too_soon         = 2131363432;
        public static int links_link_reminded_why_ended            = 2131363429;
        public static int links_link_reminded_why_paid             = 2131363431;
        public static int links_link_reminded_title                = 2131363424;
        public static int links_link_list_title               = 2131363351;
        public static int links_link_list_title_with          = 2131363352;
        public static int links_link_list_create              = 2131363333;
        public static int links_link_list_sent          = 2131363349;
        public static int links_link_list_waiting       = 2131363359;
        public static int links_link_list_opened        = 2131363343;
        public static int links_link_list_not_opened    = 2131363342;
        public static int links_link_list_paid          = 2131363344;
        public static int links_link_list_expired       = 2131363339;
        public static int links_link_list_cancelled     = 2131363331;
        public static int links_link_list_ended         = 2131363338;
        public static int links_link_list_pill_today    = 2131363346;
        public static int links_link_list_pill_yesterday = 2131363348;
        public static int links_link_list_pill_tomorrow = 2131363347;
        public static int links_link_list_pill_other    = 2131363345;
        public static int links_link_list_more          = 2131363341;
        public static int links_link_list_sent_via      = 2131363350;
        public static int links_link_list_via_whatsapp  = 2131363358;
        public static int links_link_list_via_sms       = 2131363357;
        public static int links_link_list_via_email     = 2131363355;
        public static int links_link_list_via_copy      = 2131363354;
        public static int links_link_list_via_other     = 2131363356;
        public static int links_link_list_unknown       = 2131363353;
        public static int links_link_list_expired_on    = 2131363340;
        public static int links_link_list_cancelled_on  = 2131363332;
        public static int links_link_list_datetime      = 2131363334;
        public static int links_link_list_empty_title   = 2131363337;
        public static int links_link_list_empty_body    = 2131363335;
        public static int links_link_list_empty_create  = 2131363336;
        public static int links_link_new_create              = 2131363361;
        public static int links_link_new_title               = 2131363373;
        public static int links_link_new_amount              = 2131363360;
        public static int links_link_new_desc                = 2131363365;
        public static int links_link_new_desc_hint           = 2131363366;
        public static int links_link_new_customer            = 2131363363;
        public static int links_link_new_customer_ph         = 2131363364;
        public static int links_link_new_expiry              = 2131363367;
        public static int links_link_new_in_hours            = 2131363369;
        public static int links_link_new_in_days             = 2131363368;
        public static int links_link_new_once                = 2131363370;
        public static int links_link_new_paused              = 2131363371;
        public static int links_link_new_rs                       = 2131363372;
        public static int links_link_new_creating                 = 2131363362;
        public static int links_link_cancel_confirm_title         = 2131363279;
        public static int links_link_cancel_confirm_body          = 2131363274;
        public static int links_link_cancel_confirm_body_with     = 2131363275;
        public static int links_link_cancel_confirm_paid          = 2131363278;
        public static int links_link_cancel_confirm_keep          = 2131363277;
        public static int links_link_cancel_confirm_do            = 2131363276;
        public static int links_link_cancelled_title             = 2131363287;
        public static int links_link_cancelled_home              = 2131363285;
        public static int links_link_cancelled_new               = 2131363286;
        public static int links_link_cancelled_cancelled_body      = 2131363281;
        public static int links_link_cancelled_cancelled_title     = 2131363282;
        public static int links_link_cancelled_expired_title      = 2131363284;
        public static int links_link_cancelled_expired_body       = 2131363283;
        public static int links_link_cancelled_again              = 2131363280;
        public static int links_link_customer_expires_today      = 2131363315;
        public static int links_link_customer_expires_tomorrow   = 2131363316;
        public static int links_link_customer_expires_yesterday  = 2131363317;
        public static int links_link_customer_expires_other      = 2131363314;
        public static int links_link_customer_card          = 2131363309;
        public static int links_link_customer_card_sub      = 2131363310;
        public static int links_link_customer_closed_body        = 2131363311;
        public static int links_link_customer_closed_body_plain  = 2131363312;
        public static int links_link_customer_closed_title       = 2131363313;
        public static int links_link_customer_pay_with         = 2131363325;
        public static int links_link_customer_secured          = 2131363329;
        public static int links_link_customer_verified         = 2131363330;
        public static int links_link_customer_paid_head       = 2131363320;
        public static int links_link_customer_paid_text       = 2131363322;
        public static int links_link_customer_paid_text_to    = 2131363323;
        public static int links_link_customer_paid_reference  = 2131363321;
        public static int links_link_customer_paid_back       = 2131363318;
        public static int links_link_customer_pay       = 2131363324;
        public static int links_link_customer_preview        = 2131363326;
        public static int links_link_customer_raast          = 2131363327;
        public static int links_link_customer_raast_sub      = 2131363328;
        public static int links_link_customer_paid_date         = 2131363319;
        public static int links_link_attempt_failed_title       = 2131363267;
        public static int links_link_attempt_failed_to          = 2131363268;
        public static int links_link_attempt_failed_held        = 2131363243;
        public static int links_link_attempt_failed_not_charged = 2131363248;
        public static int links_link_attempt_failed_paid        = 2131363250;
        public static int links_link_attempt_failed_remind       = 2131363252;
        public static int links_link_attempt_failed_remind_after = 2131363253;
        public static int links_link_attempt_failed_share        = 2131363254;
        public static int links_link_attempt_failed_via_whatsapp    = 2131363273;
        public static int links_link_attempt_failed_via_sms         = 2131363272;
        public static int links_link_attempt_failed_via_email       = 2131363270;
        public static int links_link_attempt_failed_via_copy        = 2131363269;
        public static int links_link_attempt_failed_via_other       = 2131363271;
        public static int links_link_attempt_failed_open            = 2131363249;
        public static int links_link_attempt_failed_cancel          = 2131363233;
        public static int links_link_attempt_failed_step_created    = 2131363257;
        public static int links_link_attempt_failed_step_shared     = 2131363264;
        public static int links_link_attempt_failed_step_opened     = 2131363260;
        public static int links_link_attempt_failed_step_reminded   = 2131363263;
        public static int links_link_attempt_failed_step_waiting    = 2131363265;
        public static int links_link_attempt_failed_step_received   = 2131363262;
        public static int links_link_attempt_failed_step_bank       = 2131363255;
        public static int links_link_attempt_failed_step_waiting_again = 2131363266;
        public static int links_link_attempt_failed_step_failed     = 2131363259;
        public static int links_link_attempt_failed_step_expired    = 2131363258;
        public static int links_link_attempt_failed_step_cancelled  = 2131363256;
        public static int links_link_attempt_failed_step_other      = 2131363261;
        public static int links_link_attempt_failed_cat_funds       = 2131363236;
        public static int links_link_attempt_failed_cat_declined    = 2131363235;
        public static int links_link_attempt_failed_cat_timeout     = 2131363239;
        public static int links_link_attempt_failed_cat_cancelled   = 2131363234;
        public static int links_link_attempt_failed_cat_paid        = 2131363238;
        public static int links_link_attempt_failed_cat_other       = 2131363237;
        public static int links_link_attempt_failed_payout          = 2131363251;
        public static int links_link_attempt_failed_expires      = 2131363242;
        public static int links_link_attempt_failed_ended        = 2131363241;
        public static int links_link_attempt_failed_no_recipient = 2131363246;
        public static int links_link_attempt_failed_no_too_soon  = 2131363247;
        public static int links_link_attempt_failed_no_ended     = 2131363244;
        public static int links_link_attempt_failed_no_paid      = 2131363245;
        public static int links_link_attempt_failed_datetime     = 2131363240;
        public static int links_link_attempt_failed_by          = 2131363232;

        /* Lock */
        public static int lock_cnic_expired        = 2131363439;
        public static int lock_kyc_pending         = 2131363440;
        public static int lock_legal_order         = 2131363441;
        public static int lock_staff_paused        = 2131363444;
        public static int lock_restricted_risk     = 2131363443;
        public static int lock_restricted_owner_secured = 2131363442;
        public static int lock_back_at                 = 2131363437;
        public static int lock_back_soon               = 2131363438;

        /* Method indicator */
        public static int method_raast_qr         = 2131363512;
        public static int method_tap_to_pay       = 2131363513;
        public static int method_link             = 2131363511;

        /* Money status */
        public static int money_status_paid            = 2131363519;
        public static int money_status_successful      = 2131363522;
        public static int money_status_on_its_way      = 2131363518;
        public static int money_status_pending         = 2131363520;
        public static int money_status_checking_bank   = 2131363514;
        public static int money_status_not_charged     = 2131363517;
        public static int money_status_failed          = 2131363516;
        public static int money_status_voided          = 2131363523;
        public static int money_status_reversed        = 2131363521;
        public static int money_status_declined        = 2131363515;

        /* Navigation */
        public static int nav_home         = 2131363526;
        public static int nav_transactions = 2131363529;
        public static int nav_settlements  = 2131363528;
        public static int nav_profile             = 2131363527;
        public static int nav_accept              = 2131363524;
        public static int nav_accept_tab          = 2131363525;

        /* Payment action */
        public static int payment_action_void            = 2131363603;
        public static int payment_action_ask_refund      = 2131363601;
        public static int payment_action_change_payout   = 2131363602;
        public static int payment_details                = 2131363604;

        /* List common */
        public static int list_end          = 2131363433;
        public static int list_load_more    = 2131363435;
        public static int list_loading      = 2131363436;
        public static int list_failed       = 2131363434;

        /* Notifications center */
        public static int notifications_notif_center_title        = 2131363535;
        public static int notifications_notif_center_mark_all     = 2131363533;
        public static int notifications_notif_center_all_read     = 2131363532;
        public static int notifications_notif_center_settings     = 2131363534;
        public static int notifications_notif_center_unread       = 2131363536;

        /* Permission-off state */
        public static int notifications_notif_permission_off_title           = 2131363548;
        public static int notifications_notif_permission_off_body            = 2131363542;
        public static int notifications_notif_permission_off_later           = 2131363543;
        public static int notifications_notif_permission_off_blocked         = 2131363540;
        public static int notifications_notif_permission_off_blocked_value   = 2131363541;
        public static int notifications_notif_permission_off_missed          = 2131363544;
        public static int notifications_notif_permission_off_missed_value    = 2131363545;
        public static int notifications_notif_permission_off_on              = 2131363546;
        public static int notifications_notif_permission_off_open            = 2131363547;

        /* Empty state */
        public static int notifications_notif_empty_title      = 2131363539;
        public static int notifications_notif_empty_body       = 2131363537;
        public static int notifications_notif_empty_settings   = 2131363538;

        /* Notification settings */
        public static int notifications_set_notifications_title          = 2131363578;
        public static int notifications_set_notifications_paid           = 2131363574;
        public static int notifications_set_notifications_paid_sub       = 2131363575;
        public static int notifications_set_notifications_received       = 2131363576;
        public static int notifications_set_notifications_received_sub   = 2131363577;
        public static int notifications_set_notifications_daily          = 2131363561;
        public static int notifications_set_notifications_daily_sub      = 2131363562;
        public static int notifications_set_notifications_failed         = 2131363563;
        public static int notifications_set_notifications_failed_sub    = 2131363564;
        public static int notifications_set_notifications_held         = 2131363565;
        public static int notifications_set_notifications_held_sub     = 2131363566;
        public static int notifications_set_notifications_late          = 2131363567;
        public static int notifications_set_notifications_late_sub     = 2131363568;
        public static int notifications_set_notifications_limit         = 2131363569;
        public static int notifications_set_notifications_limit_sub     = 2131363570;
        public static int notifications_set_notifications_off_title   = 2131363573;
        public static int notifications_set_notifications_off_body    = 2131363572;
        public static int notifications_set_notifications_off_action       = 2131363571;

        /* Background alerts */
        public static int notifications_perm_background_alerts_title      = 2131363560;
        public static int notifications_perm_background_alerts_body       = 2131363549;
        public static int notifications_perm_background_alerts_step_battery     = 2131363554;
        public static int notifications_perm_background_alerts_step_battery_sub = 2131363555;
        public static int notifications_perm_background_alerts_step_autostart     = 2131363552;
        public static int notifications_perm_background_alerts_step_autostart_sub = 2131363553;
        public static int notifications_perm_background_alerts_step_recent        = 2131363556;
        public static int notifications_perm_background_alerts_step_recent_sub    = 2131363557;
        public static int notifications_perm_background_alerts_not_now        = 2131363550;
        public static int notifications_perm_background_alerts_open_settings  = 2131363551;
        public static int notifications_perm_background_alerts_still_title    = 2131363559;
        public static int notifications_perm_background_alerts_still_body     = 2131363558;

        /* Outcome screen */
        public static int outcome_success_title        = 2131363593;
        public static int outcome_success_text         = 2131363592;
        public static int outcome_not_charged_title    = 2131363583;
        public static int outcome_not_charged_text     = 2131363582;
        public static int outcome_reversed_title       = 2131363591;
        public static int outcome_reversed_text        = 2131363590;
        public static int outcome_reversal_failed_title = 2131363589;
        public static int outcome_reversal_failed_text  = 2131363588;
        public static int outcome_checking_text        = 2131363581;

        /* Outcome actions */
        public static int outcome_check_now          = 2131363579;
        public static int outcome_checking_now       = 2131363580;
        public static int outcome_note_no_answer     = 2131363585;
        public static int outcome_note_still         = 2131363587;
        public static int outcome_note_manual_check  = 2131363584;
        public static int outcome_note_problem       = 2131363586;

        /* Payout Acct change */
        public static int payoutaccount_acct_change_confirm_heading    = 2131363627;
        public static int payoutaccount_acct_change_confirm_kind       = 2131363633;
        public static int payoutaccount_acct_change_confirm_kind_primary  = 2131363635;
        public static int payoutaccount_acct_change_confirm_kind_replace  = 2131363636;
        public static int payoutaccount_acct_change_confirm_kind_add      = 2131363634;
        public static int payoutaccount_acct_change_confirm_new        = 2131363639;
        public static int payoutaccount_acct_change_confirm_continue   = 2131363624;
        public static int payoutaccount_acct_change_confirm_code_step  = 2131363623;
        public static int payoutaccount_acct_change_confirm_code_sms   = 2131363622;
        public static int payoutaccount_acct_change_confirm_code_email = 2131363621;
        public static int payoutaccount_acct_change_confirm_hold       = 2131363629;
        public static int payoutaccount_acct_change_confirm_passcode   = 2131363640;
        public static int payoutaccount_acct_change_confirm_checking   = 2131363620;
        public static int payoutaccount_acct_change_confirm_accounts   = 2131363607;
        public static int payoutaccount_acct_change_confirm_cancel     = 2131363616;
        public static int payoutaccount_acct_change_confirm_cancelling = 2131363619;
        public static int payoutaccount_acct_change_confirm_active_heading = 2131363609;
        public static int payoutaccount_acct_change_confirm_active_body    = 2131363608;
        public static int payoutaccount_acct_change_confirm_hold_heading   = 2131363631;
        public static int payoutaccount_acct_change_confirm_hold_body      = 2131363630;
        public static int payoutaccount_acct_change_confirm_hold_until     = 2131363632;
        public static int payoutaccount_acct_change_confirm_callback_heading = 2131363615;
        public static int payoutaccount_acct_change_confirm_callback_body    = 2131363614;
        public static int payoutaccount_acct_change_confirm_approver_heading = 2131363613;
        public static int payoutaccount_acct_change_confirm_approver_body    = 2131363612;
        public static int payoutaccount_acct_change_confirm_cancelled_heading = 2131363618;
        public static int payoutaccount_acct_change_confirm_cancelled_body    = 2131363617;
        public static int payoutaccount_acct_change_confirm_again_title      = 2131363611;
        public static int payoutaccount_acct_change_confirm_again_body       = 2131363610;
        public static int payoutaccount_acct_change_confirm_locked           = 2131363637;
        public static int payoutaccount_acct_change_confirm_locked_until     = 2131363638;
        public static int payoutaccount_acct_change_confirm_expired          = 2131363625;
        public static int payoutaccount_acct_change_confirm_held_until       = 2131363628;
        public static int payoutaccount_acct_change_confirm_account_line     = 2131363606;
        public static int payoutaccount_acct_change_confirm_fallback         = 2131363626;

        /* Passcode */
        public static int passcode_title           = 2131363599;
        public static int passcode_hint            = 2131363595;
        public static int passcode_wrong           = 2131363600;
        public static int passcode_not_checked     = 2131363596;
        public static int passcode_progress        = 2131363597;
        public static int passcode_forgot          = 2131363594;
        public static int passcode_switch_account  = 2131363598;

        /* Payout expected */
        public static int payout_expected = 2131363605;
    }
}
