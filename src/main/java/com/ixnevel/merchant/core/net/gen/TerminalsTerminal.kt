package com.ixnevel.merchant.core.net.gen

import kotlinx.serialization.Serializable

/**
 * One terminal with the user it is bound to.
 */
@Serializable
public data class TerminalsTerminal(
    public val boundUser: TerminalsBoundUser,
    /** When the terminal was linked. */
    public val linkedAt: String,
    public val mid: String,
    public val model: String,
    public val status: String,
    public val terminalId: String,
    public val tid: String,
)
