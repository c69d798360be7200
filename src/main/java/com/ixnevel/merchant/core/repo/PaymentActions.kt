/*
 * Decides which payment actions the current session may see on a payment card. A `Source` holds
 * the payment's status and gate values. `allowed` checks those gates first and then checks the
 * user's role through `Permissions`. `visible` and `labels` run `allowed` over every action in
 * enum order.
 */
package com.ixnevel.merchant.core.repo

import com.ixnevel.merchant.core.net.Permissions
import com.ixnevel.merchant.core.net.Session
import com.ixnevel.merchant.core.net.gen.PaymentDetail
import com.ixnevel.merchant.core.net.gen.PaymentDetailAllowedActionsItem
import com.ixnevel.merchant.core.net.gen.PaymentStatus

/**
 * The payment-card action matrix: each `PaymentAction`'s allowed roles plus
 * the payment gates it reads, evaluated in one function.
 */
object PaymentActions {

    /** The payment status and the four gate carriers an action is evaluated against. */
    data class Source(
        val status: PaymentStatus,
        val allowedActions: List<PaymentDetailAllowedActionsItem> = emptyList(),
        val canRefund: Boolean = false,
        val canVoid: Boolean = false,
        val canAskRefund: Boolean = false,
    )

    private val OWNER_MANAGER = listOf("owner", "manager")
    /**
     * `ASK_REFUND` has no entry here, so it must never be passed to `can`, because `getValue`
     * throws for a missing key.
     */
    private val ROLES = mapOf(
        PaymentAction.VOID to OWNER_MANAGER,
        PaymentAction.REFUND to OWNER_MANAGER,
        PaymentAction.CHANGE_PAYOUT to OWNER_MANAGER,
    )

    /** Detail-shaped source: carries status and allowed actions; the can* flags stay `false`. */
    fun source(d: PaymentDetail): Source =
        Source(d.status, d.allowedActions.orEmpty())

    private fun can(session: Session, action: PaymentAction): Boolean =
        Permissions.roleAllows(session, ROLES.getValue(action))

    /** Payment gates first, role evaluated last. */
    fun allowed(action: PaymentAction, p: Source, session: Session): Boolean {
        /**
         * Void, refund and ask-refund need a succeeded payment. Changing the payout account does
         * not.
         */
        val succeeded = p.status == PaymentStatus.Succeeded
        return when (action) {
            // Either gate is enough: the `canVoid` flag, or `Void` in the server's allowed
            // actions.
            PaymentAction.VOID ->
                succeeded &&
                    (p.canVoid || p.allowedActions.contains(PaymentDetailAllowedActionsItem.Void)) &&
                    can(session, PaymentAction.VOID)
            PaymentAction.REFUND ->
                succeeded &&
                    (p.canRefund || p.allowedActions.contains(PaymentDetailAllowedActionsItem.Refund)) &&
                    can(session, PaymentAction.REFUND)
            // This offer is the reverse of the refund role check. An owner or manager sees Refund
            // and never Ask, and any other role can see Ask but never Refund.
            PaymentAction.ASK_REFUND ->
                succeeded &&
                    (p.canAskRefund || p.allowedActions.contains(PaymentDetailAllowedActionsItem.AskOwner)) &&
                    !can(session, PaymentAction.REFUND)
            // This depends only on the role, so it shows for owners and managers whatever the
            // payment's status.
            PaymentAction.CHANGE_PAYOUT -> can(session, PaymentAction.CHANGE_PAYOUT)
        }
    }

    /**
     * Returns the same decisions as `labels`, but as a set of actions, so it has no order.
     */
    fun visible(p: Source, session: Session): Set<PaymentAction> =
        PaymentAction.entries.filter { allowed(it, p, session) }.toSet()

    /** Labels of the allowed actions, in enum order. */
    fun labels(p: Source, session: Session): List<String> =
        PaymentAction.entries.mapNotNull { a -> a.label.takeIf { allowed(a, p, session) } }
}
