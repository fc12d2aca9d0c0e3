package world.humanlabs.link.sdk

import android.util.Log

/**
 * Writes the SDK's log lines to Android's log under one tag.
 */
internal object HumanlabsLinkLogger {
    private const val TAG = "HumanlabsLink"

    fun log(message: String) {
        Log.d(TAG, message)
    }
}
