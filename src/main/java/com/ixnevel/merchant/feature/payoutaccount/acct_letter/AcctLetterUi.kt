/*
 * Immutable screen state for attaching a letter file to a payout account and submitting it, where
 * canSubmit combines the account load state, the file's status and the in-flight flags into one
 * gate.
 */
package com.ixnevel.merchant.feature.payoutaccount.acct_letter

import com.ixnevel.merchant.core.net.gen.FileInfoStatus
import com.ixnevel.merchant.core.net.gen.PayoutAccountsDetail
import com.ixnevel.merchant.feature.kyc.file_picker.FileProblem
import com.ixnevel.merchant.feature.payoutaccount.acct_intro.AcctFailure
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * The defaults give the first state: the account is still loading, no file is chosen, nothing is
 * running, and there is no problem, failure or denial.
 */
data class AcctLetterUi(
    val account: Loadable<PayoutAccountsDetail> = Loadable.Loading,
    val noAccount: Boolean = false,
    val file: LetterFile? = null,
    val uploading: Boolean = false,
    val submitting: Boolean = false,
    val problem: FileProblem? = null,
    val failure: AcctFailure? = null,
    val denied: Boolean = false,
) {
    /** True once the account is loaded, a non-rejected file is present and no upload or submit is running. */
    val canSubmit: Boolean get() = account is Loadable.Ready && file != null &&
        file.status != FileInfoStatus.Rejected && !uploading && !submitting
}
