/*
 * Creates the app-wide repositories and event LiveData once per Context and runs level generation
 * in a background coroutine scope. The generatorEvents LiveData is handed to the repository's
 * generation call, so observers of generatorEvents hear of that run.
 */
package app.container

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.puzzle.PuzzleGenerator
import app.ui.GeneratorEvent
import app.ui.LevelPackEvent
import billing.BillingRepository
import com.cybetro.grid_puzzle.shared.data_repo.billing.db.BillingDatabase
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import repository.PuzzleRepository
import java.util.Random

/** The app's shared objects: the database, the repositories and the events the screens observe. */
class AppContainer(val context: Context) {
    val puzzleRepository = PuzzleRepository(PuzzleDatabase.getInstance(context).puzzleDao())
    val billingRepository = BillingRepository(context, BillingDatabase.getInstance(context).billingDao())
    val generatorEvents = MutableLiveData<GeneratorEvent>()
    val levelPackEvents = MutableLiveData<LevelPackEvent>()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and later launches;
     * Dispatchers.Default runs the work off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Makes the missing levels in the background. */
    fun generateLevels(limit: Int): Job = scope.launch {
        // A fresh generator is made for each call, and each puzzle gets up to 200 attempts;
        // generate returns null when all 200 fail.
        val generator = PuzzleGenerator(Random())
        puzzleRepository.generateLevels(limit, { size -> generator.generate(size, 200) }, generatorEvents)
    }
}
