package com.ixnevel.merchant.feature.kyc.kyc_cnic_renew

/** Which sub-screen of the CNIC-renewal flow to show. */
enum class RenewStage { Intro, Captured, Checking, Done, Failed }
