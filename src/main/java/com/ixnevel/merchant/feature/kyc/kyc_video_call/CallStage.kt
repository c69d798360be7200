/*
 * Enumerates three video-call stages; internal, so usable only within this module.
 */
package com.ixnevel.merchant.feature.kyc.kyc_video_call

enum class CallStage { Book, Booked, Join }
