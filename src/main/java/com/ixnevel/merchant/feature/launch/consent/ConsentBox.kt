/*
 * Names the three consent checkboxes a Toggle event can target.
 */
package com.ixnevel.merchant.feature.launch.consent

/**
 * Each constant matches one Boolean flag in ConsentUi by name.
 */
enum class ConsentBox { AGREEMENT, NADRA, NEWS }
