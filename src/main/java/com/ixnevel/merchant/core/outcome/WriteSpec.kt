package com.ixnevel.merchant.core.outcome

import com.ixnevel.merchant.core.net.OperationCall

/**
 * One money-moving operation as data.
 *
 * - [intent] is the recorded acquire.
 * - [call] builds the operation for a bound entry.
 */
data class WriteSpec(val intent: AcquireSpec, val call: (IntentEntry) -> OperationCall)
