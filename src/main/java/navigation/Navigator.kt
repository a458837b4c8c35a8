package navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri

object Navigator {
    /** Opens the store page of the package. */
    fun openPackage(activity: Activity, packageName: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }
}
