/*
 * Gives each home screen request its own enum constant, so callers can branch on it exhaustively.
 */
package com.ixnevel.merchant.ui.screens.home

/** الإجراءات التي تطلبها الشاشة الرئيسية. */
enum class HomeAction {
    NOTIFICATIONS, SETTLEMENTS, ACCEPT, SHOP_QR, SEND_LINK, REFUND,
    ALL_PAYMENTS, PAYMENT, DAY_SUMMARY,
}
