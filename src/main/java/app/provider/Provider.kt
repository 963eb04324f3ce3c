/*
 * Declares a single accessor that hands out a Source.
 */
package app.provider

import app.source.Source

interface Provider {

    fun getSource(): Source

}
