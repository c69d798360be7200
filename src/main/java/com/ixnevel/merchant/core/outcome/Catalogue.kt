/*
 * Indexes the generated operations by id, with their method, path and roles.
 */
package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.net.gen.Operations

/** The operation catalogue Acquire needs: id → route + roles, built from the generated [Operations]. */
internal object Catalogue {
    /**
     * Rebuilt on every call; a repeated id keeps the last operation.
     */
    fun app(): Map<String, OpInfo> =
        Operations.all.associate { it.id to OpInfo(it.method, it.path, it.roles) }
}
