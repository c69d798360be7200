/*
 * Names the channels an alert targets: mobile, email, or both.
 */
package com.ixnevel.merchant.feature.signin.passcode_changed

enum class AlertTo { MOBILE, EMAIL, BOTH }
