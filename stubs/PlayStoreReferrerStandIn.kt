// Stand-in for the Play Store app's install-referrer service, a device service that can't be had
// here. Under Robolectric it installs com.android.vending and answers the Play install-referrer
// client with the referrer string its caller gives it. Compiled with the tests, not the SDK.
package world.humanlabs.link.stubs

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import org.robolectric.Shadows.shadowOf

class PlayStoreReferrerStandIn(private val referrer: String) : IGetInstallReferrerService.Stub() {

    override fun c(request: Bundle?): Bundle = Bundle().apply { putString("install_referrer", referrer) }

    /** Installs the Play Store package and binds its referrer service to this stand-in. */
    fun install(application: Application) {
        val component = ComponentName(
            "com.android.vending",
            "com.google.android.finsky.externalreferrer.GetInstallReferrerService",
        )
        val action = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"
        val packageManager = shadowOf(application.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = component.packageName
            longVersionCode = 80837300
        })
        packageManager.addServiceIfNotPresent(component)
        packageManager.addIntentFilterForService(component, IntentFilter(action))
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setComponent(component),
            component,
            this,
        )
    }
}
