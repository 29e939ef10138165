package random.source

import java.util.Random

/**
 * A [RandomBase] that delegates to a [Random] kept per thread.
 */
class ThreadLocalRandomSource internal constructor() : RandomBase() {
    /**
     * One [Random] per thread.
     */
    private val implStorage = object : ThreadLocal<Random>() {
        // Each thread lazily gets its own Random on first get, so no Random instance is shared
        // between threads.
        override fun initialValue(): Random = Random()
    }

    /**
     * Retrieves the [Random] instance from the current thread's storage.
     */
    override val random: Random
        get() = implStorage.get()
}
