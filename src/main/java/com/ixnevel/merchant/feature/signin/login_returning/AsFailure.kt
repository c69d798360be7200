/*
 * Turns a result that did not succeed into the failed load state of a sign-in screen, stamped with
 * that screen's wireframe id.
 */
package com.ixnevel.merchant.feature.signin.login_returning

import com.ixnevel.merchant.core.net.ApiResult
import com.ixnevel.merchant.core.repo.ScreenStates
import com.ixnevel.merchant.ui.navigation.ScreenId
import com.ixnevel.merchant.ui.screen.Loadable

/** This result as the failed state of the screen [here]. */
fun ApiResult<*>.asFailure(here: ScreenId): Loadable.Failed =
    Loadable.Failed(ScreenStates.of(this, here.wireframeId))
