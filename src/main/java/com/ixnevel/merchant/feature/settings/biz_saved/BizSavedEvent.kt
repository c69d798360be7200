/*
 * User actions on the business-profile saved screen, handled by the view model's event handler.
 */
package com.ixnevel.merchant.feature.settings.biz_saved

sealed interface BizSavedEvent {
    data object Retry : BizSavedEvent
    data object SignIn : BizSavedEvent
    data object Home : BizSavedEvent
    /** Continue → Settings. */
    data object Profile : BizSavedEvent
}
