/*
 * Turns a server Problem into a Resolved result: codeOf finds its code, the ProblemCatalogue entry
 * gives a Ux wire name, byWire maps that to a Ux, and the Ux supplies the Treatment. isDefinitive
 * reuses the same lookup plus status and exclusion rules to decide whether a failure is final.
 */
package com.ixnevel.merchant.core.net

import com.ixnevel.merchant.core.net.gen.Problem
import com.ixnevel.merchant.core.net.gen.ProblemCatalogue

/**
 * Resolves a [Problem] to the treatment the catalogue assigns its [Ux].
 *
 * An unrecognised problem falls back to a generic error rather than going unrendered.
 */
object ProblemTreatments {
  private const val PREFIX = "urn:ixnevel:problem:"

  /** Where a failure is shown. */
  enum class Surface {
    FIELD,
    BANNER,
    DIALOG,
    SCREEN,
    REDIRECT,

    /** Not an error at all. */
    CHECKING,
  }

  /** How the UI brings about the next attempt. */
  enum class Retry {
    /** Do not offer it. */
    NEVER,

    /** Again with the same idempotency key. */
    SAME_KEY,
    AFTER_DELAY,
    AFTER_REFETCH,

    /** The user chooses to send again. */
    USER,
  }

  /**
   * What a [Ux] means for the layout: where the failure sits, and how the
   * merchant brings about the next attempt.
   */
  data class Treatment(
    val surface: Surface,
    val retry: Retry,
  )

  data class Resolved(
    val ux: Ux,
    val known: Boolean,
    val code: String?,
    val traceId: String?,
    /** Whether the trace-id is shown alongside the failure. */
    val showTraceId: Boolean,
  ) {
    val treatment: Treatment get() = ux.treatment
  }

  fun codeOf(problem: Problem): String? {
    // An absent `code` arrives as the empty string; map it to null and fall
    // back to the code carried in a `urn:ixnevel:problem:` type.
    if (problem.code.isNotEmpty()) return problem.code
    // removePrefix returns the string unchanged when the prefix is absent, so the comparison
    // yields null then; "urn:ixnevel:problem:card-declined" gives "card-declined", while a type
    // without the prefix gives null.
    return problem.type.removePrefix(PREFIX).takeIf { it != problem.type }
  }

  /**
   * Whether [code] is a definitive verdict the caller may treat as final: it is
   * listed at exactly [status], that status is a 4xx other than 429, the code is
   * not one of [NOT_A_VERDICT], and its [Ux] is known and not in [UNDECIDED_UX].
   * An unlisted code is not definitive.
   */
  fun isDefinitive(
    code: String,
    status: Int,
  ): Boolean {
    val listed = ProblemCatalogue.byCode[code] ?: return false
    // A code listed at 409 but received with 400 is not a verdict, because the catalogue entry
    // does not match this reply.
    if (listed.status != status) return false

    // 429 is excluded since it asks the caller to retry later; 3xx and 5xx statuses fall through
    // to false.
    if (status in 400..499 && status != 429 && code !in NOT_A_VERDICT) {
      // A listed wire name with no matching Ux entry counts as not definitive.
      val ux = byWire[listed.ux] ?: return false
      return ux !in UNDECIDED_UX
    }

    return false
  }

  fun treatmentFor(problem: Problem): Resolved {
    val code = codeOf(problem)
    // An absent code, an uncatalogued code or an unmatched wire name all leave ux null.
    val ux = code?.let { ProblemCatalogue.byCode[it]?.ux }?.let { byWire[it] }

    // Unknown `type` → generic fallback. The trace-id is attached so the
    // merchant has something to tell support.
    if (ux == null) {
      return Resolved(
        ux = Ux.GENERIC_ERROR,
        known = false,
        code = code,
        traceId = problem.traceId,
        showTraceId = true,
      )
    }

    // known is true only on this path; here the trace-id is shown only when the ux is
    // GENERIC_ERROR.
    return Resolved(
      ux = ux,
      known = true,
      code = code,
      traceId = problem.traceId,
      // The generic surface has no specific copy to show.
      showTraceId = ux == Ux.GENERIC_ERROR,
    )
  }

  // Listed codes that never count as a verdict on the request.
  private val NOT_A_VERDICT =
    setOf(
      "idempotency-request-in-progress",
      "idempotency-key-reused",
      // A challenge, not a refusal.
      "step-up-required",
    )

  /**
   * Built once from Ux.entries; if two entries shared a wire name, associateBy would keep the
   * later one.
   */
  private val byWire: Map<String, Ux> =
    Ux.entries.associateBy { it.wire }

  // Treatments that leave the outcome undecided; a problem resolving to one of
  // these is never definitive.
  val UNDECIDED_UX: Set<Ux> =
    setOf(
      Ux.SIGN_IN,
      Ux.START_LOGIN,
      Ux.CHECKING,
      Ux.UNRESOLVED_INTENT,
    )
}
