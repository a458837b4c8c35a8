package app

import android.os.Looper
import app.locator.ServiceLocator
import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import com.cybetro.grid_puzzle.shared.data_repo.billing.db.BillingDatabase
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app as it starts, with its levels made; each test gets fresh databases. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {
    val app: KuromasuApp get() = RuntimeEnvironment.getApplication() as KuromasuApp
    val repository get() = ServiceLocator.puzzleRepository()

    @After
    fun closeDatabases() {
        PuzzleDatabase.instance?.close()
        PuzzleDatabase.instance = null
        BillingDatabase.instance?.close()
        BillingDatabase.instance = null
    }

    fun awaitLevels() = runBlocking { app.generation.join() }

    /** Runs the main looper until background work (database, LiveData) has settled. */
    fun idle() {
        repeat(8) {
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        idle()
    }
}
