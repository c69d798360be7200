/*
 * Detects and masks PII shapes in URLs and free text with a fixed list of regexes. requireClean
 * decodes a URL and throws on the first pattern that matches. scrub instead replaces matches in
 * place and adds a bare-MSISDN pattern. It leaves out the credential-parameter pattern, which only
 * makes sense inside a URL.
 */
package com.ixnevel.merchant.core.privacy

import java.net.URLDecoder

/**
 * Scan a URL (in decoded form) for customer/account identifiers that must NOT reach the
 * log — an MSISDN, a CNIC, an IBAN, an email, or a passcode parameter.
 * Any hit makes [requireClean] throw.
 *
 * The log layer consults this before writing the URL; if the URL is not clean it is
 * replaced with a placeholder. Scope is a bounded set of patterns, not a general NLP detector.
 */
object UrlPiiGuard {

    /**
     * Order matters: scrub drops the last entry with dropLast(1), so the credential-parameter
     * regex must stay at the end. The digit lookarounds stop a match inside a longer number; for
     * example, 123001234567890 is not taken as an MSISDN.
     */
    private val patterns: List<Regex> = listOf(
        Regex("""(?<!\d)(?:\+?92|0)\s?3\d{2}[\s-]?\d{7}(?!\d)"""), // MSISDN (with/without +92/0)
        Regex("""(?<!\d)\d{5}-?\d{7}-?\d(?!\d)"""),               // CNIC
        Regex("""(?i)\bPK\d{2}[A-Z]{4}\d{16}\b"""),               // IBAN
        Regex("""[^/@?&=\s]+@[^/@?&=\s]+"""),                     // email
        Regex("""(?i)[?&;/](passcode|pin|otp|password)="""),      // credential param
    )

    /** A bare MSISDN (`3XXXXXXXXX`, no `0`/`+92` prefix). Used only by [scrub]. */
    private val bareMsisdn = Regex("""(?<!\d)3\d{9}(?!\d)""")

    /**
     * Replace the substrings of [text] that look like customer PII with [mask]
     * (MSISDN / bare MSISDN / CNIC / IBAN / email).
     *
     * **Best-effort.** The patterns target the common customer-PII shapes, but there is no
     * general NLP detector, so a free-text field can slip a less-common shape through.
     */
    fun scrub(text: String, mask: String): String {
        var out = text
        (patterns.dropLast(1) + bareMsisdn).forEach { out = it.replace(out, mask) } // the credential-param pattern is not applied
        return out
    }

    /** Throws [IllegalArgumentException] if [url] carries PII-shaped content. The URL is
     *  checked in decoded form, since a percent-encoded `+92` evades the raw pattern. */
    fun requireClean(url: String) {
        val decoded = try {
            // URLDecoder turns %2B into '+' and a literal '+' into a space. So "?m=+923001234567"
            // decodes to " 923001234567", which still matches because the leading '+' in the
            // MSISDN pattern is optional.
            URLDecoder.decode(url, "UTF-8")
        } catch (_: IllegalArgumentException) {
            // A malformed escape such as "%zz" makes decoding throw, so the raw URL is checked
            // instead and the scan always runs.
            url
        }
        // The scan stops at the first pattern that matches. The exception message does not say
        // which kind of PII was found.
        val offender = patterns.firstOrNull { it.containsMatchIn(decoded) }
        require(offender == null) {
            "a URL must not carry an MSISDN, CNIC, IBAN, email or passcode"
        }
    }
}
