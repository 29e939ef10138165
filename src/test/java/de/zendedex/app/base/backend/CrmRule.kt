package de.zendedex.app.base.backend

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.common.TokenManager
import app.common.TokenPrefs
import crm.CrmServer
import de.zendedex.app.base.backend.models.Record
import de.zendedex.app.base.backend.models.toAccessToken
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Test helper: starts the CRM stand-in (stubs/crm) for each test, points the app's endpoint and web base
 * settings at it and logs its seeded user in as the main app would; stops it after the test.
 * Use with `@get:Rule val crm = CrmRule()`, then `Request(..., crm.context).records()`.
 */
class CrmRule : ExternalResource() {
    lateinit var server: CrmServer
    val context: Context get() = RuntimeEnvironment.getApplication()

    override fun before() {
        server = CrmServer.start()
        forgetPreferences()
        // A client built before any stand-in started would not trust its certificate.
        CLIENT = null
        context.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).edit()
            .putString("SHARED_PREF_BACKEND_ENDPOINT", server.endpoint())
            .putString("SHARED_PREF_WEB_BASE", server.webBase()).commit()
        TokenManager.updateToken(server.tokenJson().toAccessToken(), server.customer(), server.username(), context, false)
    }

    override fun after() {
        server.stop()
        forgetPreferences()
    }

    // Robolectric gives each test a new application; TokenPrefs keeps the first preferences it was given.
    private fun forgetPreferences() {
        TokenPrefs::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the request; its records on success, else the error. */
    fun <V : Any, T : Any> run(request: Executable<V, T>): Any {
        var answer: Any? = null
        request.execute(object : BackendCallback<V, T> {
            override fun onFailure(error: OnOfficeError) {
                answer = error
            }

            override fun onResponse(result: List<Record<V, T>>?) {
                answer = result
            }
        })
        waitFor("an answer from the backend") { answer != null }
        return answer!!
    }

    /** The records the request delivers; fails the test with the error it got instead. */
    @Suppress("UNCHECKED_CAST")
    fun <V : Any, T : Any> records(request: Executable<V, T>): List<Record<V, T>> =
        when (val answer = run(request)) {
            is OnOfficeError -> throw AssertionError("${request.javaClass.simpleName}: ${answer.message}", answer)
            else -> answer as List<Record<V, T>>
        }
}

/** Idles the main looper (where the app's callbacks run) until done() holds, at most timeoutMillis. */
fun waitFor(what: String, timeoutMillis: Long = 10_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** Observes the live data (as waitFor waits) until done() holds for its latest value, and returns that value. */
fun <T> LiveData<T>.await(what: String, timeoutMillis: Long = 10_000, done: (T?) -> Boolean): T? {
    var seen: T? = null
    val observer = Observer<T> { seen = it }
    observeForever(observer)
    waitFor(what, timeoutMillis) { done(seen) }
    removeObserver(observer)
    return seen
}
