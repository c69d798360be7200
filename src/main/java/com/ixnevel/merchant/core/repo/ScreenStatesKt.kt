package com.ixnevel.merchant.core.repo

/** Default text shown when there is no connection. */
const val OFFLINE_MONEY_TEXT = "Needs internet to take payments"
