/*
 * Describes one operation and matches incoming requests back to it by method and path template,
 * returning the value captured for each placeholder.
 */
package com.ixnevel.merchant.core.net

class OperationInfo(
    val id: String,
    name: String,
    val method: String,
    val path: String,
    awaitAccepted: Boolean,
    stateAlias: Boolean,
    protected: Boolean,
    publicOperation: Boolean,
    authenticatedActors: List<String>,
    parameterFlags: List<String>,
    acceptedStatus: Int,
    successStatuses: List<Int> = listOf(acceptedStatus),
) {
    // Operations passes the contract's spellings; the rest of the app reads these names.
    val fixtureDir: String = name
    val keyed: Boolean = awaitAccepted
    val movesMoney: Boolean = stateAlias
    val bearer: Boolean = protected
    val preSession: Boolean = publicOperation
    val roles: List<String> = authenticatedActors
    val requiredHeaders: List<String> = parameterFlags
    val successStatus: Int = acceptedStatus
    val declaredStatuses: List<Int> = successStatuses

    /** True for keyed or money-moving operations. */
    val isMoneyWrite: Boolean get() = keyed || movesMoney

    /**
     * A template such as /orders/{id}/items becomes ^/orders/([^/]+)/items$, so each placeholder
     * captures exactly one path segment.
     */
    private val regex = Regex("^" + path.replace(Regex("\\{[^}]+\\}"), "([^/]+)") + "$")
    private val names =
        Regex("\\{([^}]+)\\}").findAll(path).map { it.groupValues[1] }.toList()

    /** Map request units back onto a recorded path, or null when they differ. */
    fun match(requestMethod: String, requestPath: String): Map<String, String>? {
        if (!requestMethod.equals(method, ignoreCase = true)) return null
        val m = regex.matchEntire(requestPath) ?: return null
        // Names and captured groups line up by position, so /orders/42/items yields {id=42}.
        return names.zip(m.groupValues.drop(1)).toMap()
    }
}
