package app.random

import java.util.Random

/** Holds one [Random] per thread. */
internal class ThreadRandomHolder : ThreadLocal<Random>() {
    /**
     * Each thread builds its own Random on first access, so threads never share one generator.
     */
    override fun initialValue(): Random = Random()
}
