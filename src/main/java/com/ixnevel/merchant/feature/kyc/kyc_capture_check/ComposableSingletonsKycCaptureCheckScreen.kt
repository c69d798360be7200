package com.ixnevel.merchant.feature.kyc.kyc_capture_check

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnevel.merchant.R
import com.ixnevel.merchant.feature.kyc.kyc_intro.CaptureViewfinder
import com.ixnevel.merchant.feature.kyc.kyc_intro.CheckDisc
import com.ixnevel.merchant.feature.kyc.kyc_intro.FrameState
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycH1
import com.ixnevel.merchant.feature.kyc.kyc_intro.KycOnNavy

// Shown in the middle of the viewfinder once the capture passed its check.
internal val captureCheckCentre: @Composable () -> Unit = {
  CheckDisc()
}

// Page content of the capture check screen.
internal val captureCheckPage: @Composable ColumnScope.() -> Unit = {
  KycH1(stringResource(R.string.kyc_kyc_capture_check_heading), true, true)
  KycOnNavy(stringResource(R.string.kyc_kyc_capture_check_lead))
  CaptureViewfinder(frame = FrameState.Ok, label = stringResource(R.string.kyc_kyc_capture_check_chip), hint = stringResource(R.string.kyc_kyc_capture_check_hint), content = captureCheckCentre)
}
