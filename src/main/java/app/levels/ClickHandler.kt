/*
 * Handles clicks for several screens through one View.OnClickListener, where `kind` picks the
 * action and `owner` and `payload` are cast to the types that action needs. Kinds 0 and 1 start
 * level screens, kind 2 passes a record's difficulty and index to a two-argument function, kind 3
 * opens a package through Navigator, kind 4 runs a wrapped listener and then dismisses a snackbar,
 * and kind 5 and any other kind start a purchase through the billing repository. The casts run
 * only at click time, so a wrong owner or payload type for a kind fails with ClassCastException on
 * the first click.
 */
package app.levels

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import com.cybetro.grid_puzzle.shared.ui.main.MainActivity
import com.cybetro.grid_puzzle.shared.ui.more_puzzle_games.MorePuzzleGamesActivity
import app.menu.MainFragment
import app.menu.MainFragmentListener
import billing.ProductEntity
import model.Difficulty
import navigation.Navigator
import puzzles.PuzzleRecord
import shop.BillingFragment
import app.locator.ServiceLocator
import com.google.android.material.snackbar.Snackbar

class ClickHandler(
    val owner: Any,
    val kind: Int,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = owner as LevelActivity
                // The difficulty is read from the view model when the click happens, not when the
                // handler is built.
                val difficulty = activity.vm.difficulty
                val id = payload as Int
                activity.application as KuromasuApp
                activity.startActivity(KuromasuApp.levelIntent(activity, difficulty, id))
            }
            1 -> {
                val fragment = owner as MainFragment
                val difficulty = payload as Difficulty
                (fragment.activity as? MainFragmentListener)?.let {
                    val intent = Intent(it as MainActivity, LevelActivity::class.java)
                    // The difficulty travels as its enum ordinal, so the receiving screen must
                    // read it back against the same enum order.
                    intent.putExtra("difficulty_level", difficulty.ordinal)
                    it.startActivity(intent)
                }
            }
            2 -> {
                val listener = owner as (Any?, Any?) -> Any?
                val result = payload as PuzzleRecord
                // Whatever the listener returns is ignored.
                listener(result.difficulty, result.index)
            }
            3 -> {
                val activity = owner as MorePuzzleGamesActivity
                val packageName = payload as String
                Navigator.openPackage(activity, packageName)
            }
            4 -> {
                val snackbar = owner as Snackbar
                val action = payload as View.OnClickListener
                // The wrapped listener runs before the snackbar is dismissed.
                action.onClick(view)
                snackbar.dismiss()
            }
            5 -> {
                val fragment = owner as BillingFragment
                val product = payload as ProductEntity
                // A detached fragment has no activity, so no purchase starts.
                fragment.activity?.let { ServiceLocator.billingRepository().launchPurchase(it, product) }
            }
            else -> {
                // Any kind other than 0 to 5 lands here.
                val activity = owner as FragmentActivity
                val entity = payload as ProductEntity
                ServiceLocator.billingRepository().launchPurchase(activity, entity)
            }
        }
    }
}
