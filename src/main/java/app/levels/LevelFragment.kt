/*
 * Shows the levels of one difficulty in a three-column grid, with selection tracked by Long keys.
 * onAttach checks the host, onCreateView inflates the binding, and onViewCreated wires the
 * adapter, layout manager and tracker, then observes the view model's levels. The tracker is
 * handed to the adapter last, and the adapter binds nothing until it has one. The view model is
 * scoped to the activity and holds the difficulty and a saved selection. Scroll positions are
 * cached in the application object when the fragment pauses.
 */
package app.levels

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.preference.PreferenceManager
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.GridLayoutManager

import com.cybetro.grid_puzzle.shared.GridPuzzleApp

import selection.LevelKeyProvider

class LevelFragment : Fragment() {
    // ViewBinding
    var binding: LevelBinding? = null

    // RecyclerView
    lateinit var adapter: LevelAdapter
    lateinit var selectionTracker: SelectionTracker<Long>
    lateinit var layoutManager: GridLayoutManager
    val viewModel: LevelViewModel by activityViewModels()
    val levelKeyProvider = LevelKeyProvider(3, this)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws IllegalArgumentException during attach if the host does not implement
        // ScrollListener.
        require(context is ScrollListener) {
            "Must implement LevelFragmentScrollListener interface."
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Setup binding
        val binding = LevelBinding.inflate(inflater, container, false)
        // Held until onDestroyView nulls it, so the binding!! uses below are valid only between
        // these two callbacks.
        this.binding = binding

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup RecyclerView and its adapter
        val app = view.context.applicationContext as GridPuzzleApp
        adapter = LevelAdapter(viewModel.difficulty, LevelLauncher(this, 0))
        // Three columns. onPause reads this manager's first visible position.
        layoutManager = GridLayoutManager(activity, 3)
        binding!!.puzzleList.setHasFixedSize(true)
        binding!!.puzzleList.addItemDecoration(LevelItemDecoration(view.context))
        binding!!.puzzleList.adapter = adapter
        binding!!.puzzleList.layoutManager = layoutManager
        binding!!.puzzleList.addOnScrollListener(PuzzleListScrollListener(0, this))

        // Hook up the handling of selections
        val puzzleList = binding!!.puzzleList
        // Keys are stored as Long values under the id level_selection, matching the Long index
        // keys the adapter checks.
        val tracker = SelectionTracker.Builder(
            "level_selection",
            puzzleList,
            LevelKeyProvider(adapter),
            LevelDetailsLookup(puzzleList, false),
            StorageStrategy.createLongStorage()
        ).build()
        tracker.addObserver(LevelSelectionObserver(tracker, this))
        selectionTracker = tracker
        // Set after the adapter is attached. LevelAdapter skips binding while its tracker is null.
        adapter.selectionTracker = tracker

        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.levels.observe(viewLifecycleOwner, LambdaObserver(0, LevelActionHandler(this, 0, app)))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clear selection tracking before nulling binding
        clearSelection()
        binding = null
    }

    /**
     * Clears both the live selection and the copy held in the activity-scoped view model.
     */
    fun clearSelection() {
        selectionTracker.clearSelection()
        viewModel.savedSelection = null
    }

    override fun onResume() {
        super.onResume()
        val activity = activity
        if (activity != null) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            // Re-read on every resume so a change to show_time made elsewhere takes effect. A
            // missing preference defaults to showing times.
            adapter.showTime = preferences.getBoolean("show_time", true)
        }
    }

    override fun onPause() {
        super.onPause()
        val activity = activity
        if (activity != null) {
            // Cache scroll position
            val app = activity.application as GridPuzzleApp
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            // Stored per difficulty, indexed by ordinal in the application object, so it outlives
            // this fragment. When no item is visible, -1 is stored.
            app.scrollPositions[viewModel.difficulty.ordinal] = firstVisible
        }
    }
}
