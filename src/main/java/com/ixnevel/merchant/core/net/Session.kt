/*
 * Holds a Surface and its role names, compared by value.
 */
package com.ixnevel.merchant.core.net

data class Session(val surface: Surface, val roles: List<String>)
