/*
 * Holds up to ten integer settings indexed by ID, with a bitmask marking which IDs were set.
 * Getters return a stored value only when its bit is set and a default otherwise. merge copies
 * only the IDs the other instance has set.
 */
package frame

class Settings {
    private var flags = 0
    private val values: IntArray = IntArray(10)

    /**
     * Ignores the flag, so an unset ID returns 0 and an ID outside 0..9 throws.
     */
    fun get(id: Int): Int {
        return values[id]
    }

    fun getHeaderTableSize(): Int {
        return if (flags and 2 != 0) {
            values[1]
        } else -1
    }

    fun getInitialWindowSize(): Int {
        return if (flags and 0x80 != 0) {
            values[7]
        } else 65535
    }

    fun getMaxConcurrentStreams(): Int {
        return if (flags and 0x10 != 0) {
            values[4]
        } else Integer.MAX_VALUE
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if (flags and 0x20 != 0) {
            values[5]
        } else defaultValue
    }

    fun isSet(id: Int): Boolean {
        return flags and (1 shl id) != 0
    }

    fun merge(other: Settings) {
        for (i in 0 until 10) {
            if (!other.isSet(i)) continue
            set(i, other.get(i))
        }
    }

    operator fun set(id: Int, value: Int): Settings {
        if (id < 0 || id >= values.size) {
            return this; // Discard unknown settings.
        }

        flags = flags or (1 shl id)
        values[id] = value
        return this
    }

    fun size(): Int {
        return Integer.bitCount(flags)
    }
}
