package repository

/**
 * The outcome of a repository call: a [Status] and the value it produced.
 */
class Resource {
    class Result<T>(val status: Status, val value: T?)

    class Status private constructor(val isSuccess: Boolean, val error: Error?, val source: Source?) {
        companion object {
            fun error(code: String, message: String?) = Status(false, Error(code, message), null)
            fun success(source: Source) = Status(true, null, source)
        }
    }

    class Error(val code: String, val message: String?)

    enum class Source { REMOTE }
}

typealias TaskResult = Resource.Result<Boolean>
