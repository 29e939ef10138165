package app.common

import java.util.LinkedList
import java.util.Queue

/**
 * Class to queue backend calls to be run later
 */
object BackendCallQueue {

    var busy = false
    val queue: Queue<() -> Unit> = LinkedList()

    fun runQueue() {
        if (queue.size > 0) {
            AppLog.debug("OnOfficeController", "running backend call queue - ${queue.size} requests")
            // run all queued calls
            do {
                val call = queue.poll()
                call?.let { it() }
            } while(queue.peek() != null)
        }
    }

}
