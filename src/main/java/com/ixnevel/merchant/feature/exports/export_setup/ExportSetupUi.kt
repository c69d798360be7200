/*
 * Holds the export setup screen's state: the chosen export options, plus busy, refusal and failure
 * flags. Defaults are a statement for this month, in English, downloaded.
 */
package com.ixnevel.merchant.feature.exports.export_setup

import com.ixnevel.merchant.core.net.gen.ExportDelivery
import com.ixnevel.merchant.core.net.gen.ExportPeriod
import com.ixnevel.merchant.core.net.gen.ExportType
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.feature.team.invite_manage.J10Failure

data class ExportSetupUi(
    val type: ExportType = ExportType.Statement,
    val period: ExportPeriod = ExportPeriod.ThisMonth,
    val language: Language = Language.En,
    val delivery: ExportDelivery = ExportDelivery.Download,
    val busy: Boolean = false,
    val emailNotVerified: Boolean = false,
    val failure: J10Failure? = null,
    val refused: Boolean = false,
) {
    /**
     * Only email delivery is blocked by the unverified flag, so Download with emailNotVerified
     * true still yields true.
     */
    val canCreate: Boolean get() = delivery != ExportDelivery.Email || !emailNotVerified
}
