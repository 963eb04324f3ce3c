package com.ncapdevi.fragnav

/**
 * Options for one fragment transaction (FragNav's animations, shared elements...); nothing in the app reads
 * them, so it carries no fields.
 */
class FragNavTransactionOptions
