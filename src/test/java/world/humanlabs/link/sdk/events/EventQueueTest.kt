/*
 * Exercises EventQueue under Robolectric: events leave in the order they entered, clear empties
 * the queue so dequeue then returns null, and at 100 events it is full and refuses newcomers
 * rather than dropping the oldest.
 */
package world.humanlabs.link.sdk.events

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import world.humanlabs.link.sdk.models.EventRequest

@RunWith(RobolectricTestRunner::class)
class EventQueueTest {
    private fun event(name: String) = EventRequest("inst-1", name, emptyMap())

    @Test
    fun firstInFirstOutAndClear() {
        val queue = EventQueue()
        queue.enqueue(event("a"))
        queue.enqueue(event("b"))
        // peek lists every queued event without removing any.
        assertEquals(listOf("a", "b"), queue.peek().map { it.eventName })
        assertEquals("a", queue.dequeue()!!.eventName)
        queue.clear()
        assertTrue(queue.isEmpty)
        assertNull(queue.dequeue())
    }

    @Test
    fun fullQueueRefusesNewEventAndKeepsOldest() {
        val queue = EventQueue()
        repeat(100) { assertTrue(queue.enqueue(event("e$it"))) }
        assertTrue(queue.isFull)
        // The 101st enqueue returns false and leaves count at 100, with e0 still at the head and
        // e99 at the tail.
        assertFalse(queue.enqueue(event("late")))
        assertEquals(100, queue.count)
        assertEquals("e0", queue.dequeue()!!.eventName)
        assertEquals("e99", queue.peek().last().eventName)
    }
}
