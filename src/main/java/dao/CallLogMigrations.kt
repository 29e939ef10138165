package dao

import androidx.room.migration.Migration

/**
 * Schema versions of CallAgentDatabase. OPEN_PHONE_SUPPORT is the current one (call_log and
 * phone_addresses); no earlier schema is installed, so there is nothing to migrate from.
 */
object CallLogMigrations {
    const val OPEN_PHONE_SUPPORT = 1

    fun all(): Array<Migration> = arrayOf()
}
