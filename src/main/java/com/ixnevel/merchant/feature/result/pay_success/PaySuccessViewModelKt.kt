@file:JvmName("PaySuccessViewModelKt")

package com.ixnevel.merchant.feature.result.pay_success

import com.ixnevel.merchant.core.net.gen.Language
import com.ixnevel.merchant.core.net.gen.ReceiptsLanguage
import com.ixnevel.merchant.di.AppGraph

/** The receipt language for the app's API language: Urdu, otherwise English. */
fun AppGraph.receiptLanguage(): ReceiptsLanguage =
    if (apiLanguage == Language.Ur) ReceiptsLanguage.Ur else ReceiptsLanguage.En
