/*
 * Lets a merchant choose an export's type, period, language and delivery, then submits it and
 * opens the preparing screen. Choice events write into one state flow and clear any shown failure.
 * Create and Retry both read the latest state, build the request and send it once under an
 * idempotency key. A success stores the response and moves on. An email-not-verified problem sets
 * a flag that blocks email delivery, and other problems become a failure.
 */
package com.ixnevel.merchant.feature.exports.export_setup

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.locale.AppLanguage
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.ExportCreateRequest
import com.ixnevel.merchant.core.net.gen.ExportFormat
import com.ixnevel.merchant.core.net.gen.ExportType
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.team.invite_manage.J10WriteKey
import com.ixnevel.merchant.feature.team.invite_manage.j10FailureOf
import com.ixnevel.merchant.feature.team.invite_manage.j10Refused
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Builds the create request from the chosen type, period, language and delivery; the format follows the type. */
class ExportSetupViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * The starting language follows the app's: AppLanguage.URDU gives Language.Ur, and any other
     * value gives Language.En.
     */
    private val ui = MutableStateFlow(
        ExportSetupUi(language = if (graph.language == AppLanguage.URDU) Language.Ur else Language.En),
    )
    val state: StateFlow<ExportSetupUi> = ui.asStateFlow()
    private val key = J10WriteKey()

    /**
     * The refused flag set here makes create return without sending anything.
     */
    override fun load() = ui.update { it.copy(refused = j10Refused(graph, ScreenId.EXPORT_SETUP)) }

    fun onEvent(e: ExportSetupEvent) = when (e) {
        is ExportSetupEvent.Type -> ui.update { it.copy(type = e.type, failure = null) }
        is ExportSetupEvent.Period -> ui.update { it.copy(period = e.period, failure = null) }
        is ExportSetupEvent.Lang -> ui.update { it.copy(language = e.language, failure = null) }
        is ExportSetupEvent.Delivery -> ui.update { it.copy(delivery = e.delivery, failure = null) }
        // Retry does not resend a stored request. It rebuilds one from the current choices.
        ExportSetupEvent.Create, ExportSetupEvent.Retry -> create()
        ExportSetupEvent.Back -> back()
        ExportSetupEvent.SignIn -> signInAgain()
    }

    // Statements and fees/tax as PDF, the statements archive as ZIP, everything else as CSV.
    private fun formatOf(type: ExportType): ExportFormat = when (type) {
        ExportType.Statement, ExportType.FeesAndTax -> ExportFormat.Pdf
        ExportType.StatementsArchive -> ExportFormat.Zip
        else -> ExportFormat.Csv
    }

    private fun create() {
        val cur = ui.value
        // While busy, repeated Create taps are dropped, so only one call is in flight at a time.
        if (cur.busy || cur.refused || !cur.canCreate) return
        val request = ExportCreateRequest(
            delivery = cur.delivery,
            format = formatOf(cur.type),
            language = cur.language,
            period = cur.period,
            type = cur.type,
        )
        // Busy is set before the coroutine starts, so a tap arriving before the response hits the
        // guard above.
        ui.update { it.copy(busy = true, failure = null) }
        // Derived from the intent, stable across a retry of the same choice.
        val idempotencyKey = key.forIntent("${request.type.wire}|${request.period.wire}|${request.language.wire}|${request.delivery.wire}")
        viewModelScope.launch {
            when (val r = graph.container.exports.createExport(idempotencyKey, request)) {
                is ApiResult.Ok -> {
                    // done() runs only for Ok and Problem results. For any other result the key is
                    // left as it is.
                    key.done()
                    // The response is put into graph.drafts before navigating, and its exportId is
                    // passed to the preparing screen.
                    graph.drafts.put(r.value)
                    ui.update { it.copy(busy = false) }
                    open(ScreenId.EXPORT_PREPARING, r.value.export.exportId)
                }
                is ApiResult.Problem -> {
                    key.done()
                    // Nothing here clears emailNotVerified. Switching delivery away from Email
                    // makes canCreate true again.
                    if (r.code == EMAIL_NOT_VERIFIED) ui.update { it.copy(busy = false, emailNotVerified = true) }
                    else ui.update { it.copy(busy = false, failure = j10FailureOf(r, ScreenId.EXPORT_SETUP)) }
                }
                else -> ui.update { it.copy(busy = false, failure = j10FailureOf(r, ScreenId.EXPORT_SETUP)) }
            }
        }
    }

    /**
     * Private, so the problem code is matched only inside this view model.
     */
    private companion object {
        /** Problem code surfaced as the email-not-verified notice rather than a generic failure. */
        const val EMAIL_NOT_VERIFIED: String = "email-not-verified"
    }
}
