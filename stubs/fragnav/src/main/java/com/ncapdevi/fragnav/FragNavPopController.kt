package com.ncapdevi.fragnav

/**
 * Pops fragments off the current tab's stack for the tab-history controllers.
 */
interface FragNavPopController {
    /**
     * Pops up to [popDepth] fragments and returns how many were popped.
     */
    @Throws(UnsupportedOperationException::class)
    fun tryPopFragments(popDepth: Int, transactionOptions: FragNavTransactionOptions?): Int
}
