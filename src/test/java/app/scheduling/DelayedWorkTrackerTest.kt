/*
 * Tests DelayedWorkTracker with a fake RunnableScheduler that keeps pending runnables and their
 * delays in a map. This lets the test inspect scheduling, replacement and cancellation without
 * waiting.
 */
package app.scheduling

import android.app.Application
import androidx.work.RunnableScheduler
import androidx.work.impl.model.WorkSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// a plain Application: nothing of the app's start is on this path
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DelayedWorkTrackerTest {
    @Test
    fun schedulesAndCancelsStartOfWork() {
        val pending = LinkedHashMap<Runnable, Long>()
        val scheduler = object : RunnableScheduler {
            override fun scheduleWithDelay(delayInMillis: Long, runnable: Runnable) { pending[runnable] = delayInMillis }
            override fun cancel(runnable: Runnable) { pending.remove(runnable) }
        }
        val started = mutableListOf<WorkSpec>()
        val tracker = DelayedWorkTracker({ started += it }, scheduler)
        // The work is enqueued now with a 60 second initial delay, so the tracker should ask for
        // about 60000 ms, less the time that has passed since enqueueing.
        val work = WorkSpec("work-1", "SyncWorker").apply {
            lastEnqueueTime = System.currentTimeMillis()
            initialDelay = 60_000
        }

        tracker.schedule(work)
        tracker.schedule(work) // scheduling again replaces the pending start
        val (start, delay) = pending.entries.single()
        // After two schedule calls only one runnable is pending. Its delay allows up to 5 seconds
        // to have passed.
        assertTrue(delay in 55_000..60_000)
        start.run()
        assertEquals(listOf(work), started)

        tracker.cancel("work-1")
        assertTrue(pending.isEmpty())
    }
}
