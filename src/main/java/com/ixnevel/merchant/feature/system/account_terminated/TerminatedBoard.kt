/*
 * Holds the fetched status with the download permission computed at load.
 */
package com.ixnevel.merchant.feature.system.account_terminated

import com.ixnevel.merchant.core.net.gen.AccountStatus

data class TerminatedBoard(val status: AccountStatus, val canDownload: Boolean)
