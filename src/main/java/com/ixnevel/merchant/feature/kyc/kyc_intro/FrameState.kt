/*
 * Enumerates three frame states, Idle, Ok and Bad, carrying no data.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

internal enum class FrameState { Idle, Ok, Bad }
