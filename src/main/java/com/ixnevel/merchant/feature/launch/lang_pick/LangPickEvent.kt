/*
 * The three user inputs of the language screen: a chip choice that carries its language, Continue,
 * and Back.
 */
package com.ixnevel.merchant.feature.launch.lang_pick

import com.ixnevel.merchant.core.locale.AppLanguage

/** LANG-PICK inputs. */
sealed interface LangPickEvent {
    data class Pick(val language: AppLanguage) : LangPickEvent
    data object Continue : LangPickEvent
    data object Back : LangPickEvent
}
