/*
 * Where one row of a system screen's step list stands: done, being done now, or still to do.
 */
package com.ixnevel.merchant.feature.system.kit

/** State of a [SysStep] row. */
enum class SysStepState { Done, Now, Todo }
