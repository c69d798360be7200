package com.ixnevel.merchant.core.privacy

// --- Displayed-PII masks (never display a full phone/CNIC) ---------------
private const val DOT = '•'
