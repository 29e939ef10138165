package random.source

import random.platform.RandomProvider
import java.io.Serializable

/**
 * Abstract source of random integers.
 *
 * The serializable companion [SerializedRandomSource] delegates to the platform's default instance.
 */
abstract class RandomSource {
    abstract fun nextInt(): Int

    companion object SerializedRandomSource : RandomSource(), Serializable {
        /**
         * Fetched once when the companion initializes. Every nextInt call delegates to this single
         * instance.
         */
        private val defaultRandom: RandomSource = RandomProvider.instance.defaultRandom()

        override fun nextInt(): Int = defaultRandom.nextInt()
    }
}
