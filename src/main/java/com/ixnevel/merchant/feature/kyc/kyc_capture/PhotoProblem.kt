package com.ixnevel.merchant.feature.kyc.kyc_capture

/** Why a captured photo is not worth uploading. */
enum class PhotoProblem {
    /** Too much of the frame is blown out. */
    Glare,

    /** Almost no edge energy anywhere: the shot is defocused. */
    Blur,

    /** Could not be decoded, or the server could not read it. */
    Unreadable,
}
