/*
 * Builds app containers and backends whose calls run against a FakeWorld loaded from asset
 * fixtures instead of the network. Each entry point reads fixtures afresh, so separate calls get
 * separate worlds and share no state. The config snapshot is parsed straight from one fixture file
 * and fails with an error when that file is absent.
 */
package com.ixnevel.merchant.fake

import android.content.Context
import com.ixnevel.merchant.core.repo.ConfigSnapshot
import com.ixnevel.merchant.di.AppContainer
import com.ixnevel.merchant.di.Backend
import com.ixnevel.merchant.di.FakeContainerProvider
import com.ixnevel.merchant.fake.gen.FakeAppContainer
import java.time.Instant

/** Creates the fixture-backed containers. */
class FakeContainerProviderImpl : FakeContainerProvider {
    override fun create(context: Context, token: () -> String?): AppContainer {
        val fixtures = AssetFixtures(context.assets)
        val data = FakeData(fixtures)
        val world = FakeWorld(data)
        return FakeAppContainer(FakeCall(world, token))
    }

    override fun backend(context: Context, token: () -> String?): Backend {
        val fixtures = AssetFixtures(context.assets)
        return backendOver(FakeData(fixtures), token)
    }

    override fun config(context: Context): ConfigSnapshot {
        val fixtures = AssetFixtures(context.assets)
        val json = fixtures.read(CONFIG_SNAPSHOT)
            ?: error("fixture $CONFIG_SNAPSHOT is missing")
        return ConfigSnapshot.parse(json)
    }

    companion object {
        const val CONFIG_SNAPSHOT = "responses/app_getConfigSnapshot/default.200.json"

        /**
         * Builds the backend over [data].
         */
        fun backendOver(
            data: FakeData,
            token: () -> String?,
            scenario: String = "default",
        ): Backend {
            val world = FakeWorld(data, scenario)
            // The app's clock keeps the world clock's offset from wall time.
            val drift = world.clock.nowMs - System.currentTimeMillis()
            return Backend(
                FakeAppContainer(FakeCall(world, token)),
                FakeOperationSender(world, token),
                FakeDemoControls(world, data),
                { Instant.ofEpochMilli(System.currentTimeMillis() + drift) },
            )
        }
    }
}
