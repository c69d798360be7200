/*
 * Serializable wrapper that holds the list of login methods under a methods field.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
public data class SecurityLoginMethods(
  public val methods: List<SecurityLoginMethod>,
)
