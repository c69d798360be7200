/*
 * Drives the static QR screen. load fetches the current user's shop id, then that shop's static
 * QR, and publishes the result as a Loadable through state. onEvent maps each action to
 * navigation, sign-in, a retry or the stand download. The download needs a Ready load and uses the
 * busy flag to stop a second one. Download errors go to the separate failure field, so the loaded
 * QR stays on screen.
 */
package com.ixnevel.merchant.feature.qr.qr_static

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.StaticQrLanguage
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The static code + its counter stand. The actions are:
 *
 *  - **Get my counter stand** — downloads the stand for the shop and puts it
 *    into the drafts so `DOWNLOAD_DONE` has it to work with.
 *  - **Exact amount** — navigates to `PAY-AMOUNT`.
 *  - **Alerts** — navigates to `PERM-BACKGROUND-ALERTS`.
 */
class QrStaticViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * The only writable state; the UI reads the read-only state view.
     */
    private val ui = MutableStateFlow(QrStaticUi())
    val state: StateFlow<QrStaticUi> = ui.asStateFlow()

    override fun load() {
        // A Ready result stays visible during a reload instead of dropping back to Loading; only
        // the coroutine below replaces it.
        if (ui.value.loaded !is Loadable.Ready) ui.update { it.copy(loaded = Loadable.Loading) }
        viewModelScope.launch {
            // Resolve the shop id first, then the static QR.
            val loaded: Loadable<QrStaticData> = when (val me = graph.container.me.getMe()) {
                is ApiResult.Ok -> {
                    // The QR request needs this shop id, so it only runs after getMe succeeds; a
                    // failure at either step becomes Failed for this screen.
                    val shopId = me.value.shop.id
                    when (val qr = graph.container.staticQr.getStaticQr(shopId)) {
                        is ApiResult.Ok -> Loadable.Ready(QrStaticData(shopId, qr.value))
                        else -> Loadable.Failed(ScreenStates.of(qr, ScreenId.QR_STATIC.wireframeId))
                    }
                }
                else -> Loadable.Failed(ScreenStates.of(me, ScreenId.QR_STATIC.wireframeId))
            }
            // A later call to load can finish after an earlier one, so the last result to arrive
            // wins.
            ui.update { it.copy(loaded = loaded) }
        }
    }

    fun onEvent(e: QrStaticEvent) {
        when (e) {
            QrStaticEvent.GetStand -> getStand()
            QrStaticEvent.ExactAmount -> open(ScreenId.PAY_AMOUNT)
            QrStaticEvent.Alerts -> open(ScreenId.PERM_BACKGROUND_ALERTS)
            // With a download failure showing, Retry only dismisses it. With none, it reloads, so
            // a failed load can be retried without touching failure.
            QrStaticEvent.Retry -> if (ui.value.failure != null) ui.update { it.copy(failure = null) } else load()
            QrStaticEvent.Back -> back()
            QrStaticEvent.SignIn -> signInAgain()
        }
    }

    /** Downloads the counter stand, stages it in the drafts, opens the hand-off. */
    private fun getStand() {
        // Returns silently unless the load is Ready, since the shop id comes from it.
        val data = (ui.value.loaded as? Loadable.Ready<QrStaticData>)?.value ?: return
        // Ignores repeat taps while a download is in flight.
        if (ui.value.busy) return
        ui.update { it.copy(busy = true) }
        viewModelScope.launch {
            // Ask for the Urdu stand when the API language is Urdu.
            val lang = when (graph.apiLanguage) {
                // Any language other than Urdu gets the English stand.
                Language.Ur -> StaticQrLanguage.Ur
                else -> StaticQrLanguage.En
            }
            when (val blob = graph.container.staticQr.downloadStand(data.shopId, lang)) {
                is ApiResult.Ok -> {
                    graph.drafts.put(blob.value)
                    ui.update { it.copy(busy = false) }
                    // busy is cleared before navigating, so returning here allows another
                    // download.
                    open(ScreenId.DOWNLOAD_DONE)
                }
                else -> ui.update {
                    // busy is reset here too, so the user can try again after the failure is
                    // dismissed.
                    it.copy(busy = false, failure = ScreenStates.of(blob, ScreenId.QR_STATIC.wireframeId))
                }
            }
        }
    }
}
