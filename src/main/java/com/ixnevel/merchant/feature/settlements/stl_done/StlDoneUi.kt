/*
 * Holds the done screen's render state: the loaded release data, plus flags for a running status
 * check, an undecided result and the last check's failure.
 */
package com.ixnevel.merchant.feature.settlements.stl_done

import com.ixnevel.merchant.feature.settlements.stl_home.StlFailure
import com.ixnevel.merchant.ui.screen.Loadable

data class StlDoneUi(
    val data: Loadable<StlDoneData> = Loadable.Loading,
    /** A status check is running. */
    val checking: Boolean = false,
    /** The last status check could not decide the payout's state. */
    val stillChecking: Boolean = false,
    /** Why the last status check did not answer; null otherwise. */
    val failure: StlFailure? = null,
)
