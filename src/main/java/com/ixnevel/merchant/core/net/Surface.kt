/*
 * A three-valued surface, distinct from ProblemTreatments.Surface, which Ux uses.
 */
package com.ixnevel.merchant.core.net

enum class Surface {
    MERCHANT,
    ADMIN,
    PARTNER,
}
