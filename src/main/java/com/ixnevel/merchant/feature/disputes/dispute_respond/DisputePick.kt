/*
 * Declares the two responses, Fight and Accept, possible for a dispute.
 */
package com.ixnevel.merchant.feature.disputes.dispute_respond

enum class DisputePick { Fight, Accept }
