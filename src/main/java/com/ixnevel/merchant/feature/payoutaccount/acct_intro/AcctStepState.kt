package com.ixnevel.merchant.feature.payoutaccount.acct_intro

/** Display state of a check step. */
enum class AcctStepState { Done, Now, Warn, Todo }
