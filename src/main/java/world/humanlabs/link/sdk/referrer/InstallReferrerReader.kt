package world.humanlabs.link.sdk.referrer

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import world.humanlabs.link.sdk.HumanlabsLinkLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

/**
 * Reads the Google Play Install Referrer and extracts the hl_cid click-id.
 */
class InstallReferrerReader(private val context: Context) : InstallReferrerReaderProtocol {

    /**
     * Returns the hl_cid click-id on a successful (OK) Play read, or null on
     * any other response code or when the referrer cannot be read.
     */
    override suspend fun readClickId(): String? {
        val referrer = readReferrerString() ?: return null
        return parseClickId(referrer)
    }

    private suspend fun readReferrerString(): String? {
        val client = try {
            InstallReferrerClient.newBuilder(context).build()
        } catch (error: Exception) {
            HumanlabsLinkLogger.log("Install referrer client build failed: $error")
            return null
        }
        return try {
            if (!awaitSetup(client)) return null
            withContext(Dispatchers.IO) {
                try {
                    client.getInstallReferrer().installReferrer
                } catch (error: Exception) {
                    HumanlabsLinkLogger.log("Failed to read install referrer: $error")
                    null
                }
            }
        } finally {
            // Runs on every path after a successful build, including a failed setup and
            // cancellation. Errors are swallowed so they don't replace the result.
            try {
                client.endConnection()
            } catch (_: Exception) {
            }
        }
    }

    private suspend fun awaitSetup(client: InstallReferrerClient): Boolean =
        suspendCancellableCoroutine { cont ->
            val resumed = AtomicBoolean(false)
            fun finish(value: Boolean) {
                // The flag lets only the first outcome resume, so a disconnect after setup or a
                // throw after the callback can't resume twice. isActive skips resuming after
                // cancellation.
                if (resumed.compareAndSet(false, true) && cont.isActive) {
                    cont.resume(value)
                }
            }
            try {
                client.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        val ok = responseCode == InstallReferrerClient.InstallReferrerResponse.OK
                        if (!ok) {
                            HumanlabsLinkLogger.log("Install referrer unavailable: code=$responseCode")
                        }
                        finish(ok)
                    }

                    override fun onInstallReferrerServiceDisconnected() {
                        // A disconnect before setup finishes counts as failure. After setup, it is
                        // ignored.
                        finish(false)
                    }
                })
            } catch (error: Exception) {
                HumanlabsLinkLogger.log("Install referrer connection failed: $error")
                finish(false)
            }
            // A cancelled wait closes the connection itself, because the caller's finally only
            // runs once this suspension ends.
            cont.invokeOnCancellation {
                try {
                    client.endConnection()
                } catch (_: Exception) {
                }
            }
        }

    companion object {
        /**
         * Extracts hl_cid from an install-referrer query string:
         * entries are split on `&`, each into name and value at the first `=`;
         * the hl_cid parameter match is exact. A blank string or a blank
         * value yields null.
         */
        fun parseClickId(referrer: String): String? {
            if (referrer.isBlank()) return null
            // For "a=1&hl_cid=x=y&hl_cid=z" this gives "x=y": only the first '=' splits, and the
            // first hl_cid wins. Values are not URL-decoded.
            return referrer.split('&')
                .map { pair -> pair.split('=', limit = 2) }
                .firstOrNull { it.size == 2 && it[0] == "hl_cid" }
                ?.get(1)
                ?.takeIf { it.isNotBlank() }
        }
    }
}
