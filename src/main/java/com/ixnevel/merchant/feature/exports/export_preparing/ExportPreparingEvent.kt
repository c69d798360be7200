/*
 * User actions that onEvent turns into navigation, a reload or signing in again.
 */
package com.ixnevel.merchant.feature.exports.export_preparing

sealed interface ExportPreparingEvent {
    data object Done : ExportPreparingEvent

    data object Again : ExportPreparingEvent

    data object Retry : ExportPreparingEvent

    data object SignIn : ExportPreparingEvent
}
