/*
 * Wraps one ExportJob under a single field named export for serialization.
 */
package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

@Serializable data class ExportEnvelope(val export: ExportJob)
