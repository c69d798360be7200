/*
 * Resolves one payment through the payments service under an idempotency key kept on the instance,
 * and maps the reply to a Check. Successive calls on one instance share that key.
 */
package com.ixnevel.merchant.feature.result.pay_success

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.PaymentResolveRequest
import com.ixnevel.merchant.core.outcome.Check
import com.ixnevel.merchant.core.outcome.Resolutions
import com.ixnevel.merchant.di.AppGraph
import java.util.UUID

// PaymentInquiry asks the server to resolve a payment whose outcome is not yet known.
class PaymentInquiry(private val graph: AppGraph) {
  // the key rides every retry of one resolution and never a new one.
  private var key: String? = null

  // check resolves the payment and classifies the answer. the key is kept only while the server
  // reports the same request still in progress; any other answer clears it.
  suspend fun check(paymentId: String): Check {
    // A fresh UUID is made only when no key is held, so a call after an in-progress reply sends
    // the stored one.
    val k = key ?: UUID.randomUUID().toString().also { key = it }
    val r = graph.container.payments.resolvePayment(paymentId, k, PaymentResolveRequest())
    // Results other than Ok and Problem fall to NoAnswer and also leave the key in place.
    return when (r) {
      is ApiResult.Ok -> {
        key = null
        if (Resolutions.isDefinite(r.value.status)) Check.Definite(r.value) else Check.Checking(r.value)
      }

      is ApiResult.Problem ->
        if (r.code == "idempotency-request-in-progress") {
          Check.Problem(r.code) // retryable, with the same key
        } else {
          key = null
          Check.Problem(r.code)
        }

      else -> Check.NoAnswer
    }
  }
}
