/*
 * Tests of the level database and repository against the levels the app generates at start, with
 * each test first joining app.generation so the rows exist. They check the stored schema, that
 * every level can be solved by hints alone, a migration from a version-1 file, the repository's
 * level lookup, save and reset calls, and how generateLevels reports a failure through LiveData.
 */
package repository

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.AppTest
import androidx.lifecycle.MutableLiveData
import app.locator.ServiceLocator
import app.puzzle.PuzzleSolver
import app.ui.GeneratorEvent
import com.cybetro.grid_puzzle.shared.data_repo.puzzle.db.PuzzleDatabase
import kotlinx.coroutines.runBlocking
import model.Difficulty
import model.PuzzleDefinition
import move.Move
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PuzzleStorageTest : AppTest() {

    @Test
    fun appStartMakesLevelsTheSolverSolvesAlone() {
        runBlocking { app.generation.join() }
        val db = PuzzleDatabase.instance.openHelper.readableDatabase
        // The version must be 3, and the hash Room keeps in room_master_table must equal the
        // expected one, so a schema change shows up here.
        assertEquals(3, db.version)
        db.query("SELECT identity_hash FROM room_master_table").use {
            it.moveToFirst()
            assertEquals("3f71561f1e8e800631c5c2dc8b2a42bc", it.getString(0))
        }
        for (difficulty in Difficulty.entries) {
            val levels = PuzzleDatabase.instance.puzzleDao().levels(difficulty.ordinal)
            // Each difficulty holds every index from 0 up to the level limit, in order, with none
            // missing.
            assertEquals((0 until app.levelLimit).toList(), levels.map { it.index })
            for (level in levels) {
                // A level's width is its difficulty's size and is the width the solver receives.
                assertEquals(difficulty.size, level.width)
                val solver = PuzzleSolver(PuzzleDefinition(level.width, level.clues, null))
                while (true) {
                    (solver.findHint() ?: break).forEach { solver.cells[(it as Move).cell].setShade(it.shade) }
                    solver.updateProgress()
                }
                // The hint chain alone must decide every cell and bring progress to 100.
                assertTrue(solver.cells.none { it.shade == 0 })
                assertEquals(100, solver.progress)
            }
        }
    }

    @Test
    fun versionOneDatabaseMigratesAndKeepsItsRows() {
        runBlocking { app.generation.join() }
        // The databases are closed before the file is deleted and rebuilt at version 1.
        closeDatabases()
        app.deleteDatabase("puzzle.db")
        val file = app.getDatabasePath("puzzle.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            // The version-1 table has no time column, and it stores clues and saved state as
            // comma-separated text.
            it.execSQL("CREATE TABLE puzzle (`difficulty` INTEGER NOT NULL, `index` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `clues` TEXT NOT NULL, `saved_state` TEXT, `progress` INTEGER, PRIMARY KEY(`difficulty`, `index`))")
            // This is a 2 by 2 level with saved shades 2,1,0,0 and progress 40.
            it.execSQL("INSERT INTO puzzle VALUES (0, 0, 2, 2, '2,0,0,0', '2,1,0,0', 40)")
            it.version = 1
        }
        // Opening through getInstance upgrades the old file to version 3 and keeps the row.
        val level = PuzzleDatabase.getInstance(app).puzzleDao().level(0, 0)!!
        assertEquals(listOf(2, 1, 0, 0), level.savedState!!.toList())
        assertEquals(40, level.progress)
        // The row had no time, so time reads as null.
        assertNull(level.time)
        assertEquals(3, PuzzleDatabase.instance.openHelper.readableDatabase.version)
    }

    @Test
    fun findLevelSaveLevelsAndResetChangeAndReadTheRows() = runBlocking {
        app.generation.join()
        val repository = ServiceLocator.puzzleRepository()
        val dao = PuzzleDatabase.instance.puzzleDao()
        // With no level started, findLevel(1, -1) gives index 0.
        assertEquals(0, repository.findLevel(1, -1))
        // A solved level is skipped; a started one comes before the unsolved ones.
        repository.save(dao.level(1, 0)!!.apply { progress = 100; savedState = IntArray(36) })
        repository.save(dao.level(1, 4)!!.apply { progress = 30; savedState = IntArray(36); time = 5000 })
        assertEquals(4, repository.findLevel(1, -1))
        // Given the current index 4, the next level found is 5.
        assertEquals(5, repository.findLevel(1, 4))
        // Resetting index 4 clears its save, so the first unsolved level becomes 1 while the
        // solved level 0 keeps 100.
        repository.resetLevels(1, intArrayOf(4))
        assertEquals(1, repository.findLevel(1, -1))
        assertNull(dao.level(1, 4)!!.savedState)
        assertEquals(100, dao.level(1, 0)!!.progress)
        repository.resetAll()
        assertTrue(dao.all().all { it.progress == null && it.savedState == null && it.time == null })
        assertEquals(0, repository.findLevel(1, -1))
        // No level follows the last index, so findLevel returns null.
        assertNull(repository.findLevel(1, app.levelLimit - 1))
    }

    @Test
    fun failedGenerationIsReported() = runBlocking {
        app.generation.join()
        val events = MutableLiveData<GeneratorEvent>()
        val seen = mutableListOf<GeneratorEvent>()
        events.observeForever { seen += it }
        // A count equal to the existing levels returns true and posts no event.
        assertTrue(ServiceLocator.puzzleRepository().generateLevels(app.levelLimit, { null }, events))
        // Idling the main looper delivers any value posted to the LiveData before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(seen.isEmpty())
        // One level more than exists uses the generator, which returns null here, so the call
        // returns false and GenerationFailed is posted.
        assertFalse(ServiceLocator.puzzleRepository().generateLevels(app.levelLimit + 1, { null }, events))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(GeneratorEvent.GenerationFailed, events.value)
    }
}
