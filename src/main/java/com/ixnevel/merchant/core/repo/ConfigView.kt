package com.ixnevel.merchant.core.repo

/**
 * The config VIEW model the UI reads:
 * - [visible] false  -> render nothing.
 * - [visible] true -> render; [sample] says whether to badge SAMPLE/not-confirmed, [oq] lists
 *   the open questions attached, and [text] is the resolved display string.
 */
data class ConfigView(val visible: Boolean, val sample: Boolean, val oq: List<String>, val text: String?)
