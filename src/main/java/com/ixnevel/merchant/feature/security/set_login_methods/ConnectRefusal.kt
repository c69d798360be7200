package com.ixnevel.merchant.feature.security.set_login_methods

/**
 * A platform-connect outcome that did not bind a fresh credential:
 *  - [Cancelled]: the user dismissed the credential prompt.
 *  - [InUse]: the provider credential is already connected to another account.
 */
enum class ConnectRefusal { Cancelled, InUse }
