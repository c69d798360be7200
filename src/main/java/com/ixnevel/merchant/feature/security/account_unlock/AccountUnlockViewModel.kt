/*
 * Runs the account-unlock screen in two steps: load gathers the lockdown id, case reference and
 * support voice line into an UnlockInfo, then verifyCode submits a six-digit code and, once it is
 * accepted, moves to the selfie phase, where selfie starts a liveness session and completes the
 * unlock. All screen state lives in one flow that is replaced by copy, and every network call runs
 * in viewModelScope. A busy flag stops a second submission while one is in flight. verifyCode and
 * selfie both return without doing anything until load has produced Ready info that carries a
 * lockdown id.
 */
package com.ixnevel.merchant.feature.security.account_unlock

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycLivenessPurpose
import com.ixnevel.merchant.core.net.gen.KycLivenessStartRequest
import com.ixnevel.merchant.core.net.gen.SecurityLockdown
import com.ixnevel.merchant.core.net.gen.SecurityUnlockCodeRequest
import com.ixnevel.merchant.core.net.gen.SecurityUnlockRequest
import com.ixnevel.merchant.core.net.gen.SecurityUnlockedState
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.team.invite_manage.j10Failed
import com.ixnevel.merchant.feature.team.invite_manage.j10FailureOf
import com.ixnevel.merchant.feature.team.invite_manage.j10Refused
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * j10 - Account unlock.
 *
 * Code entry with attempts-left, then the liveness pass.
 */
class AccountUnlockViewModel(
    graph: AppGraph,
) : ScreenViewModel(graph) {
    // Session ref handed out when the code is accepted; preferred over the freshly started liveness session.
    private var livenessRef: String? = null
    private val ui = MutableStateFlow(AccountUnlockUi())
    val state: StateFlow<AccountUnlockUi> = ui.asStateFlow()

    override fun load() {
        // A refusal returns before any network call and leaves info Failed with AskOwner, so
        // nothing else on the screen can load.
        if (j10Refused(graph, ScreenId.ACCOUNT_UNLOCK)) {
            ui.update { it.copy(info = Loadable.Failed(ScreenState.AskOwner)) }
            return
        }
        // Info that is already Ready stays on screen during a reload instead of being replaced by
        // the loading state.
        if (ui.value.info !is Loadable.Ready) {
            ui.update { it.copy(info = Loadable.Loading) }
        }
        viewModelScope.launch {
            // A drafted lockdown takes priority over server data for both the lockdown id and the
            // case reference.
            val drafted = graph.drafts.get(SecurityLockdown::class)
            val me = graph.container.me.getMe()
            // Only the me call is required. The security and support overviews become null on any
            // non-Ok result, and the screen still turns Ready with those fields missing.
            if (me !is ApiResult.Ok) {
                ui.update { it.copy(info = j10Failed(me, ScreenId.ACCOUNT_UNLOCK)) }
                return@launch
            }
            val overview = (graph.container.security.getOverview() as? ApiResult.Ok)?.value
            val support = (graph.container.support.getOverview() as? ApiResult.Ok)?.value

            val lockdownId = drafted?.lockdownId ?: me.value.merchant.restriction?.lockdownId
            // The overview's case reference is used only while accountSecured is active. Otherwise
            // it stays null and caseRef() falls back to the text the user typed.
            val caseRef = drafted?.caseRef ?: overview?.accountSecured?.takeIf { it.active }?.caseRef

            val info = UnlockInfo(
                lockdownId,
                caseRef,
                support?.voice?.number,
                support?.voice?.hours,
            )
            ui.update { it.copy(info = Loadable.Ready(info), failure = null) }
        }
    }

    private fun verifyCode() {
        val cur = ui.value
        // Returns silently when the lockdown id or case reference is missing. A code that is not
        // exactly six digits, such as "12345", is also ignored.
        val lockdown = lockdownId() ?: return
        val case = caseRef() ?: return
        // cur is captured before busy is set, so the request sends the code exactly as it was at
        // this moment.
        if (cur.busy || cur.code.length != 6) return
        ui.update { it.copy(wrongCode = false, busy = true, failure = null) }
        viewModelScope.launch {
            val response = graph.container.security.verifyUnlockCode(
                lockdown,
                SecurityUnlockCodeRequest(case, cur.code),
            )
            when (response) {
                is ApiResult.Ok -> {
                    // This session ref is kept for selfie, which prefers it over the id of the
                    // session it starts itself.
                    livenessRef = response.value.livenessSession.sessionRef
                    ui.update {
                        it.copy(
                            phase = UnlockPhase.Selfie,
                            code = "",
                            busy = false,
                        )
                    }
                }
                is ApiResult.Problem -> {
                    // A wrong code clears the input and shows the attemptsLeft extension. Any
                    // other problem goes into failure, and with Ready info that makes Retry call
                    // verifyCode again.
                    if (response.code == WRONG_CODE) {
                        ui.update {
                            it.copy(
                                code = "",
                                wrongCode = true,
                                attemptsLeft = response.intExtension("attemptsLeft"),
                                busy = false,
                            )
                        }
                    } else {
                        ui.update {
                            it.copy(
                                busy = false,
                                failure = j10FailureOf(response, ScreenId.ACCOUNT_UNLOCK),
                            )
                        }
                    }
                }
                else -> ui.update {
                    it.copy(
                        busy = false,
                        failure = j10FailureOf(response, ScreenId.ACCOUNT_UNLOCK),
                    )
                }
            }
        }
    }

    private fun selfie() {
        val lockdown = lockdownId() ?: return
        // Checked after the lockdown id, so a missing id returns without touching busy.
        if (ui.value.busy) return
        ui.update { it.copy(busy = true, livenessFailed = false, failure = null) }
        viewModelScope.launch {
            val started = graph.container.kyc.startLiveness(
                KycLivenessStartRequest(KycLivenessPurpose.Unlock, lockdown),
            )
            if (started !is ApiResult.Ok) {
                ui.update {
                    it.copy(
                        busy = false,
                        failure = j10FailureOf(started, ScreenId.ACCOUNT_UNLOCK),
                    )
                }
                return@launch
            }
            // The ref from the accepted code wins. The freshly started session id is used only
            // when livenessRef is null.
            val session = livenessRef ?: started.value.sessionId
            val unlock = graph.container.security.completeUnlock(
                lockdown,
                SecurityUnlockRequest(session),
            )
            when (unlock) {
                is ApiResult.Ok -> if (unlock.value.state == SecurityUnlockedState.Unlocked) {
                    // The draft is cleared only on a real unlock, so a later load cannot pick up
                    // the finished lockdown.
                    graph.drafts.clear(SecurityLockdown::class)
                    ui.update {
                        it.copy(
                            phase = UnlockPhase.Done,
                            busy = false,
                            unlocked = unlock.value,
                        )
                    }
                } else {
                    // An Ok result that is not Unlocked keeps the Selfie phase, so Retry goes
                    // straight back to selfie.
                    ui.update {
                        it.copy(
                            busy = false,
                            livenessFailed = true,
                        )
                    }
                }
                else -> ui.update {
                    it.copy(
                        busy = false,
                        failure = j10FailureOf(unlock, ScreenId.ACCOUNT_UNLOCK),
                    )
                }
            }
        }
    }

    fun onEvent(e: AccountUnlockEvent) {
        when (e) {
            is AccountUnlockEvent.Case -> ui.update {
                it.copy(caseTyped = e.text, wrongCode = false, failure = null)
            }
            is AccountUnlockEvent.Code -> ui.update {
                // Keeps only digits and at most six of them, so "12a-34567" becomes "123456".
                it.copy(code = e.text.filter(Char::isDigit).take(6), wrongCode = false, failure = null)
            }
            AccountUnlockEvent.Continue -> verifyCode()
            AccountUnlockEvent.StartSelfie -> selfie()
            AccountUnlockEvent.Home -> restart(ScreenId.HOME)
            AccountUnlockEvent.Back -> open(ScreenId.ACCOUNT_SECURED)
            AccountUnlockEvent.Retry -> {
                when {
                    // Phase is checked first, so while in Selfie a retry repeats the liveness step
                    // even if failure is set. A load failure lives in info rather than failure, so
                    // it falls through to load.
                    ui.value.phase == UnlockPhase.Selfie -> selfie()
                    ui.value.failure != null && ui.value.info is Loadable.Ready -> verifyCode()
                    else -> load()
                }
            }
            AccountUnlockEvent.SignIn -> signInAgain()
        }
    }

    /**
     * The loaded case reference wins. The typed text is trimmed and used only when that reference
     * is null, and blank input yields null.
     */
    private fun caseRef(): String? =
        (ui.value.info as? Loadable.Ready<UnlockInfo>)?.value?.caseRef
            ?: ui.value.caseTyped.trim().takeIf { it.isNotEmpty() }

    /**
     * Comes only from loaded info, so typing cannot supply a lockdown id.
     */
    private fun lockdownId(): String? = (ui.value.info as? Loadable.Ready<UnlockInfo>)?.value?.lockdownId

    private companion object {
        /**
         * Compared with the problem's code to tell a wrong code apart from other failures.
         */
        const val WRONG_CODE = "wrong-code"
    }
}
