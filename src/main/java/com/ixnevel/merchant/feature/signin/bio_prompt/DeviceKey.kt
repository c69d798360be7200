/*
 * Holds one EC keypair per process and hands out its Base64 public key and Base64 ECDSA signatures
 * over nonces; every call uses that same pair.
 */
package com.ixnevel.merchant.feature.signin.bio_prompt

import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64

/**
 * This device's keypair for bio login, generated in memory. The private key never leaves the
 * device; only the public half and signatures are handed out.
 */
internal object DeviceKey {
    private const val KEY_BITS = 256

    /**
     * Created on first access and kept only in memory, so a new process gets a new pair and a new
     * public key.
     */
    private val pair: KeyPair by lazy {
        KeyPairGenerator.getInstance("EC")
            .apply { initialize(KEY_BITS) }
            .generateKeyPair()
    }

    /** Base64 X.509 encoding of the public key. */
    fun publicKey(): String = Base64.getEncoder().encodeToString(pair.public.encoded)

    /** Base64 DER signature over the UTF-8 bytes of [nonce]. */
    fun sign(nonce: String): String {
        val signature = Signature.getInstance("SHA256withECDSA")
        signature.initSign(pair.private)
        // Kotlin's toByteArray defaults to UTF-8, which gives the encoding the doc promises.
        signature.update(nonce.toByteArray())
        return Base64.getEncoder().encodeToString(signature.sign())
    }
}
