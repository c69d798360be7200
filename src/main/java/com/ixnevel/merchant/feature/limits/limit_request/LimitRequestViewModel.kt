/*
 * Drives the limit request form: load fetches the merchant's limits and wraps them as the screen
 * context, and onEvent folds each input into one immutable LimitRequestUi held in a StateFlow.
 * submit builds the create body from that state plus the context currency. The draft store carries
 * files between this screen and the file picker, and carries the created request on to the next
 * screen. A send needs a Ready context and canSubmit. The idempotence key lives in sent across
 * retries until a success clears it.
 */
package com.ixnevel.merchant.feature.limits.limit_request

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.money.AmountKeypad
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FilePurpose
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestCreate
import com.ixnevel.merchant.core.net.gen.LimitsLimitRequestStatus
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.limits.limits.AttachedFile
import com.ixnevel.merchant.feature.limits.limits.prepareFilePick
import com.ixnevel.merchant.feature.limits.limits.takePickedFile
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Limit request screen: the merchant's limits are the context (their
 *  currency goes into the request), the request posts under an idempotence
 *  key minted once per distinct payload, validation-failed on
 *  `requestedLimitMinor` reads inline with the typed amount kept so nothing
 *  is retyped, and the created request is re-read to route by its status. */
class LimitRequestViewModel(
    graph: AppGraph,
) : ScreenViewModel(graph) {


    /**
     * Starts as Loading, so the first frame shows progress before load runs. Every handler
     * replaces the whole value through update and copy.
     */
    private val _state = MutableStateFlow(LimitRequestUi(loaded = Loadable.Loading))
    val state: StateFlow<LimitRequestUi> = _state.asStateFlow()

    override fun load() {
        // A context that is already Ready is kept on reload, so a retry never blanks a screen that
        // already shows data.
        if (_state.value.loaded !is Loadable.Ready) _state.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            // Only Ok is rebuilt, keeping its status, replay flag and request id around the new
            // context. Every failure variant passes through as it is.
            val r: ApiResult<LimitRequestContext> = when (val limits = graph.container.limits.getLimits()) {
                is ApiResult.Ok -> ApiResult.Ok(LimitRequestContext(limits.value), limits.status, limits.replayed, limits.requestId)
                is ApiResult.Problem -> limits
                is ApiResult.Unknown -> limits
                is ApiResult.Offline -> limits
                is ApiResult.Invalid -> limits
            }
            val screen = r.toLoadable(ScreenId.LIMIT_REQUEST)
            _state.update { it.copy(loaded = screen) }
        }
    }

    fun onEvent(e: LimitRequestEvent) {
        when (e) {
            is LimitRequestEvent.PickType -> _state.update { it.copy(type = e.type, problem = null) }
            is LimitRequestEvent.Amount -> typed(e.text)
            is LimitRequestEvent.PickReason -> _state.update { it.copy(reason = e.reason) }
            is LimitRequestEvent.Details -> _state.update { it.copy(details = e.text) }
            // The picker's purpose is placed in the drafts first, so prepareFilePick must run
            // before the picker screen opens.
            LimitRequestEvent.AddFile -> {
                prepareFilePick(graph.drafts, FilePurpose.LimitEvidence)
                open(ScreenId.FILE_PICKER)
            }
            // On return a picked file is appended and any earlier problem cleared. A null from
            // takePickedFile leaves the state untouched.
            LimitRequestEvent.Resumed -> takePickedFile(graph.drafts)
                ?.let { f ->
                    _state.update { s -> s.copy(files = s.files + f, problem = null) }
                }
            LimitRequestEvent.Submit -> submit()
            LimitRequestEvent.Back -> back()
            // Retry resends only when a send failed over a loaded context. Otherwise it reloads
            // the limits.
            LimitRequestEvent.Retry -> when {
                _state.value.problem != null && _state.value.loaded is Loadable.Ready -> submit()
                else -> load()
            }
            LimitRequestEvent.SignIn -> signInAgain()
        }
    }

    /** The pending file-pick draft is dropped on teardown, not on a
     *  successful submit. */
    override fun onCleared() {
        // Clearing by the FilePurpose class drops any file-pick draft still pending when the
        // ViewModel is torn down.
        graph.drafts.clear(FilePurpose::class)
        super.onCleared()
    }

    /** Keeps only the digits and feeds them through the keypad into minor units. */
    private fun typed(raw: String) {
        // Each digit is folded in order through AmountKeypad.type, starting from 0. Input with no
        // digits at all yields 0.
        val minor = raw.filter(Char::isDigit).fold(0L) { acc, ch -> AmountKeypad.type(acc, ch.digitToInt()) }
        // Zero shows an empty field. Otherwise the text is the whole-rupee part only, so 12345
        // minor displays as 123.
        _state.update { it.copy(amountMinor = minor, amountText = if (minor == 0L) "" else (minor / PAISA_PER_RUPEE).toString(), problem = null) }
    }

    /**
     * Last body sent paired with its key. It is null before any send and again after a success.
     */
    private var sent: Pair<LimitsLimitRequestCreate, String>? = null

    private fun submit() {
        val cur = _state.value
        // Without a Ready context there is no currency for the body, so submit returns without
        // doing anything.
        val ctx = (cur.loaded as? Loadable.Ready)?.value ?: return
        if (!cur.canSubmit) return
        val body = LimitsLimitRequestCreate(
            limitType = cur.type,
            reason = cur.reason,
            requestedLimitMinor = cur.amountMinor,
            currency = ctx.limits.currency,
            details = cur.details.trim().ifEmpty { null },
            // Rejected files never reach the create call.
            fileIds = cur.files.filterNot { it.rejected }.map(AttachedFile::fileId).ifEmpty { null },
        )
        // One key per distinct payload: resending the same body reuses it;
        // an edited body gets a fresh one.
        val key = (sent?.takeIf { it.first == body }?.second) ?: UUID.randomUUID().toString()
        // Stored before the call, so retrying a failed or unconfirmed send with an unchanged body
        // reuses this key.
        sent = body to key

        // busy is raised before the launch and lowered on every branch below.
        _state.update { it.copy(busy = true, problem = null) }
        viewModelScope.launch {
            when (val r = graph.container.limits.createLimitRequest(key, body)) {
                is ApiResult.Ok -> {
                    // The created response is put into the drafts before the next screen opens.
                    graph.drafts.put(r.value)
                    sent = null // success consumes the key; the next request is fresh
                    val id = r.value.limitRequest.limitRequestId
                    // Re-read the created request for its status; a declined
                    // outcome routes to the declined screen.
                    when ((graph.container.limits.getLimitRequest(id) as? ApiResult.Ok)?.value?.limitRequest?.status) {
                        // A failed re-read yields a null status, which falls through to the
                        // requested screen.
                        LimitsLimitRequestStatus.Declined -> open(ScreenId.LIMIT_DECLINED, id)
                        else -> open(ScreenId.LIMIT_REQUESTED, id)
                    }
                    _state.update { it.copy(busy = false) }
                }
                is ApiResult.Problem -> {
                    // Only an error naming the amount field is picked. Errors on other fields fall
                    // to the generic failure.
                    val field = r.problem.errors?.firstOrNull { it.field == AMOUNT_FIELD }
                    // The inline message needs both the validation-failed code and an amount-field
                    // error. The typed amount stays in state for correction.
                    val problem = if (r.code == "validation-failed" && field != null) {
                        SendProblem.Amount(field.message)
                    } else {
                        SendProblem.Failed(ScreenStates.of(r, ScreenId.LIMIT_REQUEST.wireframeId))
                    }
                    _state.update { it.copy(busy = false, problem = problem) }
                }
                is ApiResult.Unknown -> _state.update { it.copy(busy = false, problem = SendProblem.NotConfirmed) }
                else -> _state.update { it.copy(busy = false, problem = SendProblem.Failed(ScreenStates.of(r, ScreenId.LIMIT_REQUEST.wireframeId))) }
            }
        }
    }

    /**
     * PAISA_PER_RUPEE splits minor units into whole rupees for the displayed amount text.
     */
    private companion object {
        const val PAISA_PER_RUPEE = 100L

        /** Wire field name of the requested amount in minor units. */
        const val AMOUNT_FIELD = "requestedLimitMinor"
    }
}
