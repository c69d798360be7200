/*
 * Renders an export job as a Compose screen, driven only by an ExportPreparingUi state and
 * reporting every user action as an ExportPreparingEvent through onEvent. The top-level function
 * passes the job slice to LoadableContent with retry and re-auth callbacks, and hands the loaded
 * ExportJob to Body. Body chooses a layout from the job status and, for preparing, emailed and
 * ready jobs, appends Details, a card listing file, period and language. Nothing is remembered
 * here, so every change on screen comes from a new state being passed in.
 */
package com.ixnevel.merchant.feature.exports.export_preparing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixnevel.merchant.R
import com.ixnevel.merchant.core.net.gen.ExportDelivery
import com.ixnevel.merchant.core.net.gen.ExportStatus
import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.feature.team.invite_manage.J10Card
import com.ixnevel.merchant.feature.team.invite_manage.J10Ghost
import com.ixnevel.merchant.feature.team.invite_manage.J10Hero
import com.ixnevel.merchant.feature.team.invite_manage.J10Kv
import com.ixnevel.merchant.feature.team.invite_manage.J10Page
import com.ixnevel.merchant.feature.team.invite_manage.J10Primary
import com.ixnevel.merchant.feature.team.invite_manage.j10Day
import com.ixnevel.merchant.ui.components.IxnevelIcons
import com.ixnevel.merchant.ui.components.ltr
import com.ixnevel.merchant.ui.screen.LoadableContent
import com.ixnevel.merchant.ui.theme.IxnevelTheme

/** Export job screen: spinner while preparing, then the ready/emailed/failed/expired outcome. */
@Composable
fun ExportPreparingScreen(state: ExportPreparingUi, onEvent: (ExportPreparingEvent) -> Unit) {
    // The second argument emits Done, the same event the Done buttons in Body send.
    J10Page(
        null,
        { onEvent(ExportPreparingEvent.Done) },
    ) {
        // Body runs only with the job that LoadableContent passes to the trailing lambda. Retry
        // and re-auth are mapped to the Retry and SignIn events rather than handled here.
        LoadableContent(
            state = state.job,
            onRetry = { onEvent(ExportPreparingEvent.Retry) },
            onSignIn = { onEvent(ExportPreparingEvent.SignIn) },
        ) { Body(it, onEvent) }
    }
}

/**
 * Each status has its own branch. Emailed and Ready show Details. Failed and Expired omit Details
 * and offer Again as the primary button, with Done as a ghost button.
 */
@Composable
private fun Body(
    job: com.ixnevel.merchant.core.net.gen.ExportJob,
    onEvent: (ExportPreparingEvent) -> Unit,
) {
    val c = IxnevelTheme.colors
    when (job.status) {
        ExportStatus.Emailed -> {
            J10Hero(c.ok, IxnevelIcons.mail, stringResource(R.string.exports_export_preparing_emailed_title), stringResource(R.string.exports_export_preparing_emailed_body))
            Details(job)
            J10Primary(stringResource(R.string.exports_export_preparing_done), { onEvent(ExportPreparingEvent.Done) })
        }
        ExportStatus.Failed -> {
            // A null failureReason falls back to the generic failed body string, so the hero
            // always has body text.
            J10Hero(c.bad, IxnevelIcons.alert, stringResource(R.string.exports_export_preparing_failed_title), job.failureReason ?: stringResource(R.string.exports_export_preparing_failed_body))
            J10Primary(stringResource(R.string.exports_export_preparing_again), { onEvent(ExportPreparingEvent.Again) })
            J10Ghost(stringResource(R.string.exports_export_preparing_done), { onEvent(ExportPreparingEvent.Done) })
        }
        ExportStatus.Expired -> {
            J10Hero(c.warn, IxnevelIcons.clock, stringResource(R.string.exports_export_preparing_expired_title), stringResource(R.string.exports_export_preparing_expired_body))
            J10Primary(stringResource(R.string.exports_export_preparing_again), { onEvent(ExportPreparingEvent.Again) })
            J10Ghost(stringResource(R.string.exports_export_preparing_done), { onEvent(ExportPreparingEvent.Done) })
        }
        // This branch renders only the hero and Details, with no action button.
        ExportStatus.Ready -> {
            J10Hero(c.ok, IxnevelIcons.check, stringResource(R.string.exports_export_preparing_ready_title), stringResource(R.string.exports_export_preparing_ready_body))
            Details(job)
        }
        ExportStatus.Preparing, ExportStatus.Unknown -> {
            // Preparing and Unknown both show the spinner.
            Column(
                Modifier.fillMaxWidth().padding(vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator(Modifier.size(48.dp), color = MaterialTheme.colorScheme.primary)
                Text(stringResource(R.string.exports_export_preparing_title), textAlign = TextAlign.Center, style = MaterialTheme.typography.headlineMedium)
                Text(
                    stringResource(if (job.delivery == ExportDelivery.Email) R.string.exports_export_preparing_email_wait else R.string.exports_export_preparing_wait),
                    color = c.muted, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium,
                )
            }
            Details(job)
        }
    }
}

/**
 * A single card of key-value rows. The file and language rows always appear, and the period row
 * appears only when a range exists.
 */
@Composable
private fun Details(job: com.ixnevel.merchant.core.net.gen.ExportJob) {
    J10Card(Modifier, 0) {
        J10Kv(stringResource(R.string.exports_export_preparing_file), ltr(job.fileName), mono = true)
        val r = job.range
        // A null range drops the period row entirely instead of showing empty dates.
        if (r != null) {
            J10Kv(
                stringResource(R.string.exports_export_preparing_period),
                stringResource(
                    R.string.exports_export_preparing_range,
                    j10Day(r.from) ?: "",
                    j10Day(r.to) ?: "",
                ),
            )
        }
        J10Kv(
            stringResource(R.string.exports_export_preparing_language),
            stringResource(if (job.language == Language.Ur) R.string.exports_export_preparing_lang_ur else R.string.exports_export_preparing_lang_en),
        )
    }
}
