/*
 * Holds the upload screen's state as one immutable value and derives from it whether sending is
 * allowed, so the screen can enable its send action without repeating these checks.
 */
package com.ixnevel.merchant.feature.kyc.kyc_info_upload

import com.ixnevel.merchant.core.net.gen.FileInfoStatus
import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.feature.kyc.file_picker.FileProblem
import com.ixnevel.merchant.ui.screen.Loadable

/**
 * The whole screen — the ask, the attached file, the note, the flags.
 */
data class KycInfoUploadUi(
    val ask: Loadable<InfoAsk>,
    /** The attached file, if any. */
    val file: AddedFile? = null,
    /** The merchant's optional note. */
    val note: String = "",
    val uploading: Boolean = false,
    val sending: Boolean = false,
    /** Why the picked file was refused, if it was. */
    val problem: FileProblem? = null,
    val failure: ScreenState? = null,
) {
    /**
     * True when the ask is ready, allows sending and carries a request, a file is attached and
     * not rejected, and nothing is uploading or sending.
     */
    val canSend: Boolean
        get() {
            // The safe cast gives null for any ask state other than Ready, so every check below
            // fails and sending stays off.
            val ready = (ask as? Loadable.Ready<InfoAsk>)?.value
            // Comparing to true turns a null ready into false; once it passes, ready is known
            // non-null, so request is read with no extra check.
            val hasRequest = ready?.canSend == true && ready.request != null
            // A file with any status other than Rejected passes, and a send cannot start while an
            // upload or send is already under way.
            return hasRequest &&
                file != null &&
                file.status != FileInfoStatus.Rejected &&
                !uploading && !sending
        }
}
