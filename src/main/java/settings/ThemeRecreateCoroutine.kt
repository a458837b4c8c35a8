package settings

import androidx.fragment.app.FragmentActivity

import app.container.AppContainer

suspend fun themeRecreateCoroutine(activity: FragmentActivity, recreate: Boolean, fragment: SettingsFragment) {
    val container = AppContainer.repository()
    val result = container.isAvailable()
    // The remaining work is posted to the UI thread along with the availability result.
    activity.runOnUiThread(ThemeRecreateRunnable(result, recreate, fragment, activity))
}
