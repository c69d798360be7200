/*
 * Build flavours; only RELEASE enables the unconfirmed-configuration refusal in ConfigViews.
 */
package com.ixnevel.merchant.core.repo

enum class Build { RELEASE, MOCK, DEBUG }
