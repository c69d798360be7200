/*
 * User actions and lifecycle signals that the update-required screen sends to its view model.
 */
package com.ixnevel.merchant.feature.system.update_required

public sealed interface UpdateRequiredEvent {
    public data object OpenStore : UpdateRequiredEvent
    public data object Retry : UpdateRequiredEvent
    public data object SignIn : UpdateRequiredEvent
    public data object Resumed : UpdateRequiredEvent
}
