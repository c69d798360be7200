/*
 * Runs a three-stage passcode change. Digits build up in typing until six are entered. At stage
 * Current they become current and go through the Step-Up sheet's ensure. At New they are stored in
 * next. At Again they are compared with next and then submitted through sheet.run. While a
 * coroutine runs, the working flag blocks input, and ui mirrors only the count of typed digits,
 * never the digits.
 */
package com.ixnevel.merchant.feature.security.set_passcode_change

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.AuthChangePasscodeRequest
import com.ixnevel.merchant.core.outcome.Digest
import com.ixnevel.merchant.core.outcome.Ensured
import com.ixnevel.merchant.core.outcome.StepUpRun
import com.ixnevel.merchant.core.outcome.StepUpSheet
import com.ixnevel.merchant.core.outcome.StepUpState
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.settings.settings.failureOf
import com.ixnevel.merchant.feature.settings.settings.refuses
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Changes the signed-in principal's passcode: the current passcode is checked through a
 * Step-Up challenge, then the new passcode is entered twice and submitted.
 */
class SetPasscodeChangeViewModel(
    graph: AppGraph,
) : ScreenViewModel(graph) {

    /**
     * refused is worked out once, when the view model is built, from whether the graph refuses this
     * screen.
     */
    private val ui = MutableStateFlow(
        SetPasscodeChangeUi(refused = refuses(graph, ScreenId.SET_PASSCODE_CHANGE)),
    )
    val state: StateFlow<SetPasscodeChangeUi> = ui.asStateFlow()

    /**
     * The sheet gets a lambda that reads current each time it is called, so current must be
     * assigned before ensure or run is started.
     */
    private val sheet = StepUpSheet(graph.sender, { current }, { graph.now().toEpochMilli() })

    /**
     * The passcode that passed, or is being checked through, the Step-Up stage.
     */
    private var current: String = ""
    /**
     * The new passcode from stage New, kept for comparison and for the request body.
     */
    private var next: String = ""
    /**
     * Digits of the stage in progress, never longer than LENGTH.
     */
    private var typing: String = ""

    /** The live principal, read fresh for every challenge. */
    private val digest: Digest
        get() = Digest(targetIds = listOfNotNull(graph.session.state.value?.principalId))

    fun onEvent(event: SetPasscodeChangeEvent) {
        when (event) {
            is SetPasscodeChangeEvent.Digit -> type(event.digit)
            // Deleting is ignored while a request runs or when nothing has been typed.
            SetPasscodeChangeEvent.Delete -> if (!ui.value.working && typing.isNotEmpty()) {
                typing = typing.dropLast(1)
                ui.update { it.copy(typed = typing.length) }
            }
            // At Current, Back leaves the screen. At later stages, unless a request is running, it
            // drops every entered passcode and starts over at Current.
            SetPasscodeChangeEvent.Back -> if (ui.value.stage == PasscodeStage.Current) back() else if (!ui.value.working) restartEntry()
            // Retry only clears the failure, keeping the stage and anything already typed.
            SetPasscodeChangeEvent.Retry -> ui.update { it.copy(failure = null) }
            SetPasscodeChangeEvent.SignIn -> signInAgain()
        }
    }

    /** Begin again from the current passcode. */
    private fun restartEntry() {
        current = ""
        next = ""
        typing = ""
        ui.update { SetPasscodeChangeUi() }
    }

    private fun type(digit: Char) {
        val s = ui.value
        // Digits are dropped while working, while refused is set, when they are not digits, or
        // when six are already typed.
        if (s.working || s.refused || !digit.isDigit() || typing.length >= LENGTH) return
        typing += digit
        ui.update { it.copy(typed = typing.length, mismatch = false, tooSimple = false, refused = false, failure = null) }
        // The sixth digit makes the length equal LENGTH and advances the stage.
        if (typing.length == LENGTH) completed()
    }

    private fun completed() {
        when (ui.value.stage) {
            PasscodeStage.Current -> {
                // current is set before the launch so the sheet's lambda reads it.
                current = typing
                typing = ""
                ui.update { it.copy(working = true) }
                // The current passcode is only ever checked through the Step-Up flow.
                viewModelScope.launch {
                    // A token moves to New and resets the Step-Up state. Blocked clears current
                    // and stays at Current, showing the sheet's state.
                    when (val outcome = sheet.ensure(PURPOSE, digest)) {
                        is Ensured.Token -> ui.update {
                            it.copy(stage = PasscodeStage.New, typed = 0, working = false, stepUp = StepUpState())
                        }
                        is Ensured.Blocked -> {
                            current = ""
                            ui.update { it.copy(typed = 0, working = false, stepUp = outcome.state) }
                        }
                    }
                }
            }
            PasscodeStage.New -> {
                next = typing
                typing = ""
                ui.update { it.copy(stage = PasscodeStage.Again, typed = 0) }
            }
            PasscodeStage.Again -> {
                // On a mismatch both entries must be typed again, since next is cleared and the
                // stage goes back to New.
                if (typing != next) {
                    next = ""
                    typing = ""
                    ui.update { it.copy(stage = PasscodeStage.New, typed = 0, mismatch = true) }
                    return
                }
                // next still holds the new passcode that change sends.
                typing = ""
                change()
            }
        }
    }

    private fun change() {
        ui.update { it.copy(typed = 0, working = true) }
        viewModelScope.launch {
            // The sheet supplies the token, and the request carries next as the new passcode.
            when (val run = sheet.run(PURPOSE, digest) { token -> graph.container.auth.changePasscode(token, AuthChangePasscodeRequest(next)) }) {
                is StepUpRun.Blocked -> ui.update { it.copy(working = false, stepUp = run.state) }
                is StepUpRun.Refused -> {
                    // Refused drops both passcodes and returns to Current. refused stays set, so
                    // type then ignores digits.
                    current = ""
                    next = ""
                    ui.update { it.copy(stage = PasscodeStage.Current, working = false, stepUp = sheet.state, refused = true) }
                }
                is StepUpRun.Done -> when (val result = run.result) {
                    is ApiResult.Ok -> {
                        // The returned value is stored in drafts before navigating to the
                        // confirmation screen.
                        graph.drafts.put(result.value)
                        current = ""
                        next = ""
                        ui.update { it.copy(working = false) }
                        open(ScreenId.PASSCODE_CHANGED)
                    }
                    is ApiResult.Problem if result.code == "passcode-too-simple" -> {
                        // The server's passcode-too-simple code clears only next, keeping current,
                        // and asks for a new passcode again.
                        next = ""
                        ui.update { it.copy(stage = PasscodeStage.New, working = false, tooSimple = true) }
                    }
                    else -> {
                        // Other failures also return to New, with the failure mapped for this
                        // screen.
                        next = ""
                        ui.update {
                            it.copy(stage = PasscodeStage.New, working = false, failure = failureOf(result, ScreenId.SET_PASSCODE_CHANGE))
                        }
                    }
                }
            }
        }
    }

    private companion object {
        /** Number of digits in a passcode. */
        const val LENGTH = 6

        /** The Step-Up purpose a token is requested for. */
        const val PURPOSE = "passcode_change"
    }
}
