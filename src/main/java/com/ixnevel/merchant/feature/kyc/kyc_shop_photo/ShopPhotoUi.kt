/*
 * Screen state holding the list load result, the upload-in-progress flag and the last upload
 * error.
 */
package com.ixnevel.merchant.feature.kyc.kyc_shop_photo

import com.ixnevel.merchant.core.repo.ScreenState
import com.ixnevel.merchant.ui.screen.Loadable

data class ShopPhotoUi(
    val loaded: Loadable<ShopPhotos> = Loadable.Loading,
    val busy: Boolean = false,
    val failure: ScreenState? = null,
)
