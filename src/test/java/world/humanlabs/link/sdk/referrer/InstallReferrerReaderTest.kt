/*
 * Tests InstallReferrerReader both through the Play install-referrer client, answered by a
 * PlayStoreReferrerStandIn installed into the Robolectric application, and through the string
 * rules of parseClickId.
 */
package world.humanlabs.link.sdk.referrer

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import world.humanlabs.link.stubs.PlayStoreReferrerStandIn
import world.humanlabs.link.sdk.referrer.InstallReferrerReader.Companion.parseClickId

@RunWith(RobolectricTestRunner::class)
class InstallReferrerReaderTest {
    private val application = RuntimeEnvironment.getApplication()

    // The client's service connection arrives through the paused main looper.
    private fun readClickId(): String? {
        // Unconfined runs the read on this thread until its first suspension, so the bind is under
        // way before the looper is idled.
        val result = CoroutineScope(Dispatchers.Unconfined).async { InstallReferrerReader(application).readClickId() }
        shadowOf(Looper.getMainLooper()).idle()
        // The timeout turns a read that never completes into a failure instead of a hung test.
        return runBlocking { withTimeout(10_000) { result.await() } }
    }

    @Test
    fun readsClickIdFromPlayStoreReferrer() {
        PlayStoreReferrerStandIn("utm_source=newsletter&hl_cid=abc123").install(application)
        assertEquals("abc123", readClickId())
    }

    @Test
    fun withoutPlayStoreReturnsNull() {
        // With no com.android.vending installed, the read yields null rather than throwing.
        assertNull(readClickId())
    }

    @Test
    fun parseClickIdRules() {
        // The first hl_cid wins, and its value runs to the next &, so an = inside it is kept.
        assertEquals("x=y", parseClickId("a=1&hl_cid=x=y&hl_cid=z"))
        // Percent-escapes are returned undecoded.
        assertEquals("a%20b", parseClickId("hl_cid=a%20b"))
        // Key matching is exact and case-sensitive.
        assertNull(parseClickId("HL_CID=a&hl_cid2=b&xhl_cid=c"))
        assertNull(parseClickId("  "))
        // A blank input or a blank value gives null.
        assertNull(parseClickId("utm_source=x&hl_cid= "))
    }
}
