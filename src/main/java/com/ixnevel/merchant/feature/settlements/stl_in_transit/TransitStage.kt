package com.ixnevel.merchant.feature.settlements.stl_in_transit

/**
 * Where the money is — read from the payout's status. A value the
 * backend did not name is carried as [Checking], never coerced into a
 * known stage — a payout whose outcome is unknown has not moved to a
 * better *or* a worse place.
 */
enum class TransitStage { OnItsWay, Credited, Checking, Returned, NotOnItsWay }
