/*
 * Lets the user edit the optional text fields of the payment draft held in graph.drafts. The draft
 * is read once to seed a MutableStateFlow exposed as state, and text events only change that
 * state. Save or Skip writes the typed values back into the draft through keep and then navigates
 * back, so nothing reaches the draft until one of them fires.
 */
package com.ixnevel.merchant.feature.accept.pay_details

import com.ixnevel.merchant.core.net.gen.PaymentCreateRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** Edits the optional description, order ref and customer ref of the payment draft. */
class PayDetailsViewModel(graph: AppGraph) : ScreenViewModel(graph) {
    private val draft = graph.drafts.get(PaymentCreateRequest::class)

    private val ui = MutableStateFlow(
        PayDetailsUi(
            amountMinor = draft?.amountMinor,
            description = draft?.description.orEmpty(),
            orderRef = draft?.orderRef.orEmpty(),
            customerRef = CustomerRefText.text(draft?.customerRef),
        ),
    )
    val state: StateFlow<PayDetailsUi> = ui.asStateFlow()

    fun onEvent(e: PayDetailsEvent) = when (e) {
        is PayDetailsEvent.Description -> ui.update { it.copy(description = e.text) }
        is PayDetailsEvent.OrderRef -> ui.update { it.copy(orderRef = e.text) }
        is PayDetailsEvent.CustomerRef -> ui.update { it.copy(customerRef = e.text) }
        PayDetailsEvent.Save -> keep(ui.value)
        PayDetailsEvent.Skip -> keep(ui.value.copy(description = "", orderRef = "", customerRef = ""))
        PayDetailsEvent.Back -> back()
    }

    private fun keep(typed: PayDetailsUi) {
        // Re-reads the draft so fields changed elsewhere since construction survive; without a
        // draft it opens the amount screen instead.
        val current = graph.drafts.get(PaymentCreateRequest::class) ?: return open(ScreenId.PAY_AMOUNT)
        graph.drafts.put(
            current.copy(
                description = typed.description.trim().ifEmpty { null },
                orderRef = typed.orderRef.trim().ifEmpty { null },
                customerRef = CustomerRefText.parse(typed.customerRef),
            ),
        )
        back()
    }
}
