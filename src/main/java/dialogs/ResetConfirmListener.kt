/*
 * On any button click, launches a coroutine in the activity's lifecycle scope that resets every
 * level through the repository. The coroutine is cancelled if the activity is destroyed first.
 */
package dialogs

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.locator.ServiceLocator
import kotlinx.coroutines.launch
import settings.SettingsFragment

/** Resets the progress of every level. */
class ResetConfirmListener(val fragment: SettingsFragment, val activity: FragmentActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.lifecycleScope.launch { ServiceLocator.puzzleRepository().resetAll() }
    }
}
