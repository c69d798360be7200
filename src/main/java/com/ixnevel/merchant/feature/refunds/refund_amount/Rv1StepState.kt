package com.ixnevel.merchant.feature.refunds.refund_amount

// 操作过程各阶段的状态
enum class Rv1StepState { Todo, Now, Done, Warn }
