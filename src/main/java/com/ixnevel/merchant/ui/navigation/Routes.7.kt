/*
 * Declares serializable route types: destinations without arguments are data objects, and each
 * destination needing an identifier is a data class holding it as a string.
 */
package com.ixnevel.merchant.ui.navigation

import kotlinx.serialization.Serializable

object Routes {

    /**
     * Equal holdId values make equal routes, since data class equality compares fields.
     */
    @Serializable
    data class DocsSent(val holdId: String)

    @Serializable
    data object GoogleLoading

    @Serializable
    data object Email

    @Serializable
    data object FilePicker

    @Serializable
    data object EmailSent

    @Serializable
    data class HelpArticle(val articleId: String)

    @Serializable
    data object ExportSetup

    @Serializable
    data class ExportPreparing(val exportId: String)

    @Serializable
    data object DownloadDone
}
