/*
 * Reasons a picked file is rejected before any upload.
 */
package com.ixnevel.merchant.feature.kyc.file_picker

enum class FileProblem { UnsupportedType, TooLarge }
