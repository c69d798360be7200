/*
 * Closed set of argument-free actions; because the interface is sealed and each case is a data
 * object, a when over them is exhaustive without an else branch.
 */
package com.ixnevel.merchant.feature.tap.tap_location_off

sealed interface TapLocationOffEvent {
    data object SignIn : TapLocationOffEvent
    data object SendLink : TapLocationOffEvent
    data object UseQr : TapLocationOffEvent
    data object CheckPhone : TapLocationOffEvent
    data object OtherMethod : TapLocationOffEvent
    data object Recheck : TapLocationOffEvent
    data object Retry : TapLocationOffEvent
}
