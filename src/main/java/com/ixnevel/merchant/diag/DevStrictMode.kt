/*
 * Turns on StrictMode for debug builds or FAKE api mode. install sets a thread policy, then a VM
 * policy, and the death flag decides whether violations only log or also crash.
 */
package com.ixnevel.merchant.diag

import android.os.Build
import android.os.StrictMode

/**
 * StrictMode installation for debug builds and the FAKE api mode.
 *
 * Normal mode logs violations via the thread and VM policies. Death mode is
 * requested with `-Dwasool.strictmode.death=true`.
 */
object DevStrictMode {
    const val DEATH_PROPERTY: String = "ixnevel.strictmode.death"

    /**
     * True for any debug build; otherwise only when apiMode is exactly FAKE, case included.
     */
    fun enabledFor(debugBuildType: Boolean, apiMode: String): Boolean =
        debugBuildType || apiMode == "FAKE"

    fun deathRequested(): Boolean =
        System.getProperty(DEATH_PROPERTY) == "true"

    fun install(enabled: Boolean, death: Boolean = deathRequested()): Boolean {
        if (!enabled) return false

        val threadPolicy = StrictMode.ThreadPolicy.Builder()
            .detectAll()
            .penaltyLog()
            .apply { if (death) penaltyDeath() }
            .build()
        // A thread policy applies only to the calling thread, so install must run on the thread to
        // be watched.
        StrictMode.setThreadPolicy(threadPolicy)

        // In death mode only the detectors listed in dyingVmPolicy apply, not detectAll, so other
        // VM violations go unseen.
        val vmPolicy = if (death) dyingVmPolicy() else StrictMode.VmPolicy.Builder()
            .detectAll()
            .penaltyLog()
            .build()
        StrictMode.setVmPolicy(vmPolicy)
        return true
    }

    private fun dyingVmPolicy(): StrictMode.VmPolicy {
        val b = StrictMode.VmPolicy.Builder()
            .detectActivityLeaks()
            .detectLeakedClosableObjects()
            .detectLeakedSqlLiteObjects()
            .detectLeakedRegistrationObjects()
            .detectFileUriExposure()
            .detectContentUriWithoutPermission()
            .detectUntaggedSockets()
        // The SDK checks keep these detectors off API levels whose builder lacks them.
        if (Build.VERSION.SDK_INT >= 31) b.detectUnsafeIntentLaunch()
        if (Build.VERSION.SDK_INT >= 34) b.detectCredentialProtectedWhileLocked()
        return b.penaltyLog().penaltyDeath().build()
    }
}
