/*
 * Lists the three stages that AccountRecoveryUi.stage can take.
 */
package com.ixnevel.merchant.feature.signin.account_recovery

enum class RecoveryStage { CHOOSE, VERIFY, SENT }
