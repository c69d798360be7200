/*
 * User actions sent from the export-setup screen to its view model: navigation, retry and sign-in
 * commands, field selections carrying the chosen value, and Create to submit.
 */
package com.ixnevel.merchant.feature.exports.export_setup

import com.ixnevel.merchant.core.net.gen.ExportDelivery
import com.ixnevel.merchant.core.net.gen.ExportPeriod
import com.ixnevel.merchant.core.net.gen.ExportType
import com.ixnevel.merchant.core.net.gen.Language

sealed interface ExportSetupEvent {
    data object Back : ExportSetupEvent
    data object Retry : ExportSetupEvent
    data object SignIn : ExportSetupEvent
    /**
     * Each selection event carries the new value itself.
     */
    data class Type(val type: ExportType) : ExportSetupEvent
    data class Period(val period: ExportPeriod) : ExportSetupEvent
    data class Lang(val language: Language) : ExportSetupEvent
    data class Delivery(val delivery: ExportDelivery) : ExportSetupEvent
    data object Create : ExportSetupEvent
}
