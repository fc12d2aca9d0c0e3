package world.humanlabs.link.sdk.events

import world.humanlabs.link.sdk.HumanlabsLinkLogger
import world.humanlabs.link.sdk.models.EventRequest

/**
 * Thread-safe event queue with maximum size limit.
 *
 * Prevents memory bloat by capping the queue size.
 */
internal class EventQueue {
    private val maxQueueSize = 100 // Prevent memory bloat
    private val queue = ArrayDeque<EventRequest>()

    /**
     * Add an event to the queue.
     *
     * @param event The event to enqueue
     * @return true if enqueued, false if queue is full
     */
    @Synchronized
    fun enqueue(event: EventRequest): Boolean {
        // At 100 entries the new event is rejected and the queued ones are kept, so on overflow
        // the oldest events survive.
        if (queue.size >= maxQueueSize) {
            // Queue full - log warning and drop event
            HumanlabsLinkLogger.log("Event queue full, dropping event: ${event.eventName}")
            return false
        }
        queue.addLast(event)
        HumanlabsLinkLogger.log("Event queued: ${event.eventName} (queue size: ${queue.size})")
        return true
    }

    /**
     * Remove and return the oldest event from the queue.
     *
     * @return The oldest event, or null if queue is empty
     */
    @Synchronized
    fun dequeue(): EventRequest? {
        // removeFirst throws on an empty deque, so the check returns null instead.
        return if (queue.isEmpty()) null else queue.removeFirst()
    }

    /**
     * Peek at all events in the queue without removing them.
     *
     * @return List of all events in the queue
     */
    @Synchronized
    fun peek(): List<EventRequest> {
        // Returns a copy, so callers can iterate it while other threads enqueue or dequeue.
        return queue.toList()
    }

    /**
     * Clear all events from the queue.
     */
    @Synchronized
    fun clear() {
        // Size is read before clearing so the log shows how many were removed. Clearing an empty
        // queue logs nothing.
        val size = queue.size
        queue.clear()
        if (size > 0) {
            HumanlabsLinkLogger.log("Event queue cleared ($size events removed)")
        }
    }

    /**
     * Get the current queue size.
     */
    @get:Synchronized
    val count: Int
        get() = queue.size

    /**
     * Check if the queue is empty.
     */
    @get:Synchronized
    val isEmpty: Boolean
        get() = queue.isEmpty()

    /**
     * Check if the queue is full.
     */
    @get:Synchronized
    val isFull: Boolean
        get() = queue.size >= maxQueueSize
}
