package com.ixnevel.merchant.feature.accept.accept2kit

/** State of a single step in a step sequence. */
enum class A2Step { Done, Now, Todo, Fail }
