/*
 * Enumerates three frame states, Idle, Ok and Bad, carrying no data.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

enum class FrameState { Idle, Ok, Bad }
