package com.ixnevel.merchant.feature.kyc.owner_verify_invite

/**
 * Which phase of the owner's flow this screen shows: [Invite] until the verification is being
 * checked, then [Checking], then [Done] once verified.
 */
enum class OwnerStage { Invite, Checking, Done }
