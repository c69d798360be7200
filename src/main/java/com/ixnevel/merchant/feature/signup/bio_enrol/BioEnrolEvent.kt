/*
 * Lists the three user actions the BIO_ENROL screen sends to its view model.
 */
package com.ixnevel.merchant.feature.signup.bio_enrol

sealed interface BioEnrolEvent {
    data object TurnOn : BioEnrolEvent

    data object NotNow : BioEnrolEvent

    data object SignIn : BioEnrolEvent
}
