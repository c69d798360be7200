package com.ixnevel.merchant.core.outcome

/** The intent store could not be used, so the money action is refused. */
class IntentStoreUnavailable(why: String) :
    Exception("The intent store is unavailable ($why); the money action is refused")
