/*
 * Wraps Behaviours.changePasscode as a Function1 from Ctx to Reply, bound to a receiver.
 */
package com.ixnevel.merchant.fake

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ChangePasscodeFunction(
    receiver: Any,
) : FunctionReferenceImpl(
        1,
        receiver,
        Behaviours::class.java,
        "changePasscode",
        "changePasscode(Lcom/ixnevel/merchant/fake/Ctx;)Lcom/ixnevel/merchant/fake/Reply;",
        0
    ),
    Function1<Ctx, Any?> {
    /**
     * The receiver is cast at each call, so a non-Behaviours receiver fails only here.
     */
    override fun invoke(p0: Ctx): Reply = (this.receiver as Behaviours).changePasscode(p0)
}
