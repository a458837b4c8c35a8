/*
 * Builds a LevelViewModel for the stored difficulty, whatever class is asked for. The cast throws
 * if that class cannot hold one.
 */
package levels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.levels.LevelViewModel
import model.Difficulty

class LevelViewModelFactory(val difficulty: Difficulty) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(LevelViewModel(difficulty))!!
}
