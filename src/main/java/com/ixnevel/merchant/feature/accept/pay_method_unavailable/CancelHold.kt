/*
 * Closed set of two hold states, Deciding and Unsure, for cancelling.
 */
package com.ixnevel.merchant.feature.accept.pay_method_unavailable

enum class CancelHold { Deciding, Unsure }
