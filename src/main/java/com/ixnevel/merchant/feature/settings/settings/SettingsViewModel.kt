package com.ixnevel.merchant.feature.settings.settings

import com.ixnevel.merchant.ui.navigation.ScreenId

/** The destinations the Settings hub lists, in order. */
private val ROWS = listOf(
  ScreenId.SET_BUSINESS,
  ScreenId.KYC_PERIODIC_REVIEW,
  ScreenId.SET_TEAM,
  ScreenId.STL_ACCOUNTS,
  ScreenId.STL_PREFS,
  ScreenId.LIMITS,
  ScreenId.REPORTS,
  ScreenId.LINK_LIST,
  ScreenId.SET_PROFILE,
  ScreenId.SET_NOTIFICATIONS,
  ScreenId.SET_SECURITY,
  ScreenId.SET_CONTACT,
  ScreenId.SET_CONTACT_EMAIL,
  ScreenId.SET_LANGUAGE,
  ScreenId.DEVICE_CHANGE,
  ScreenId.SET_HELP,
  ScreenId.LEGAL_DOCS,
  ScreenId.DAY_SUMMARY,
  ScreenId.REWARDS,
  ScreenId.REFERRAL,
  ScreenId.SET_CLOSE_ACCOUNT,
  ScreenId.SET_LOGOUT,
)
