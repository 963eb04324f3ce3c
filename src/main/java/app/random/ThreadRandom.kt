package app.random

import java.util.Random

/** A [RandomGenerator] that uses a separate [Random] for each thread. */
internal class ThreadRandom : RandomGenerator() {
    /**
     * One holder per instance, so separate ThreadRandom objects get separate generators.
     */
    private val implStorage = ThreadRandomHolder()

    override fun currentRandom(): Random = implStorage.get()
}
