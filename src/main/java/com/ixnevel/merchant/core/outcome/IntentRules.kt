/*
 * Validates what may be stored as an intent or inquiry entry, and throws IllegalArgumentException
 * through require at the first entry that fails. assertIdsOnly checks flat records, assertInputs
 * picks a rule per input key, and assertInquiry checks a call key, a stored key and a JSON body.
 * All three share the key pattern and the id and number-shaped value patterns.
 */
package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.privacy.UrlPiiGuard
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Checks what may be written to the intent store: ids, plain codes, amounts
 * and short checked text only — never a key that names personal data or a
 * secret, and never a number-shaped value.
 *
 * The rule is [assertIdsOnly]: an entry is written only when its name
 * does not look like personal data or a secret AND its value is an id or a
 * plain code, not number-shaped.
 */
object IntentRules {

    /**
     * The key is matched case-insensitively anywhere inside it, so "customerPhone" is refused. The
     * word boundaries around pin and pan let keys such as "company" through.
     */
    private val SENSITIVE_KEY = Regex(
        "(?i)msisdn|mobile|phone|cnic|iban|passcode|password|otp\\b|token|secret|webauthn" +
            "|\\bpin\\b|cardnumber|cardno|\\bpan\\b|email|customerref",
    )
    /**
     * Allows 1 to 128 letters, digits or the characters . _ : ~ -, so an empty value always fails.
     */
    private val ID_VALUE = Regex("^[A-Za-z0-9._:~-]{1,128}$")
    /**
     * The first alternative must span the whole value, so "123456789" is refused but "12345678"
     * and "ab123456789" pass. The digit-dash alternative is refused wherever it appears.
     */
    private val NUMBER_LIKE = Regex("^\\+?\\d{9,}$|\\d{5}-\\d{7}-\\d")

    /** Input keys that may hold short free text instead of an id. */
    private val FREE_TEXT_KEYS = setOf("description", "orderRef")

    /** Throws unless [record] carries nothing but ids and codes. */
    fun assertIdsOnly(what: String, record: Map<String, String>) {
        for ((k, v) in record) {
            require(!SENSITIVE_KEY.containsMatchIn(k)) { "An intent entry holds ids only: $what.$k is not one" }
            // The value must both fit the id shape and hold no number-shaped match, so "order-42"
            // passes.
            require(ID_VALUE.matches(v) && !NUMBER_LIKE.containsMatchIn(v)) {
                "An intent entry holds ids only: $what.$k is not one"
            }
        }
    }

    /** The only value the `inquiryReason` input may hold. */
    private val REASON_TEMPLATE =
        Regex("^Status check for an unknown outcome: [A-Za-z0-9._-]+ \\(intent [A-Za-z0-9._:~-]+\\)$")

    /** Throws unless every entry of [inputs] has an allowed shape:
     *
     *  - `amountMinor`: a positive decimal integer no larger than 2^53 - 1
     *  - `inquiryReason`: the system template above
     *  - free-text fields (`description`, `orderRef`): at most 200
     *    characters and clean of personal data
     *  - anything else: a key that does not name personal data or a
     *    secret, and an id-shaped, not number-shaped value. */
    fun assertInputs(inputs: Map<String, String>) {
        for ((k, v) in inputs) {
            when {
                // The pattern allows at most 16 digits, so toLong cannot overflow. "0", "-5" and
                // "9007199254740992" are all refused.
                k == "amountMinor" ->
                    require(v.matches(Regex("^[1-9][0-9]{0,15}$")) && v.toLong() <= 9_007_199_254_740_991L) {
                        "An intent entry holds amountMinor as a positive safe integer"
                    }
                k == "inquiryReason" ->
                    require(v.matches(REASON_TEMPLATE)) {
                        "An intent entry holds the system inquiry reason template only"
                    }
                // Free-text keys skip the key check and the id-shape rule.
                k in FREE_TEXT_KEYS -> {
                    require(v.length <= 200) { "An intent entry holds short text only: inputs.$k" }
                    // Free text gets its own check, not the id rule.
                    try {
                        // Any failure is replaced by a new exception whose message names only the
                        // key, and the original cause is dropped.
                        UrlPiiGuard.requireClean(v)
                    } catch (e: IllegalArgumentException) {
                        throw IllegalArgumentException("An intent entry holds no personal data: inputs.$k")
                    }
                }
                else -> {
                    // Apart from its messages, this branch applies the same rule as assertIdsOnly.
                    require(!SENSITIVE_KEY.containsMatchIn(k)) {
                        "An intent entry holds no personal data or secret: inputs.$k"
                    }
                    require(v.matches(ID_VALUE) && !NUMBER_LIKE.containsMatchIn(v)) {
                        "An intent entry holds ids and plain values only: inputs.$k"
                    }
                }
            }
        }
    }

    /** A number-shaped run anywhere in a value, not only the whole value. */
    private val NUMBER_LIKE_ANYWHERE = Regex(
        "(?<![0-9A-Za-z-])\\+?\\d{9,}(?![0-9A-Za-z])|\\d{5}-\\d{7}-\\d",
    )

    /** Throws unless the inquiry call key, the stored key and the body hold
     *  ids and plain values only; the body is checked at every depth. */
    fun assertInquiry(callKey: String, key: String, body: JsonObject?) {
        // The call key is checked only for length and for number-shaped runs, not against the id
        // shape.
        require(callKey.length <= 512 && !NUMBER_LIKE_ANYWHERE.containsMatchIn(callKey)) {
            "An inquiry entry holds ids only"
        }
        require(key.matches(ID_VALUE)) { "An inquiry key is an id" }
        body?.let { visitInquiry(it) }
    }

    /**
     * Walks the body recursively, checking the key names at every object level and the text of
     * every primitive value. A JSON null is checked through its text "null" and passes.
     */
    private fun visitInquiry(e: JsonElement) {
        when (e) {
            is JsonObject -> e.forEach { (k, v) ->
                require(!SENSITIVE_KEY.containsMatchIn(k)) { "An inquiry entry holds no personal data or secret" }
                visitInquiry(v)
            }
            is JsonArray -> e.forEach(::visitInquiry)
            is JsonPrimitive -> require(!NUMBER_LIKE_ANYWHERE.containsMatchIn(e.content)) {
                "An inquiry entry holds no number-shaped value"
            }
        }
    }
}
