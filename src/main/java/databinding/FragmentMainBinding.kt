package databinding

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.grid_puzzle.shared.ui.main.view.ProgressBarButton
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.progressindicator.LinearProgressIndicator

/** The views of the main screen's layout. */
class FragmentMainBinding(
    val root: ConstraintLayout,
    val appBackground: ImageView,
    val progressIndicator: LinearProgressIndicator,
    val activeLevelButton: ExtendedFloatingActionButton,
    val showActionButton: Button,
    val howToPlayButton: Button,
    val easyButtonExpanded: MaterialButton,
    val mediumButtonExpanded: MaterialButton,
    val hardButtonExpanded: MaterialButton,
    val expertButtonExpanded: MaterialButton,
    val easyButton: ProgressBarButton,
    val mediumButton: ProgressBarButton,
    val hardButton: ProgressBarButton,
    val expertButton: ProgressBarButton,
    val headerText: TextView,
    val gameLevels: RecyclerView,
)
