package com.ixnevel.merchant.core.repo

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A concurrency-safe, filter-aware cursor pager.
 *
 * Invariants this class enforces so callers can't get them wrong:
 *  1. A cursor is only valid against the filter set it was produced under. [setFilters]
 *     bumps an epoch + clears the cursor, so page loads from a stale filter epoch are
 *     discarded (stateA's page can never append to stateB's list).
 *  2. Overlapping [loadMore] calls coalesce: a second caller while a fetch is in flight
 *     does not issue a new fetch at the same cursor; it awaits the in-flight one.
 *     No duplicate rows from the same cursor.
 *  3. Appends are deduped by [key] across pages.
 */
class Pager<T, F>(
    private val key: (T) -> String,
    private var filters: F,
    private val load: suspend (cursor: String?, filters: F) -> PageResult<T>,
) {
    private val lock = Mutex()
    /**
     * Incremented by setFilters; a fetch whose ticket carries an older value has its result and
     * its failure discarded.
     */
    private var epoch = 0
    /**
     * Deferred of the fetch currently running; overlapping loadMore calls await it instead of
     * fetching again.
     */
    private var inFlight: CompletableDeferred<Unit>? = null
    /**
     * Keys of every row appended since the last setFilters, used to drop repeats across pages.
     */
    private val seen = LinkedHashSet<String>()

    var state: PagerState<T> = PagerState()
        private set

    suspend fun loadMore() {
        // Decide what to do under the lock; never call `load` while holding it.
        var reuse: CompletableDeferred<Unit>? = null
        // Assigned only when this call starts the fetch; the coalesced and ended paths return
        // before reading it.
        lateinit var ticket: Ticket<F>
        lock.withLock {
            reuse = inFlight
            if (reuse == null) {
                // Returning inside the inline withLock exits loadMore, so no fetch starts once the
                // last page has been seen.
                if (state.ended) return
                // Snapshots epoch, cursor and filters under the lock so the fetch runs against one
                // consistent set.
                ticket = Ticket(epoch, state.nextCursor, filters)
                inFlight = ticket.done
                state = state.copy(loading = true, failed = false)
            }
        }
        // Coalesced: another call is already fetching — await it.
        reuse?.let { it.await(); return }

        try {
            // Runs outside the lock, so setFilters can proceed while the page is loading.
            val result = load(ticket.cursor, ticket.filters)
            lock.withLock {
                if (ticket.epoch != epoch) return // filters changed under us; discard
                // seen.add returns false for a known key: with seen {a} and page [a, b, b], only
                // [b] is appended.
                val fresh = result.items.filter { seen.add(key(it)) }
                state = state.copy(
                    rows = state.rows + fresh,
                    nextCursor = result.nextCursor,
                    ended = result.nextCursor == null,
                    loading = false,
                )
            }
        } catch (e: CancellationException) {
            // The calling scope was cancelled. Not an error — re-throw so cancellation
            // propagates cleanly, and do NOT show an error state.
            throw e
        } catch (_: Exception) {
            lock.withLock {
                if (ticket.epoch == epoch) state = state.copy(loading = false, failed = true)
            }
        } finally {
            // Clears inFlight only if it is still this ticket's, since setFilters may have let a
            // newer fetch install its own.
            withContext(NonCancellable) {
                lock.withLock { if (inFlight === ticket.done) inFlight = null }
            }
            // Completed in finally, so coalesced waiters wake after success, failure or
            // cancellation alike.
            ticket.done.complete(Unit)
        }
    }

    /** Reset for a new filter set. Bumps epoch so any in-flight page from the old
     *  filters is discarded when it returns. */
    suspend fun setFilters(next: F) {
        lock.withLock {
            filters = next
            // Stale tickets now fail the epoch check at their result and failure handling.
            epoch++
            inFlight = null
            seen.clear()
            state = PagerState()
        }
    }

    private class Ticket<F>(
        val epoch: Int,
        val cursor: String?,
        val filters: F,
        val done: CompletableDeferred<Unit> = CompletableDeferred(),
    )
}
