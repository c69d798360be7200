/*
 * Value-equal resource reference: type, id, and named parent ids, empty by default.
 */
package com.ixnevel.merchant.fake

data class ResourceRefRec(val type: String, val id: String, val parents: Map<String, String> = emptyMap())
