/*
 * Holds the screen's state as one immutable value: the loaded dispute plus the user's pick, note
 * and pending add or remove. The per-requirement lines, completeness and busy flag are derived
 * from it on each read.
 */
package com.ixnevel.merchant.feature.disputes.dispute_respond

import com.ixnevel.merchant.core.net.gen.DisputesDispute
import com.ixnevel.merchant.core.net.gen.DisputesEvidenceType
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class DisputeRespondUi(
    val loaded: Loadable<DisputesDispute>,
    val pick: DisputePick = DisputePick.Fight,
    val note: String = "",
    /** The evidence type currently being added. */
    val adding: DisputesEvidenceType? = null,
    val removingId: String? = null,
    /** The evidence type whose picked file was too large. */
    val tooLarge: DisputesEvidenceType? = null,
    /** The last failure, if any. */
    val failure: ScreenState? = null,
) {
    /**
     * Null while the load is in any non-Ready state, which makes lines empty.
     */
    val dispute: DisputesDispute? get() = (loaded as? Loadable.Ready)?.value

    /** Each requirement with the item uploaded against it, if any. */
    val lines: List<EvidenceLine> get() {
        val d = dispute ?: return emptyList()
        // An item counts for a requirement when its evidence type matches; if several items match,
        // only the first is used.
        return d.evidenceRequirements.map { req ->
            EvidenceLine(req, d.evidenceItems.firstOrNull { it.evidenceType == req.evidenceType })
        }
    }

    /** The server's value when present, otherwise whether every required line has an item. */
    val requiredComplete: Boolean get() =
        dispute?.requiredComplete ?: lines.filter { it.requirement.required }.all { it.item != null }

    val busy: Boolean get() = adding != null || removingId != null
}
