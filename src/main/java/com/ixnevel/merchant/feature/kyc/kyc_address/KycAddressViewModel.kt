/*
 * Drives the KYC business-address form from one state flow that every handler changes through
 * atomic `update` calls. `load` fetches the province and city options and reduces the full KYC
 * options response to just those two lists. Edits go through `edit`, which rewrites the form and
 * drops the error for the edited field. `save` checks the form against the loaded options first,
 * so it does nothing until `load` has produced ready options. It then sends one step write and
 * either moves on or maps the server's field errors back onto the form.
 */
package com.ixnevel.merchant.feature.kyc.kyc_address

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.KycFieldError
import com.ixnevel.merchant.core.net.gen.KycSaveStepAddress
import com.ixnevel.merchant.core.net.gen.KycSaveStepAddressGeo
import com.ixnevel.merchant.core.net.gen.KycSaveStepName
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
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
 * KYC business-address step: a province→city cascade built from the KYC options,
 * plus area, street, landmark and a same-as-payment-location switch. Commits one
 * `address` step write; on a successful save it opens the shop-photo step.
 *
 * Changing the province keeps the chosen city only if that city belongs to the
 * new province ([KycAddressEvent.Province]).
 */
class KycAddressViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Starts in `Loading`, so the screen shows a loading state before `load` has run; all later
     * changes go through `ui.update`.
     */
    private val ui = MutableStateFlow(KycAddressUi(options = Loadable.Loading))

    /** The address screen's observable state. */
    val state: StateFlow<KycAddressUi> = ui.asStateFlow()

    /** Fetches the province and city options; re-run on retry. */
    override fun load() {
        // Already-ready options are not reset on retry, so the cascade stays visible until the new
        // result replaces it.
        if (ui.value.options !is Loadable.Ready) {
            ui.update { it.copy(options = Loadable.Loading) }
        }
        viewModelScope.launch {
            // Only `Ok` carries a value to reshape; its status, replayed flag and request id are
            // copied over, and every other outcome passes through as is.
            val offered: ApiResult<AddressOptions> = when (val result = graph.container.kyc.getOptions(graph.apiLanguage)) {
                // Lift the flat `provinces`/`cities` arrays into the options the
                // cascade renders from.
                is ApiResult.Ok -> ApiResult.Ok(
                    AddressOptions(
                        provinces = result.value.provinces,
                        cities = result.value.cities,
                    ),
                    result.status,
                    result.replayed,
                    result.requestId,
                )
                is ApiResult.Problem -> result
                is ApiResult.Unknown -> result
                is ApiResult.Offline -> result
                is ApiResult.Invalid -> result
            }
            ui.update { it.copy(options = offered.toLoadable(ScreenId.KYC_ADDRESS)) }
        }
    }

    /**
     * `clearing` removes only that field's error and leaves the others flagged. Every edit also
     * clears `screenError`, so a failed save's screen error goes away as soon as the user changes
     * anything.
     */
    private fun edit(clearing: AddressField? = null, transform: (AddressForm) -> AddressForm) {
        ui.update { state ->
            val form = transform(state.form)
            val errors = if (clearing != null) state.errors - clearing else state.errors
            state.copy(form = form, errors = errors, screenError = null)
        }
    }

    /**
     * For `Province`, `stillValid` is false when options are not ready. Example: if city 7 belongs
     * to province 2, choosing province 3 sets `cityId` to null, while choosing 2 again keeps 7.
     * `Landmark` and `SameAddress` pass no `clearing`, so they leave errors unchanged.
     */
    fun onEvent(e: KycAddressEvent) {
        when (e) {
            is KycAddressEvent.Province -> edit(clearing = AddressField.Province, transform = { form ->
                val stillValid = (ui.value.options as? Loadable.Ready)?.value?.cities
                    ?.any { it.id == form.cityId && it.provinceId == e.id }
                    ?: false
                form.copy(
                    provinceId = e.id,
                    // Keep the chosen city only if it belongs to the new province.
                    cityId = form.cityId.takeIf { stillValid },
                )
            })
            is KycAddressEvent.City -> edit(clearing = AddressField.City) { it.copy(cityId = e.id) }
            is KycAddressEvent.Area -> edit(clearing = AddressField.Area) { it.copy(area = e.text) }
            is KycAddressEvent.Street -> edit(clearing = AddressField.Street) { it.copy(street = e.text) }
            is KycAddressEvent.Landmark -> edit { it.copy(landmark = e.text) }
            is KycAddressEvent.SameAddress -> edit { it.copy(sameAsPaymentLocation = e.on) }

            // The "use current location" action asks for the location permission.
            KycAddressEvent.UseLocation -> open(ScreenId.PERM_LOCATION)

            KycAddressEvent.Continue -> save()

            KycAddressEvent.Back -> back()
            KycAddressEvent.Retry -> load()

            KycAddressEvent.SignIn -> signInAgain()
        }
    }

    private fun save() {
        val current = ui.value
        // Saving silently does nothing until options are ready or while a save is in flight; the
        // `saving` flag blocks a second tap.
        val cascade = (current.options as? Loadable.Ready)?.value ?: return
        if (current.saving) return

        // Flag the required fields that are missing before saving.
        val province = cascade.provinces.firstOrNull { it.id == current.form.provinceId }
        // Ids are matched against the loaded lists, so a selected id that is not in them counts as
        // missing.
        val city = cascade.cities.firstOrNull { it.id == current.form.cityId }
        // Values are null, so missing fields are flagged without a message.
        val missing = buildMap<AddressField, String?> {
            if (province == null) put(AddressField.Province, null)
            if (city == null) put(AddressField.City, null)
            if (current.form.area.isBlank()) put(AddressField.Area, null)
            if (current.form.street.isBlank()) put(AddressField.Street, null)
        }
        // Besides `missing`, the explicit null checks let `province` and `city` be used as
        // non-null below.
        if (missing.isNotEmpty() || province == null || city == null) {
            ui.update { it.copy(errors = missing) }
            return
        }

        ui.update { it.copy(errors = emptyMap(), message = null, saving = true, screenError = null) }
        viewModelScope.launch {
            // The body is built from the `current` snapshot taken before launching, so edits made
            // during the save are not sent. Province and city go as labels, not ids, texts are
            // trimmed, and a blank landmark is sent as null.
            val body = KycSaveStepAddress(
                current.form.area.trim(),
                city.label,
                graph.drafts.get(KycSaveStepAddressGeo::class),
                current.form.landmark.trim().ifEmpty { null },
                province.label,
                current.form.sameAsPaymentLocation,
                current.form.street.trim(),
            )
            val result = graph.container.kyc.saveStep(KycSaveStepName.Address, body)
            if (result is ApiResult.Ok) {
                // An `Ok` response can still be unsaved; then it carries field errors instead.
                if (result.value.saved) {
                    // The stored geo draft is no longer needed once the step is saved.
                    graph.drafts.clear(KycSaveStepAddressGeo::class)
                    ui.update { it.copy(saving = false) }
                    open(ScreenId.KYC_SHOP_PHOTO)
                } else {
                    // The general message is the first field error's text, shown only when no
                    // error matched a form field. Example: a single error on an unknown field
                    // leaves `flagged` empty, so its message is shown.
                    val flagged = flagged(result.value.fieldErrors)
                    ui.update {
                        it.copy(
                            saving = false,
                            errors = flagged,
                            message = result.value.fieldErrors.firstOrNull()?.message
                                .takeIf { flagged.isEmpty() },
                        )
                    }
                }
            } else {
                // Any non-`Ok` outcome becomes a screen-level error keyed by this screen's
                // wireframe id, and field errors are kept.
                ui.update {
                    it.copy(
                        saving = false,
                        screenError = ScreenStates.of(result, ScreenId.KYC_ADDRESS.wireframeId),
                    )
                }
            }
        }
    }

    /** Map save-step field errors onto the form fields the screen flags, with their messages. */
    private fun flagged(errors: List<KycFieldError>): Map<AddressField, String?> =
        errors.mapNotNull { fieldError ->
            AddressField.entries.firstOrNull { it.wire == fieldError.field }?.let { it to fieldError.message }
        }.toMap()
}
