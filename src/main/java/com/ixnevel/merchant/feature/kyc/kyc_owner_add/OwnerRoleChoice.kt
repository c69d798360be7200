/*
 * Pairs each owner role the form offers with its matching value in both the add-request and
 * update-request role types.
 */
package com.ixnevel.merchant.feature.kyc.kyc_owner_add

import com.ixnevel.merchant.core.net.gen.KycOwnerAddRequestRole
import com.ixnevel.merchant.core.net.gen.KycOwnerUpdateRequestRole

/**
 * A role choice can serve either request; a new constant must name a value in both types.
 */
enum class OwnerRoleChoice(
    val add: KycOwnerAddRequestRole,
    val update: KycOwnerUpdateRequestRole,
) {
    Partner(KycOwnerAddRequestRole.Partner, KycOwnerUpdateRequestRole.Partner),
    Director(KycOwnerAddRequestRole.Director, KycOwnerUpdateRequestRole.Director),
    ControlsNoShares(KycOwnerAddRequestRole.ControlsNoShares, KycOwnerUpdateRequestRole.ControlsNoShares),
}
