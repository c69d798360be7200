package com.ixnevel.merchant.di

import android.content.Context
import com.ixnevel.merchant.core.repo.ConfigSnapshot

/**
 * Supplies the config, container and backend wiring from a fake source.
 */
interface FakeContainerProvider {
    /**
     * The config to boot from.
     */
    fun config(context: Context): ConfigSnapshot

    /** The wired container. [token] supplies the current bearer token. */
    fun create(context: Context, token: () -> String?): AppContainer

    /** The backend. */
    fun backend(context: Context, token: () -> String?): Backend
}
