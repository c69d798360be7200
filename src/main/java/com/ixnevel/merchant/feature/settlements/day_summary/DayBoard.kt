package com.ixnevel.merchant.feature.settlements.day_summary

import com.ixnevel.merchant.core.net.gen.ReportsDaySummary

/** The closing figures as they reached the screen. */
data class DayBoard(
    val summary: ReportsDaySummary,
    val feeSample: Boolean,
)
