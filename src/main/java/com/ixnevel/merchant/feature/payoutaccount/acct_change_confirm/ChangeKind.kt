/*
 * Lists the two operation kinds that CheckState's kind field can hold.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_change_confirm

/** Which operation the gate confirms. */
enum class ChangeKind {
    Add,
    MakePrimary,
}
