package random.source

import java.util.Random

/**
 * A [RandomSource] that draws its numbers from a [Random].
 */
abstract class RandomBase : RandomSource() {
    abstract val random: Random

    override fun nextInt(): Int = random.nextInt()
}
