package com.ixnevel.merchant.feature.accept.pay_method

/** Where one step stands. */
enum class Ap1StepState { Todo, Now, Done, Warn }
