/*
 * User actions from the shop photo screen, each handled by `KycShopPhotoViewModel.onEvent`.
 */
package com.ixnevel.merchant.feature.kyc.kyc_shop_photo

import com.ixnevel.merchant.feature.kyc.kyc_pep_yes.CapturedPicture

sealed interface ShopPhotoEvent {

    data object Back : ShopPhotoEvent

    data object Continue : ShopPhotoEvent

    data object Retry : ShopPhotoEvent

    data object SignIn : ShopPhotoEvent

    /**
     * The view model decides which shop document this picture fills.
     */
    data class Picture(val picture: CapturedPicture) : ShopPhotoEvent
}
