/*
 * Checks billing availability off the main thread, then posts a ThemeRecreateRunnable with that
 * result and the recreate flag to the UI thread.
 */
package settings

import androidx.fragment.app.FragmentActivity

import app.locator.ServiceLocator

suspend fun themeRecreateCoroutine(activity: FragmentActivity, recreate: Boolean, fragment: SettingsFragment) {
    val repository = ServiceLocator.billingRepository()
    val available = repository.isAvailable()
    activity.runOnUiThread(ThemeRecreateRunnable(available, recreate, fragment, activity))
}
