/*
 * Lists the sign-up options a user can choose between.
 */
package com.ixnevel.merchant.ui.screens

enum class SignUpMethod { MOBILE, GOOGLE, FACEBOOK, APPLE, EMAIL }
