/*
 * A view model runs the add-or-edit form for one KYC owner. It seeds the form from an owner handed
 * over through the drafts, loads the threshold, filters each keystroke into the form, checks the
 * fields, and sends either an add or an update request. All state lives in one MutableStateFlow,
 * exposed read-only as state. onEvent either rewrites the form through form() or starts save(),
 * load(), back navigation or sign-in. A server validation problem and any other failure sit in
 * separate fields, so Retry can tell a failed save from a failed load.
 */
package com.ixnevel.merchant.feature.kyc.kyc_owner_add

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycOwner
import com.ixnevel.merchant.core.net.gen.KycOwnerAddRequest
import com.ixnevel.merchant.core.net.gen.KycOwnerRole
import com.ixnevel.merchant.core.net.gen.KycOwnerUpdateRequest
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Add / edit one beneficial owner `kyc_owner_add`. One screen serves both
 * modes: `held == null` is ADD, its presence is EDIT (keyed by the server
 * `ownerId`).
 *
 * The form seeds from the threshold the server returns and from the one owner
 * handed over through the drafts; the checks below run before any request is
 * made.
 */
class KycOwnerAddViewModel(
    graph: AppGraph,
) : ScreenViewModel(graph) {

    // The owner this screen edits, handed over through the drafts. `null` is the
    // ADD mode. It is read once, at construction.
    private val held: KycOwner? = graph.drafts.get(KycOwner::class)

    /**
     * A single state object holds the threshold, the form, the owner being edited and the save
     * flags, so every change is one atomic update.
     */
    private val ui = MutableStateFlow(
        KycOwnerAddUi(
            threshold = Loadable.Loading,
            form = if (held != null) {
                // Only name, share and role are seeded on EDIT. CNIC and mobile keep OwnerForm's
                // defaults, which save() reads as "leave unchanged".
                OwnerForm(
                    name = held.name,
                    share = held.sharePercent.toString(),
                    role = roleOf(held.role),
                )
            } else {
                OwnerForm()
            },
            editing = held,
        ),
    )
    val state: StateFlow<KycOwnerAddUi> = ui.asStateFlow()

    /** Wire role back to the form value. */
    private fun roleOf(role: KycOwnerRole): OwnerRoleChoice? = when (role) {
        KycOwnerRole.Partner -> OwnerRoleChoice.Partner
        KycOwnerRole.Director -> OwnerRoleChoice.Director
        KycOwnerRole.ControlsNoShares -> OwnerRoleChoice.ControlsNoShares
        // Neither has a choice on the form; the slot is left unset.
        KycOwnerRole.Owner, KycOwnerRole.Unknown -> null
    }

    override fun load() {
        // An already-ready threshold stays visible during a reload instead of flashing back to
        // Loading.
        if (ui.value.threshold !is Loadable.Ready) ui.update { it.copy(threshold = Loadable.Loading) }
        viewModelScope.launch {
            val options = graph.container.kyc.getOptions(graph.apiLanguage)
            // Only the threshold is needed from the options.
            val r = when (options) {
                is ApiResult.Ok -> ApiResult.Ok(
                    options.value.uboThresholdPercent,
                    options.status,
                    options.replayed,
                    options.requestId,
                )
                is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid -> options
            }
            // A failed options call reaches the screen as whatever toLoadable maps it to for this
            // screen.
            ui.update { it.copy(threshold = r.toLoadable(ScreenId.KYC_OWNER_ADD)) }
        }
    }

    fun onEvent(e: KycOwnerAddEvent) = when (e) {
        // A keystroke clears the error of the field it came from, and any failure.
        is KycOwnerAddEvent.Name -> form(OwnerField.Name) { it.copy(name = e.text) }
        is KycOwnerAddEvent.Cnic -> form(OwnerField.Cnic) {
            // Only digits and hyphens are kept, cut to 15 characters, so a hyphenated 13-digit
            // CNIC such as 35202-1234567-1 fits whole.
            it.copy(cnic = e.text.filter { c -> c.isDigit() || c == '-' }.take(CNIC_MAX))
        }
        is KycOwnerAddEvent.Mobile -> form(OwnerField.Mobile) {
            // Only digits and spaces are kept, up to 13 digits. A leading + is dropped here,
            // since wireMobile adds the country code back itself.
            var digits = 0
            it.copy(
                mobile = e.text.filter { c -> c.isDigit() || c == ' ' }
                    .takeWhile { c -> !c.isDigit() || ++digits <= MOBILE_MAX },
            )
        }
        is KycOwnerAddEvent.Share -> form(OwnerField.Share) {
            // At most three digits are kept, so "1000" becomes "100". No bound on the value is
            // checked here.
            it.copy(share = e.text.filter(Char::isDigit).take(SHARE_MAX))
        }
        is KycOwnerAddEvent.Role -> form(OwnerField.Role) { it.copy(role = e.role) }
        KycOwnerAddEvent.Save -> save()
        // FixErrors only dismisses the server's validation problem. The form and the missing set
        // stay as they are.
        KycOwnerAddEvent.FixErrors -> ui.update { it.copy(rejected = null) }
        KycOwnerAddEvent.Back -> back()
        // A pending save failure means the last save failed, so Retry repeats it. Otherwise the
        // threshold load is what failed.
        KycOwnerAddEvent.Retry -> if (ui.value.failure != null) save() else load()
        KycOwnerAddEvent.SignIn -> signInAgain()
    }

    /**
     * A null field leaves the missing set untouched. Every edit clears failure, but the server's
     * problem stays until FixErrors.
     */
    private fun form(field: OwnerField?, f: (OwnerForm) -> OwnerForm) = ui.update {
        it.copy(
            form = f(it.form),
            missing = if (field != null) it.missing - field else it.missing,
            failure = null,
        )
    }

    private fun save() {
        val snap = ui.value
        // The saving flag drops a second Save that arrives while a request is still in flight.
        if (snap.saving) return
        val editing = snap.editing
        val mobile = wireMobile(snap.form.mobile)
        // A blank share parses to null. Three digits at most cannot overflow Int.
        val share = snap.form.share.toIntOrNull()

        // Every field is required on ADD. EDIT sends only what was given, so none
        // of them is required there.
        val missing = buildSet {
            if (editing == null && snap.form.name.isBlank()) add(OwnerField.Name)
            if (editing == null && snap.form.cnic.isBlank()) add(OwnerField.Cnic)
            if (editing == null && mobile == null) add(OwnerField.Mobile)
            if (editing == null && share == null) add(OwnerField.Share)
            if (editing == null && snap.form.role == null) add(OwnerField.Role)
            // On EDIT, a mobile that *is* given must still look like a mobile.
            if (editing != null && snap.form.mobile.isNotBlank() && mobile == null) add(OwnerField.Mobile)
        }
        // Any missing field stops the save before a request and marks only those fields. This
        // replaces, rather than merges with, the earlier set.
        if (missing.isNotEmpty()) { ui.update { it.copy(missing = missing) }; return }
        // The form snapshot taken above is what is sent, so keystrokes after this point do not
        // change the request.
        ui.update { it.copy(missing = emptySet(), saving = true, failure = null) }

        viewModelScope.launch {
            val result = if (editing == null) {
                // The non-null assertions rely on the ADD checks above, which return early
                // whenever mobile, role or share is null.
                graph.container.kyc.addOwner(
                    KycOwnerAddRequest(
                        cnic = snap.form.cnic,
                        fullName = snap.form.name.trim(),
                        mobile = mobile!!,
                        role = snap.form.role!!.add,
                        sharePercent = share!!,
                    ),
                )
            } else {
                // Each null in the update request means "keep the server value". A blank mobile,
                // share or role is therefore sent as null.
                graph.container.kyc.updateOwner(
                    ownerId = editing.ownerId,
                    body = KycOwnerUpdateRequest(
                        // A blank CNIC is "leave it", not "clear it".
                        cnic = snap.form.cnic.takeIf(String::isNotBlank),
                        // Only a name that changed is sent.
                        fullName = snap.form.name.trim()
                            .takeIf { it.isNotEmpty() && it != editing.name },
                        mobile = mobile,
                        role = snap.form.role?.update,
                        sharePercent = share,
                    ),
                )
            }
            when {
                // The drafts are cleared only after a successful save, so a failed attempt can
                // still be retried with the same owner.
                result is ApiResult.Ok -> {
                    // Drop the handed-over owner so it does not seed a later form.
                    graph.drafts.clear(KycOwner::class)
                    ui.update { it.copy(saving = false) }
                    back()
                }
                // A server validation failure is kept as a problem the user fixes on the form.
                // Every other error becomes a failure that Retry can repeat.
                result is ApiResult.Problem && result.code == "validation-failed" ->
                    ui.update { it.copy(rejected = result, saving = false) }
                else -> ui.update {
                    // ScreenStates builds the failure from the raw result, keyed by this screen's
                    // wireframe id.
                    it.copy(saving = false, failure = ScreenStates.of(result, ScreenId.KYC_OWNER_ADD.wireframeId))
                }
            }
        }
    }

    companion object {
        // The longest input each field holds: a CNIC is 13 digits, so with its
        // hyphens its widest form is 15 characters.
        private const val CNIC_MAX = 15
        private const val MOBILE_MAX = 13
        private const val SHARE_MAX = 3

        /**
         * A mobile the client can vouch for, reduced to the one canonical wire
         * form (+92 followed by 10 digits) ‚Äî or `null` when it is not a
         * Pakistani mobile.
         */
        fun wireMobile(typed: String): String? {
            // Everything but digits is discarded first, so "+92 300-1234567" becomes
            // "923001234567".
            val digits = typed.filter(Char::isDigit)
            // Strip the country code or the local trunk zero to reach the ten-digit
            // subscriber part; anything that is not either shape is taken as is.
            val local = when {
                // For example, "923001234567" (12 digits) drops "92" to give "3001234567", and
                // "03001234567" (11 digits) drops its zero. Both then return "+923001234567".
                digits.length == 12 && digits.startsWith("92") -> digits.drop(2)
                digits.length == 11 && digits.startsWith("0") -> digits.drop(1)
                else -> digits
            }
            // Pakistani mobiles only: ten digits beginning with 3.
            return if (local.length == 10 && local.startsWith("3")) "+92$local" else null
        }
    }
}
