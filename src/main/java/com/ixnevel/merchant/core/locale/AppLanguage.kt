/*
 * Lists the two UI languages and maps any locale tag to one by its language subtag, so "ur-PK"
 * gives URDU and anything else gives ENGLISH.
 */
package com.ixnevel.merchant.core.locale

import java.util.Locale

/** Supported UI languages. [tag] is the BCP-47 app-locale tag. */
enum class AppLanguage(val tag: String) {
    ENGLISH("en"),
    URDU("ur");

    companion object {
        /** Resolve a persisted/system tag; anything not Urdu is English (the safe default). */
        fun fromTag(tag: String): AppLanguage =
            if (Locale.forLanguageTag(tag).language == URDU.tag) URDU else ENGLISH
    }
}
