/*
 * Builds the main menu screen by inflating the layout by hand into a FragmentMainBinding, then
 * wiring the difficulty buttons, the how-to-play and action buttons, and a RecyclerView of levels
 * backed by LevelAdapter. State is shared with the host activity through MainViewModel, whose
 * LiveData of levels by difficulty and of the active level are observed for as long as the view
 * lives. showActiveLevel and hideActiveLevel keep viewModel.hasActiveLevel in step with the
 * active-level button. The binding exists only between onCreateView and onDestroyView, so methods
 * that can run outside that window check it for null. onAttach rejects any host context that does
 * not implement MainFragmentListener.
 */
package app.menu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.appcompat.content.res.AppCompatResources
import android.preference.PreferenceManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.levels.ClickHandler
import app.levels.LambdaObserver
import app.levels.LevelLauncher
import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import com.cybetro.grid_puzzle.kuromasu.R
import com.cybetro.grid_puzzle.shared.ui.main.view.ProgressBarButton
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import ui.hints.FragmentClickListener
import model.Difficulty
import databinding.FragmentMainBinding

class MainFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment holds no views after they
     * are destroyed; it is null whenever the fragment has no view.
     */
    private var binding: FragmentMainBinding? = null
    private lateinit var levelAdapter: LevelAdapter
    /**
     * activityViewModels gives this fragment the same MainViewModel instance that the activity and
     * its other fragments get.
     */
    private val viewModel: MainViewModel by activityViewModels()


    /**
     * A null index hides the button. Otherwise the title is the localized difficulty name plus a
     * 1-based number, so index 0 with a difficulty named "Easy" shows "Easy #1". hasActiveLevel is
     * set even without a binding, and the button is made visible only when
     * viewModel.activeLevelButtonEnabled is true; otherwise it keeps its current visibility.
     */
    fun showActiveLevel(difficulty: Difficulty, index: Int?) {
        if (index == null) {
            hideActiveLevel()
        } else {
            viewModel.hasActiveLevel = true

            // Reading resources throws when the fragment is not attached, so the title is built
            // only while a context exists.
            if (context != null) {
                val title = resources.getString(difficulty.nameRes) + " #" + (index + 1)
                val currentBinding = binding
                if (currentBinding != null) {
                    currentBinding.activeLevelButton.text = title
                }
            }

            val currentBinding = binding
            if (currentBinding != null) {
                // The listener captures this difficulty and index, replacing any listener set by
                // an earlier call.
                currentBinding.activeLevelButton.setOnClickListener(ActionClickListener(this, difficulty, index))
                if (viewModel.activeLevelButtonEnabled) {
                    binding!!.activeLevelButton.visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * The flag is cleared before the binding check so the view model stays correct when there is
     * no view; INVISIBLE keeps the button's layout space, unlike GONE.
     */
    fun hideActiveLevel() {
        viewModel.hasActiveLevel = false

        if (binding != null) {
            binding!!.activeLevelButton.setOnClickListener(null)
            binding!!.activeLevelButton.visibility = View.INVISIBLE
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Checked at attach time, so a host activity of the wrong type fails before any view is
        // created.
        if (context !is MainFragmentListener)
            throw IllegalArgumentException("Must implement MainFragmentListener interface.")
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_main, container, false)

        // Every child view is required; the first missing one is reported by its resource name
        var id = 0
        // The do/while(false) acts as a labeled block: each lookup stores its id before searching,
        // so on break@bind the variable holds the first missing view, which the code after the
        // loop reports. The guidelines are only checked for presence and are not kept in the
        // binding.
        bind@ do {
            id = R.id.guideline_header_top
            if (ViewBindings.findChildViewById<Guideline>(view, id) == null) break@bind
            id = R.id.guideline_header_bottom
            if (ViewBindings.findChildViewById<Guideline>(view, id) == null) break@bind
            id = R.id.guideline_buttons_top
            if (ViewBindings.findChildViewById<Guideline>(view, id) == null) break@bind
            id = R.id.guideline_buttons_bottom
            if (ViewBindings.findChildViewById<Guideline>(view, id) == null) break@bind
            id = R.id.guideline_levels_bottom
            if (ViewBindings.findChildViewById<Guideline>(view, id) == null) break@bind
            id = R.id.guideline_center
            if (ViewBindings.findChildViewById<Guideline>(view, id) == null) break@bind
            id = R.id.app_background
            val appBackground = ViewBindings.findChildViewById<ImageView>(view, id) ?: break@bind
            id = R.id.progress_indicator
            val progressIndicator = ViewBindings.findChildViewById<LinearProgressIndicator>(view, id) ?: break@bind
            id = R.id.active_level_button
            val activeLevelButton = ViewBindings.findChildViewById<ExtendedFloatingActionButton>(view, id) ?: break@bind
            id = R.id.show_action_button
            val showActionButton = ViewBindings.findChildViewById<Button>(view, id) ?: break@bind
            id = R.id.how_to_play_button
            val howToPlayButton = ViewBindings.findChildViewById<Button>(view, id) ?: break@bind
            id = R.id.easy_button_expanded
            val easyButtonExpanded = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: break@bind
            id = R.id.medium_button_expanded
            val mediumButtonExpanded = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: break@bind
            id = R.id.hard_button_expanded
            val hardButtonExpanded = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: break@bind
            id = R.id.expert_button_expanded
            val expertButtonExpanded = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: break@bind
            id = R.id.easy_button
            val easyButton = ViewBindings.findChildViewById<ProgressBarButton>(view, id) ?: break@bind
            id = R.id.medium_button
            val mediumButton = ViewBindings.findChildViewById<ProgressBarButton>(view, id) ?: break@bind
            id = R.id.hard_button
            val hardButton = ViewBindings.findChildViewById<ProgressBarButton>(view, id) ?: break@bind
            id = R.id.expert_button
            val expertButton = ViewBindings.findChildViewById<ProgressBarButton>(view, id) ?: break@bind
            id = R.id.header_text
            val headerText = ViewBindings.findChildViewById<TextView>(view, id) ?: break@bind
            id = R.id.game_levels
            val gameLevels = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: break@bind

            // The root of fragment_main must be a ConstraintLayout; any other root type throws
            // ClassCastException here.
            val root = view as ConstraintLayout
            binding = FragmentMainBinding(
                root, appBackground, progressIndicator, activeLevelButton, showActionButton,
                howToPlayButton, easyButtonExpanded, mediumButtonExpanded, hardButtonExpanded,
                expertButtonExpanded, easyButton, mediumButton, hardButton,
                expertButton, headerText, gameLevels
            )

            // Returning from inside the block skips the throw below, so reaching the throw always
            // means a lookup broke out.
            return root
        } while (false)

        // getResourceName yields the full package:type/entry name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    /**
     * Rereads the "show_time" preference (default true) on every resume so a change made on
     * another screen shows up on return; the list is redrawn only when the value actually changed.
     */
    override fun onResume() {
        super.onResume()

        val context = activity

        // levelAdapter is created in onViewCreated, which runs before onResume.
        if (context != null) {
            // Resolves the name of the default shared preferences file so the same settings are
            // read as elsewhere in the app.
            val preferencesName = PreferenceManager.getDefaultSharedPreferencesName(context)
            val preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

            val showTime = preferences.getBoolean("show_time", true)
            val changed = showTime != levelAdapter.showTime
            levelAdapter.showTime = showTime
            if (changed) {
                levelAdapter.notifyDataSetChanged()
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragmentActivity = activity
        if (fragmentActivity != null) {
            // The cast throws ClassCastException if the application object is not a KuromasuApp.
            val app = fragmentActivity.application as KuromasuApp
            binding!!.showActionButton.setOnClickListener(ActionClickListener(app, fragmentActivity, this))
        }
        binding!!.howToPlayButton.setOnClickListener(FragmentClickListener(2, this))

        val backgroundActivity = activity
        if (backgroundActivity != null) {
            // The application must be the puzzle app
            backgroundActivity.application as KuromasuApp
            binding!!.appBackground.setImageDrawable(AppCompatResources.getDrawable(backgroundActivity, R.drawable.app_background))
        }

        // Lookups below use ?., so a Difficulty missing from either map simply gets no icon or
        // click listener.
        val buttons = mapOf(
            Difficulty.MILD to binding!!.easyButton,
            Difficulty.DIFFICULT to binding!!.mediumButton,
            Difficulty.FIENDISH to binding!!.hardButton,
            Difficulty.SUPER_FIENDISH to binding!!.expertButton,
        )

        val fullViewButtons = mapOf(
            Difficulty.MILD to binding!!.easyButtonExpanded,
            Difficulty.DIFFICULT to binding!!.mediumButtonExpanded,
            Difficulty.FIENDISH to binding!!.hardButtonExpanded,
            Difficulty.SUPER_FIENDISH to binding!!.expertButtonExpanded,
        )

        // For each difficulty, the compact button gets that difficulty's icon and the expanded
        // button gets a ClickHandler carrying that difficulty.
        for (difficulty in Difficulty.values()) {
            buttons[difficulty]?.apply {
                activity?.let { this.setIcon(AppCompatResources.getDrawable(it, difficulty.icon)) }
            }
            fullViewButtons[difficulty]?.setOnClickListener(ClickHandler(this, 1, difficulty))
        }

        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // updates never reach a view that no longer exists.
        viewModel.levelsByDifficulty.observe(viewLifecycleOwner, LambdaObserver(1, ObserverMapper(1, buttons)))

        val context = view.context
        // Must be assigned here before onResume reads levelAdapter; it is lateinit and would throw
        // otherwise.
        levelAdapter = LevelAdapter(context, viewModel, LevelLauncher(this, 1))

        // Also bound to the view lifecycle; registered after levelAdapter is assigned.
        viewModel.activeLevel.observe(viewLifecycleOwner, LambdaObserver(1, ObserverMapper(0, this)))

        // Rows are separated by item_day_background; if that drawable cannot be loaded, the
        // divider keeps its default drawable.
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val dayLayerDrawable = AppCompatResources.getDrawable(context, R.drawable.item_day_background)
        if (dayLayerDrawable != null) {
            divider.setDrawable(dayLayerDrawable)
        }

        val levels = binding!!.gameLevels
        levels.addItemDecoration(divider)

        levels.adapter = levelAdapter
        // A LinearLayoutManager lays rows out vertically, matching the VERTICAL divider above.
        levels.layoutManager = LinearLayoutManager(levels.context)
    }
}
