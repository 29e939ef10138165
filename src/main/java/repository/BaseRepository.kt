package repository

/**
 * Common base of the repositories. A repository that keeps local data clears it here.
 */
open class BaseRepository {
    open fun clearDatabaseAsync() {}
}
