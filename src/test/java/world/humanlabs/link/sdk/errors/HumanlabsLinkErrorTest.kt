/*
 * Checks that InvalidResponse's message adds the status in parentheses and the text after a colon,
 * each only when non-null, leaving the bare phrase when both are null.
 */
package world.humanlabs.link.sdk.errors

import org.junit.Assert.assertEquals
import org.junit.Test

class HumanlabsLinkErrorTest {
    @Test
    fun invalidResponseMessageWithAndWithoutStatusAndText() {
        assertEquals("Invalid server response (status: 500): timeout",
            HumanlabsLinkError.InvalidResponse(500, "timeout").message)
        assertEquals("Invalid server response (status: 404)", HumanlabsLinkError.InvalidResponse(404, null).message)
        assertEquals("Invalid server response: bad", HumanlabsLinkError.InvalidResponse(null, "bad").message)
        assertEquals("Invalid server response", HumanlabsLinkError.InvalidResponse(null, null).message)
    }
}
