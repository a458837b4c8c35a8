/*
 * Base screen for the app's menu-bearing activities: on top of the theming inherited from
 * ThemedActivity, it shows short toasts when puzzle generation starts or fails and supplies one
 * shared options menu. The menu is inflated once, then trimmed on each prepare: the intro entry is
 * hidden when the app says not to show it, and the other-games entry is hidden for premium users.
 * Selecting an entry opens the matching screen. Anything not handled here goes to the default
 * handling.
 */
package app.ui

import app.levels.LambdaObserver
import app.locator.ServiceLocator
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import com.cybetro.grid_puzzle.kuromasu.R
import com.cybetro.grid_puzzle.shared.ui.about.AboutActivity
import com.cybetro.grid_puzzle.shared.ui.how_to_play.HowToPlayActivity
import com.cybetro.grid_puzzle.shared.ui.intro.IntroActivity
import com.cybetro.grid_puzzle.shared.ui.more_puzzle_games.MorePuzzleGamesActivity
import com.cybetro.grid_puzzle.shared.ui.settings.SettingsActivity
import com.cybetro.grid_puzzle.shared.ui.shop.ShopActivity

abstract class MenuActivity : ThemedActivity() {
    /**
     * Created lazily and scoped to this activity. Its premium flag decides, every time the menu is
     * prepared, whether the other-games entry is shown.
     */
    val viewModel: MenuViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The parent's onCreate runs first, so the colour theme is already applied and the
        // level-pack observer is already registered before the generator events are observed.
        super.onCreate(savedInstanceState)

        // Registered with this activity as the owner, so each subclass screen reacts to generator
        // events on its own. Only the started and failed events produce a toast; every other event
        // kind falls into the empty else branch.
        ServiceLocator.appContainer().generatorEvents.observe(this, LambdaObserver { event ->
            when (event) {
                is GeneratorEvent.GenerationStarted -> {
                    Toast.makeText(this, "Generating puzzle...", Toast.LENGTH_SHORT).show()
                }
                is GeneratorEvent.GenerationFailed -> {
                    Toast.makeText(this, "Failed to generate puzzle", Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        })
    }

    /**
     * Final, so every subclass shows the same menu resource.
     */
    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    final override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)
        // The safe call on findItem keeps this from crashing if the inflated menu has no item with
        // that id.
        if (!(application as KuromasuApp).showIntro) {
            menu.findItem(R.id.intro)?.isVisible = false
        }
        if (viewModel.isPremium) {
            menu.findItem(R.id.more_puzzle_games)?.isVisible = false
        }
        return true
    }

    /**
     * Each recognised id starts its own screen and returns true to mark the selection as consumed.
     * Unmatched ids, such as the toolbar's Up button, are passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.settings -> {
                val intent = Intent(this, SettingsActivity::class.java)
                startActivity(intent)
                return true
            }
            R.id.how_to_play -> {
                val intent = Intent(this, HowToPlayActivity::class.java)
                startActivity(intent)
                return true
            }
            R.id.more_puzzle_games -> {
                val intent = Intent(this, MorePuzzleGamesActivity::class.java)
                startActivity(intent)
                return true
            }
            R.id.shop -> {
                val intent = Intent(this, ShopActivity::class.java)
                startActivity(intent)
                return true
            }
            R.id.about -> {
                val intent = Intent(this, AboutActivity::class.java)
                startActivity(intent)
                return true
            }
            R.id.intro -> {
                val intent = Intent(this, IntroActivity::class.java)
                startActivity(intent)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
