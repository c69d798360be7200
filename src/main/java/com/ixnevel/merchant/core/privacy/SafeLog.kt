/*
 * Writes one-line HTTP request and error records to a caller-supplied sink. Every value first goes
 * through Redact's header, URL and body scrubbing, and nothing is written when the log is
 * disabled.
 */
package com.ixnevel.merchant.core.privacy

/**
 * Logs HTTP metadata with every value scrubbed at source.
 *
 * Logs nothing unless enabled; when enabled it emits method + URL + redacted headers +
 * a field-redacted body.
 */
class SafeLog(private val enabled: Boolean, private val sink: (String) -> Unit) {

    fun request(method: String, url: String, headers: Map<String, String>, body: String?) {
        if (!enabled) return
        val safeHeaders = Redact.headers(headers).entries.joinToString(", ") { "${it.key}: ${it.value}" }
        // A null body adds nothing to the line. A present body is prefixed with a space after the
        // header bracket.
        val safeBody = body?.let { " ${Redact.body(it)}" } ?: ""
        sink("$method ${Redact.url(url)} [$safeHeaders]$safeBody")
    }

    fun error(where: String, t: Throwable) {
        if (!enabled) return
        // Only the exception's simple class name is written. Its message and stack trace never
        // reach the sink.
        sink("$where failed: ${t::class.java.simpleName}")
    }
}
