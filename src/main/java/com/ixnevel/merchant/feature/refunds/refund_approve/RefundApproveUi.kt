package com.ixnevel.merchant.feature.refunds.refund_approve

import com.ixnevel.merchant.core.outcome.Note
import com.ixnevel.merchant.core.outcome.StepUpState
import com.ixnevel.merchant.core.outcome.WriteResult
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * What the approve screen shows. [stop] names a dead end;
 * [checkedWithoutRefund] marks a check that found no refund.
 */
data class RefundApproveUi(
    val loaded: Loadable<Approval?> = Loadable.Loading,
    val entered: Int = 0,
    val stepUp: StepUpState = StepUpState(),
    val working: Boolean = false,
    val reconciling: Boolean = false,
    /**
     * The result of the refund this screen asked for, if any.
     */
    val pending: WriteResult? = null,
    /**
     * A requested refund is waiting on the bank.
     */
    val waitingForBank: Boolean = false,
    /**
     * A check for the refund's outcome is running.
     */
    val checking: Boolean = false,
    /**
     * What the last refund-status check has to say.
     */
    val note: Note? = null,
    val failure: ScreenState? = null,
    /**
     * An outcome that keeps the screen from offering a fresh approval.
     */
    val stop: Stop? = null,
    /**
     * A check found no refund for this order.
     */
    val checkedWithoutRefund: Boolean = false,
)
