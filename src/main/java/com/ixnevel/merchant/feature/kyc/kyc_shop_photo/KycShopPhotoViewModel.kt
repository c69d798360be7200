/*
 * Loads the merchant's KYC documents and uploads a captured picture as the shop photo that
 * `photos.next` names. `load` turns the documents list into `ui.loaded`. A Picture event runs
 * `attach`, which requests an upload slot and attaches the file, then calls `load` again.
 * `ui.busy` blocks overlapping uploads. An upload error goes into `ui.failure` and leaves `loaded`
 * as it was.
 */
package com.ixnevel.merchant.feature.kyc.kyc_shop_photo

import androidx.lifecycle.viewModelScope
import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.net.gen.FilePurpose
import com.ixnevel.merchant.core.net.gen.KycAttachDocumentRequest
import com.ixnevel.merchant.core.net.gen.KycDocType
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.di.AppGraph
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.CapturedPicture
import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.requestUploadSlot
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable
import com.ixnevel.merchant.ui.screen.ScreenViewModel
import com.ixnevel.merchant.ui.screen.toLoadable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Two shop photos: the storefront and the counter. Both are read from the
// server's documents list. If a document type is already attached, a new
// picture replaces that document in the same call rather than adding a
// near-duplicate.
class KycShopPhotoViewModel(graph: AppGraph) : ScreenViewModel(graph) {

    /**
     * Only this class writes the state; the screen observes the read-only `state`.
     */
    private val ui = MutableStateFlow(ShopPhotoUi())
    val state: StateFlow<ShopPhotoUi> = ui.asStateFlow()

    override fun load() {
        viewModelScope.launch {
            val listed = graph.container.kyc.listDocuments()
            // Only an Ok page is reshaped, and its status, replayed flag and request id are copied
            // through. If several documents share a type, the first in the list wins, and a
            // missing type gives null.
            val mapped = when (listed) {
                is ApiResult.Ok -> {
                    val page = listed.value
                    ApiResult.Ok(
                        ShopPhotos(
                            storefront = page.items.firstOrNull { it.docType == KycDocType.ShopStorefront },
                            counter = page.items.firstOrNull { it.docType == KycDocType.ShopCounter },
                        ),
                        listed.status,
                        listed.replayed,
                        listed.requestId,
                    )
                }
                // A non-Ok result passes through unchanged so `toLoadable` can turn it into an
                // error state.
                is ApiResult.Problem, is ApiResult.Unknown, is ApiResult.Offline, is ApiResult.Invalid -> listed
            }
            val loaded = mapped.toLoadable<ShopPhotos>(ScreenId.KYC_SHOP_PHOTO)
            ui.update { it.copy(loaded = loaded) }
        }
    }

    fun onEvent(e: ShopPhotoEvent): Unit = when (e) {
        is ShopPhotoEvent.Picture -> attach(e.picture)
        ShopPhotoEvent.Continue -> open(ScreenId.KYC_REGULATORY)
        ShopPhotoEvent.Back -> back()
        // Retry has two roles: while an upload failure is showing it only dismisses it, otherwise
        // it reloads the list.
        ShopPhotoEvent.Retry -> if (ui.value.failure != null) ui.update { it.copy(failure = null) } else load()
        ShopPhotoEvent.SignIn -> signInAgain()
    }

    private fun attach(picture: CapturedPicture) {
        // A picture is dropped silently if the list is not Ready, if `next` is null, or if an
        // upload is already running.
        val photos = (ui.value.loaded as? Loadable.Ready<ShopPhotos>)?.value ?: return
        val type = photos.next ?: return
        if (ui.value.busy) return
        // The id of the photo of this type that is already attached. It is null when none is
        // attached, so the server adds a new document.
        val replaces = if (type == KycDocType.ShopStorefront) photos.storefront?.documentId
        else photos.counter?.documentId
        // `busy` is set before the launch, so a second Picture event arriving meanwhile stops at
        // the guard above.
        ui.update { it.copy(busy = true, failure = null) }
        viewModelScope.launch {
            val name = if (type == KycDocType.ShopStorefront) "shop-storefront.jpg" else "shop-counter.jpg"
            val slot = requestUploadSlot(graph, FilePurpose.ShopPhoto, name, picture)
            val attached = if (slot is ApiResult.Ok) {
                graph.container.kyc.attachDocument(
                    KycAttachDocumentRequest(
                        docType = type,
                        fileId = slot.value.fileId,
                        replacesDocumentId = replaces,
                    ),
                )
            } else {
                // A failed slot request skips the attach and is reported the same way as a failed
                // attach.
                slot
            }
            if (attached is ApiResult.Ok) {
                ui.update { it.copy(busy = false) }
                // Reloading from the server, rather than patching `loaded` locally, refreshes
                // `next` and the ids used for later replacements.
                load()
            } else {
                // The failure is keyed to this screen's wireframe id.
                ui.update { it.copy(busy = false, failure = ScreenStates.of(attached, ScreenId.KYC_SHOP_PHOTO.wireframeId)) }
            }
        }
    }

    private companion object {
        const val STOREFRONT_NAME: String = "shop-storefront.jpg"
        const val COUNTER_NAME: String = "shop-counter.jpg"
    }
}
