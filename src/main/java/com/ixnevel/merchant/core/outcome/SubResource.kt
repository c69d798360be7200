package com.ixnevel.merchant.core.outcome

/** A sub-object of kind [type] under the [parent] reference, identified by [ref]. */
public data class SubResource(val type: String, val parent: String, val ref: String)
