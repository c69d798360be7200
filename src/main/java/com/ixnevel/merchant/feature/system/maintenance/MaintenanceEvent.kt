package com.ixnevel.merchant.feature.system.maintenance

/** User intents. The screen emits; the ViewModel reduces. */
sealed interface MaintenanceEvent {
    /** Re-read the board now. */
    data object CheckAgain : MaintenanceEvent

    /** The read failed — try again. */
    data object Retry : MaintenanceEvent

    /** Ask to be told when the maintenance ends. Launches the system prompt. */
    data object Notify : MaintenanceEvent

    /** The notification prompt was answered. */
    data class Answered(val granted: Boolean) : MaintenanceEvent

    /** Go back to Home. */
    data object BackToHome : MaintenanceEvent

    /** Go to sign-in. */
    data object SignIn : MaintenanceEvent
}
