package com.ixnevel.merchant.feature.limits.tier_upgrade

import com.ixnevel.merchant.feature.limits.limits.AttachedFile
import com.ixnevel.merchant.ui.screen.Loadable

data class TierUpgradeUi(
    val loaded: Loadable<TierUpgradeContent>,
    val files: List<AttachedFile> = emptyList(),
    val sending: Boolean = false,
    val problem: TierSendProblem? = null,
) {
    /**
     * True only when Ready content wants documents, at least one file is not rejected, and nothing
     * is sending.
     */
    val canSend: Boolean
        get() = (loaded as? Loadable.Ready<TierUpgradeContent>)?.value?.wantsDocuments == true &&
            files.any { !it.rejected } && !sending
}
