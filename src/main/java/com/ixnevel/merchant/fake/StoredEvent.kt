package com.ixnevel.merchant.fake

import kotlinx.serialization.json.JsonObject

/** One stored event: its wire JSON, audience, and transport topic. */
class StoredEvent(val json: JsonObject, val audience: Audience, val topic: String)
