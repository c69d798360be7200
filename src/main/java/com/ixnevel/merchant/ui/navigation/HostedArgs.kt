package com.ixnevel.merchant.ui.navigation

import com.ixnevel.merchant.core.net.ApiResult

/**
 * Arguments for a hosted-UI entry point.
 *
 * [problem] carries a decoded error, if any. [values] carries string content
 * keyed by slot. [onAction] receives the action verbs the hosted screen emits.
 */
class HostedArgs(
    val problem: ApiResult.Problem? = null,
    val values: Map<String, String> = emptyMap(),
    val onAction: (String) -> Unit = {},
)
