/*
 * Builds the push token sent at registration by putting "install-" in front of the per-install id.
 */
package com.ixnevel.merchant.feature.system.perm_notifications

/**
 * The push-token seam.
 *
 * The token sent at registration is derived from the per-install identifier.
 */
object PushSeam {
    fun token(installId: String): String = "install-$installId"
}
