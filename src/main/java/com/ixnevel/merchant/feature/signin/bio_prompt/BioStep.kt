package com.ixnevel.merchant.feature.signin.bio_prompt

/** Where the bio-login flow currently stands. */
enum class BioStep { WAITING, RECOGNISED, NOT_RECOGNISED, OFF }
