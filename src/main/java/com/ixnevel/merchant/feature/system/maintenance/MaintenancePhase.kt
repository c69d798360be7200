package com.ixnevel.merchant.feature.system.maintenance

/** Whether the maintenance is upcoming or in progress. */
enum class MaintenancePhase { Soon, Now }
