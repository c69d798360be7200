/*
 * Stores pending operation intents and an inquiry ledger in one JSON file, and every public call
 * works on the whole file in three steps: take the shared mutex, read and decode the file, then
 * write a changed copy back through a temporary file and a rename. Each entry lives at an address
 * built from user, tenant, operation and a hash of its scope. Acquire creates the entry or returns
 * the one already there. Patch and clear change that entry only when its intent id still matches.
 * The ledger uses the same mutex and file, so each entry write carries the inquiries along and
 * each ledger write carries the entries.
 */
package com.ixnevel.merchant.core.outcome

import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.time.Instant
import java.util.UUID

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * Write-ahead intents kept in a single JSON file. Entries are scoped to the intent's
 * sender; [acquire] returns the entry already held for a scope instead of creating a
 * second one; an unreadable or unwritable file is reported as [IntentStoreUnavailable].
 */
class PendingIntentStore(
    private val file: File,
    private val now: () -> Instant,
    private val newId: () -> String = { UUID.randomUUID().toString() },
) {
    // Makes each read-modify-write on this instance run alone, so two calls cannot both find a
    // scope empty and both create an entry.
    private val mutex = Mutex()
    // Because encodeDefaults is on, fields that still hold their default values are written out
    // too, so a stored record shows every field.
    private val json = Json {
        prettyPrint = false
        encodeDefaults = true
    }

    /**
     * The single entry for the scope, created when absent: the same scope always carries
     * the same intent id and the same generated inputs.
     *
     * @throws IntentStoreUnavailable when the store cannot be read or written
     */
    suspend fun acquire(spec: AcquireSpec): Acquired = mutex.withLock {
        // Fails with IllegalArgumentException rather than IntentStoreUnavailable. Because the ids
        // equal the sender's, the address built here matches the one patch and clear rebuild from
        // held.sender.
        require(spec.principalId == spec.sender.principalId && spec.tenantId == spec.sender.tenantId) {
            "An intent is acquired by its sender: principalId and tenantId must equal sender"
        }
        IntentRules.assertIdsOnly("scope", spec.scope)
        IntentRules.assertInputs(spec.inputs)
        IntentRules.assertIdsOnly(
            "sender",
            mapOf("principalId" to spec.sender.principalId, "tenantId" to spec.sender.tenantId),
        )
        val address = nameOf(
            spec.principalId,
            spec.tenantId,
            spec.operation,
            spec.scope,
        )
        // An unreadable file throws here before anything is written.
        val all = read()
        val existing = all[address]
        // A held entry is returned as it is, with created false. The caller's new inputs are
        // ignored, so a retry keeps the first intent id and inputs.
        if (existing != null) return Acquired(existing, false)

        val intentId = newId()
        // When two maps share a key, the generated value wins: inputs {a=1} plus generated {a=2}
        // gives {a=2}.
        val generated = spec.inputsFor?.invoke(intentId) ?: emptyMap()
        val inputs = spec.inputs + generated
        // The check is repeated because generated values were not covered by the check before the
        // merge.
        IntentRules.assertInputs(inputs)
        // newId runs a second time for key only when keyFor is null.
        val fresh = IntentEntry(
            intentId = intentId,
            operation = spec.operation,
            scope = spec.scope,
            key = (spec.keyFor?.invoke(intentId)) ?: newId(),
            sender = spec.sender,
            inputs = inputs,
            createdAt = now().toString(),
            state = IntentState.PENDING,
        )
        write(all + (address to fresh))
        return Acquired(fresh, true)
    }

    /** The held intent of the scope; null when there is none. */
    suspend fun find(
        userId: String,
        tenantId: String,
        operation: String,
        scope: Map<String, String>,
    ): IntentEntry? = mutex.withLock { read()[nameOf(userId, tenantId, operation, scope)] }

    /**
     * Marks the held intent. False when the held intent is no longer the one given: a
     * concurrent holder of the same scope has changed it.
     */
    suspend fun patch(
        held: IntentEntry,
        state: IntentState,
    ): Boolean = mutex.withLock {
        val address = nameOf(
            held.sender.principalId,
            held.sender.tenantId,
            held.operation,
            held.scope,
        )
        val all = read()
        val existing = all[address]
        // Comparing intent ids detects an entry that was cleared and then acquired again for the
        // same scope since the caller read it.
        if (existing == null || existing.intentId != held.intentId) return false
        // Only the state changes; id, inputs and createdAt stay as acquired.
        write(all + (address to existing.copy(state = state)))
        true
    }

    /**
     * Removes the held intent. False when the held intent is no longer the one given: a
     * concurrent holder of the same scope has changed it.
     *
     * @throws IntentStoreUnavailable when the store cannot be written
     */
    suspend fun clear(held: IntentEntry): Boolean = mutex.withLock {
        val address = nameOf(
            held.sender.principalId,
            held.sender.tenantId,
            held.operation,
            held.scope,
        )
        val all = read()
        val existing = all[address]
        if (existing == null || existing.intentId != held.intentId) return false
        // The address is removed, so the next acquire for this scope creates a new intent id.
        write(all - address)
        true
    }

    /**
     * The client's inquiry ledger, kept in the same file as the entries so it survives a
     * process restart; an open inquiry is due once [clientRetryWindowMs] has passed since
     * it began.
     */
    fun inquiryLedger(
        now: () -> Instant,
        clientRetryWindowMs: Long,
    ): InquiryLedger = object : InquiryLedger {
        override suspend fun open(callKey: String): InquiryOpen? = mutex.withLock {
            // A callKey with no record gives null.
            val record = readFile().inquiries[callKey] ?: return@withLock null
            // For example, an inquiry started 10:00:00.000 and checked at 10:00:05.000 with a 5000
            // ms window gives 5000 >= 5000, so it is due. The now used here is the ledger's
            // parameter, not the store's.
            InquiryOpen(
                key = record.key,
                body = record.body,
                expired = (now().toEpochMilli() - Instant.parse(record.startedAt).toEpochMilli()) >= clientRetryWindowMs,
            )
        }

        // Beginning again with an existing callKey replaces its record and restarts its startedAt.
        override suspend fun begin(
            callKey: String,
            key: String,
            body: JsonObject?,
        ) = mutex.withLock {
            try {
                IntentRules.assertInquiry(callKey, key, body)
            } catch (e: IllegalArgumentException) {
                // Data the rules refuse is reported as a store failure.
                throw IntentStoreUnavailable("the inquiry holds data that may not be stored")
            }
            // The file is read inside the lock, so the entries written by a concurrent acquire are
            // kept.
            val file = readFile()
            writeFile(
                file.copy(
                    inquiries = file.inquiries + (callKey to InquiryRecord(key, body, now().toString())),
                ),
            )
        }

        // When the key is absent, nothing is written.
        override suspend fun done(callKey: String) = mutex.withLock {
            val file = readFile()
            if (file.inquiries.containsKey(callKey)) {
                writeFile(file.copy(inquiries = file.inquiries - callKey))
            }
        }
    }

    private fun nameOf(
        userId: String,
        tenantId: String,
        operation: String,
        scope: Map<String, String>,
    ): String {
        // Sorted keys: the same scope maps to the same address whatever order the caller
        // wrote it in.
        val canonical = scope.toSortedMap().entries.joinToString(",", "{", "}") {
            "\"${it.key}\":\"${it.value}\""
        }
        val digest = MessageDigest.getInstance("SHA-256").digest(canonical.toByteArray())
        // Each byte becomes two hex digits, so the 64-character SHA-256 hex is cut to its first 32
        // characters, or 128 bits.
        val hash = digest.joinToString("") { byte -> "%02x".format(byte) }.take(32)
        return "ixnevel.intent.$userId.$tenantId.$operation.$hash"
    }

    /**
     * Every held entry.
     *
     * @throws IntentStoreUnavailable when the file is unreadable
     */
    private fun read(): Map<String, IntentEntry> = readFile().entries

    /**
     * The whole file (the inquiry ledger accompanies the entries, so every write of
     * entries must carry it along).
     */
    private fun readFile(): IntentFile {
        // A missing file counts as an empty, default-constructed store, unlike a file that exists
        // but cannot be decoded.
        if (!file.exists()) return IntentFile()
        return try {
            json.decodeFromString(IntentFile.serializer(), file.readText())
        } catch (e: SerializationException) {
            // An unreadable file is reported, never treated as an empty store.
            throw IntentStoreUnavailable("the intent file cannot be read")
        } catch (e: IOException) {
            throw IntentStoreUnavailable("the intent file cannot be read")
        }
    }

    /**
     * Atomically rewrites the file with the new entries, keeping the inquiry ledger.
     *
     * @throws IntentStoreUnavailable when the file cannot be written
     */
    private fun write(entries: Map<String, IntentEntry>) = writeFile(readFile().copy(entries = entries))

    /**
     * Atomically rewrites the whole file through a temporary file and a rename.
     *
     * @throws IntentStoreUnavailable when the file cannot be written
     */
    private fun writeFile(content: IntentFile) {
        try {
            file.parentFile?.mkdirs()
            // The temporary file sits in the same directory so the rename stays on one filesystem,
            // which ATOMIC_MOVE needs. Readers see the old content or the new content, never half
            // of each.
            val tmp = File(file.parentFile, file.name + ".tmp")
            tmp.writeText(json.encodeToString(IntentFile.serializer(), content))
            Files.move(
                tmp.toPath(),
                file.toPath(),
                StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE,
            )
        } catch (e: IOException) {
            // An ATOMIC_MOVE the filesystem cannot do is also an IOException, so it is reported
            // here too.
            throw IntentStoreUnavailable("the intent file cannot be written")
        }
    }
}
