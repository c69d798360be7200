package com.ixnevel.merchant.core.net

/**
 * One problem type, keyed by [code] in ProblemCatalogue.byCode.
 *
 * [status] is the HTTP status the type is listed at; [ux] is the wire name of its [Ux].
 */
data class ProblemType(
  val code: String,
  val status: Int,
  val title: String,
  val ux: String,
)
