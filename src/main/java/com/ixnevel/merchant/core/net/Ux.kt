/*
 * Maps each problem kind the app can name to its wire string and a fixed treatment, which pairs a
 * display surface with a retry policy. Each wire spelling is the entry name in lower case, so
 * renaming an entry does not change what is sent, but editing a string does. Several entries share
 * one treatment, so code that must tell them apart has to compare the entry rather than its
 * treatment.
 */
package com.ixnevel.merchant.core.net

/**
 * What the app does about a problem: its wire spelling, and where it is shown and how it is retried.
 */
enum class Ux(
    val wire: String,
    val treatment: ProblemTreatments.Treatment,
) {
    /**
     * Entries run in alphabetical order of their wire spelling.
     */
    ASK_AGAIN(
        "ask_again",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.DIALOG, ProblemTreatments.Retry.USER),
    ),
    ASK_OWNER(
        "ask_owner",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.BANNER, ProblemTreatments.Retry.NEVER),
    ),
    CHECKING(
        "checking",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.CHECKING, ProblemTreatments.Retry.USER),
    ),
    EXPLAIN_NO_RETRY(
        "explain_no_retry",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.BANNER, ProblemTreatments.Retry.NEVER),
    ),
    FIELD_ERROR(
        "field_error",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.FIELD, ProblemTreatments.Retry.USER),
    ),
    GENERIC_ERROR(
        "generic_error",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.BANNER, ProblemTreatments.Retry.USER),
    ),
    /**
     * LOCKED_UNTIL, MAINTENANCE_SCREEN and WAIT_RETRY_AFTER are the three entries whose retry
     * waits for a delay; the first two take a full screen and the last a banner.
     */
    LOCKED_UNTIL(
        "locked_until",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.SCREEN, ProblemTreatments.Retry.AFTER_DELAY),
    ),
    MAINTENANCE_SCREEN(
        "maintenance_screen",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.SCREEN, ProblemTreatments.Retry.AFTER_DELAY),
    ),
    /**
     * Shares its banner-without-retry treatment with ASK_OWNER, EXPLAIN_NO_RETRY, NOT_SENT,
     * SHOW_REASON and UNRESOLVED_INTENT.
     */
    NO_RETRY(
        "no_retry",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.BANNER, ProblemTreatments.Retry.NEVER),
    ),
    NOT_SENT(
        "not_sent",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.BANNER, ProblemTreatments.Retry.NEVER),
    ),
    OFFER_LOGIN(
        "offer_login",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.DIALOG, ProblemTreatments.Retry.USER),
    ),
    /**
     * The only entry retried after a refetch rather than by the user or a timer.
     */
    REFETCH_CONFIG(
        "refetch_config",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.DIALOG, ProblemTreatments.Retry.AFTER_REFETCH),
    ),
    /**
     * RESTART_FLOW, SIGN_IN and START_LOGIN are the redirect entries, and the user retries each of
     * them.
     */
    RESTART_FLOW(
        "restart_flow",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.REDIRECT, ProblemTreatments.Retry.USER),
    ),
    RESTART_STEP_UP(
        "restart_step_up",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.DIALOG, ProblemTreatments.Retry.USER),
    ),
    /**
     * The only entry retried with the same key, and it is shown on the checking surface like
     * CHECKING.
     */
    RETRY_SAME_KEY(
        "retry_same_key",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.CHECKING, ProblemTreatments.Retry.SAME_KEY),
    ),
    SHOW_REASON(
        "show_reason",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.BANNER, ProblemTreatments.Retry.NEVER),
    ),
    SIGN_IN(
        "sign_in",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.REDIRECT, ProblemTreatments.Retry.USER),
    ),
    START_LOGIN(
        "start_login",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.REDIRECT, ProblemTreatments.Retry.USER),
    ),
    TRIES_LEFT(
        "tries_left",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.FIELD, ProblemTreatments.Retry.USER),
    ),
    UNRESOLVED_INTENT(
        "unresolved_intent",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.BANNER, ProblemTreatments.Retry.NEVER),
    ),
    WAIT_RETRY_AFTER(
        "wait_retry_after",
        ProblemTreatments.Treatment(ProblemTreatments.Surface.BANNER, ProblemTreatments.Retry.AFTER_DELAY),
    ),
}
