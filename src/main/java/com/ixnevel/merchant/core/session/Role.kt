/*
 * Defines the three roles the app branches on; SessionStore uses fromWire when it builds a
 * signed-in session from a server answer.
 */
package com.ixnevel.merchant.core.session

/**
 * Who the user is, in the vocabulary the app branches on.
 *
 * [fromWire] maps `owner`→OWNER and `manager`→MANAGER; any other wire role, or none,
 * becomes CASHIER, the least-privileged role.
 */
public enum class Role {
    OWNER,
    MANAGER,
    CASHIER,
    ;

    public companion object {
        /**
         * Matching is exact, so "Owner" becomes CASHIER.
         */
        public fun fromWire(wire: String?): Role = when (wire) {
            "owner" -> OWNER
            "manager" -> MANAGER
            else -> CASHIER
        }
    }
}
