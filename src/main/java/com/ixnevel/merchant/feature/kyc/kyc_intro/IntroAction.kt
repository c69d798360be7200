/*
 * Enumerates three intro actions, Start, Continue and Status, carrying no data.
 */
package com.ixnevel.merchant.feature.kyc.kyc_intro

enum class IntroAction { Start, Continue, Status }
