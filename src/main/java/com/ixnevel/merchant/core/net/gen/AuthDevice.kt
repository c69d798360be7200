/*
 * Serializable device details; every field is a required string except pushToken, which defaults
 * to null.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable
data class AuthDevice(
    val appVersion: String,
    val installId: String,
    val model: String,
    val os: String,
    val pushToken: String? = null,
)
