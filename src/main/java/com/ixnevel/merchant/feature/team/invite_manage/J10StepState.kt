/*
 * Tags each step's progress, declared in order from settled to ahead.
 */
package com.ixnevel.merchant.feature.team.invite_manage

/** State of a step: settled, the current one, or still ahead. */
enum class J10StepState {
    Done,
    Now,
    Todo,
}
