package app.menu

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import com.cybetro.grid_puzzle.kuromasu.R
import com.cybetro.grid_puzzle.shared.data_repo.billing.db.BillingDatabase
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import com.cybetro.grid_puzzle.shared.ui.main.view.ProgressBarButton
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app as a launcher does and saves a picture of its first screen in target/screenshots. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainScreenTest {
    @After
    fun closeDatabases() {
        PuzzleDatabase.instance?.close()
        PuzzleDatabase.instance = null
        BillingDatabase.instance?.close()
        BillingDatabase.instance = null
    }

    @Test
    fun launcherActivityShowsTheMainScreen() {
        val app = RuntimeEnvironment.getApplication() as KuromasuApp
        runBlocking { app.generation.join() }
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        idle()
        val root = activity.window.decorView.rootView
        for (id in listOf(R.id.easy_button, R.id.medium_button, R.id.hard_button, R.id.expert_button)) {
            val button = root.findViewById<ProgressBarButton>(id)
            assertEquals(app.levelLimit, button.segments)
            assertTrue(button.icon != null)
        }
        assertEquals(4, root.findViewById<RecyclerView>(R.id.game_levels).adapter!!.itemCount)
        File("target/screenshots").mkdirs()
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screenshots/main.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun idle() {
        repeat(5) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
