/*
 * The stroke icons of the accept-payment kit. Shapes the accept and result kits already draw are
 * the same icons under these names; copy, phone and print are drawn here.
 */
package com.ixnevel.merchant.feature.accept.pay_method

import androidx.compose.ui.graphics.vector.ImageVector
import com.ixnevel.merchant.feature.accept.accept2kit.A2Icons
import com.ixnevel.merchant.feature.result.result_kit.ResultIcons
import com.ixnevel.merchant.ui.components.line
import com.ixnevel.merchant.ui.components.rect

/** Line icons for the accept-payment screens, on the 24×24 grid of the app's icon set. */
object Ap1Icons {
    val ban: ImageVector = A2Icons.ban
    val chat: ImageVector = ResultIcons.chat
    val close: ImageVector = A2Icons.close
    val copy: ImageVector = line("copy", rect(8f, 8f, 12f, 12f, 2f), "M16 8V6a2 2 0 0 0-2-2H6a2 2 0 0 0-2 2v8a2 2 0 0 0 2 2h2")
    val download: ImageVector = ResultIcons.download
    val eye: ImageVector = A2Icons.eye
    val lock: ImageVector = A2Icons.lock
    val phone: ImageVector = line("phone", rect(7f, 2f, 10f, 20f, 2f), "M11 18h2")
    val print: ImageVector = line("print", "M7 9V3h10v6", rect(3f, 9f, 18f, 8f, 2f), "M7 14h10v7H7z")
    val send: ImageVector = A2Icons.send
    val share: ImageVector = ResultIcons.share
    val sms: ImageVector = ResultIcons.sms
}
