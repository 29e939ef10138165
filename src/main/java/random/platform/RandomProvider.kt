/*
 * Supplies random sources through one shared instance; each defaultRandom call returns a new
 * ThreadLocalRandomSource.
 */
package random.platform

import random.source.RandomSource
import random.source.ThreadLocalRandomSource

/**
 * Gives the platform's random sources.
 */
class RandomProvider private constructor() {
    fun defaultRandom(): RandomSource = ThreadLocalRandomSource()

    companion object {
        @JvmField
        val instance = RandomProvider()
    }
}
