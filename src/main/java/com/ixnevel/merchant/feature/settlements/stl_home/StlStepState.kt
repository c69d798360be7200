/*
 * Three states a step can take: done, now or still to do.
 */
package com.ixnevel.merchant.feature.settlements.stl_home

enum class StlStepState { Done, Now, Todo }
