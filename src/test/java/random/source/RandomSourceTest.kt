/*
 * Checks that 100 draws from RandomSource give more than 90 distinct values.
 */
package random.source

import org.junit.Assert.assertTrue
import org.junit.Test

class RandomSourceTest {
    @Test
    fun givesNumbers() {
        val numbers = List(100) { RandomSource.nextInt() }
        assertTrue(numbers.toSet().size > 90)
    }
}
