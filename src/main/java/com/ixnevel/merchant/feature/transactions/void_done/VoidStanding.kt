package com.ixnevel.merchant.feature.transactions.void_done

/** The three standings this screen can show. */
enum class VoidStanding { Done, Checking, NotDone }
