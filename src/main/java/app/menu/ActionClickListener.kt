package app.menu

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import model.Difficulty

/**
 * The main screen's action buttons: (MainFragment, Difficulty, level index) opens that level;
 * (KuromasuApp, FragmentActivity, MainFragment) opens the activity's options menu.
 */
class ActionClickListener(val owner: Any, val target: Any, val extra: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (owner is MainFragment) {
            val activity = owner.activity ?: return
            activity.startActivity(KuromasuApp.levelIntent(activity, target as Difficulty, extra as Int))
        } else {
            (target as FragmentActivity).openOptionsMenu()
        }
    }
}
