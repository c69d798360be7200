/*
 * A resolved hand-off: Located carries a file ready to show; Export carries a ready ExportJob
 * still to resolve.
 */
package com.ixnevel.merchant.feature.receipts.download_done

import com.ixnevel.merchant.core.net.gen.ExportJob

/** What was handed off: a location already in hand, or an export to resolve through a redirect. */
internal sealed interface Handed {
    data class Located(val file: SavedFile) : Handed
    data class Export(val job: ExportJob) : Handed
}
