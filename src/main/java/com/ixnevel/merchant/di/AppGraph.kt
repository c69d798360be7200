/*
 * Makes a single AppGraph reachable from any composable through a static composition local.
 */
package com.ixnevel.merchant.di

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Reading it with no provider above throws IllegalStateException.
 */
val LocalAppGraph: ProvidableCompositionLocal<AppGraph> =
    staticCompositionLocalOf { error("no AppGraph: wrap the NavHost in CompositionLocalProvider(LocalAppGraph provides graph)") }
