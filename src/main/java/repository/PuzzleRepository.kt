package repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.GeneratorEvent
import dao.PuzzleDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.Difficulty
import puzzles.PuzzleRecord

/** The stored levels of every difficulty. Reads and writes run off the main thread. */
class PuzzleRepository(private val dao: PuzzleDao) {
    fun levels(difficulty: Int): LiveData<List<PuzzleRecord>> = dao.levelsLiveData(difficulty)

    fun allLevels(): LiveData<List<PuzzleRecord>> = dao.allLiveData()

    /**
     * The level to play next among those after the given index: the first started and unsolved
     * one, else the first unsolved one, else null.
     */
    suspend fun findLevel(difficulty: Int, after: Int = -1): Int? = withContext(Dispatchers.IO) {
        val unsolved = dao.levels(difficulty).filter { it.index > after && it.progress != 100 }
        (unsolved.firstOrNull { it.savedState != null } ?: unsolved.firstOrNull())?.index
    }

    /** Resets the given levels: no saved shades, progress or time. */
    suspend fun resetLevels(difficulty: Int, ids: IntArray) = withContext(Dispatchers.IO) { dao.reset(difficulty, ids) }

    suspend fun load(difficulty: Int, index: Int): PuzzleRecord? = withContext(Dispatchers.IO) { dao.level(difficulty, index) }

    /** Saves the shades, progress and time of the record. */
    suspend fun save(record: PuzzleRecord) = withContext(Dispatchers.IO) { dao.save(record) }

    /** Resets the progress of every level. */
    suspend fun resetAll() = withContext(Dispatchers.IO) { dao.reset(null, null) }

    /**
     * Makes levels with the generator (clues for a board size, or null when it gives up) until
     * every difficulty has limit of them. Posts GenerationStarted when it starts to make any,
     * GenerationFinished when it made them all, and GenerationFailed when the generator gives up.
     * Returns whether all were made.
     */
    suspend fun generateLevels(limit: Int, generator: (Int) -> IntArray?, events: MutableLiveData<GeneratorEvent>): Boolean =
        withContext(Dispatchers.Default) {
            var started = false
            for (difficulty in Difficulty.entries) {
                for (index in dao.levels(difficulty.ordinal).size until limit) {
                    if (!started) {
                        started = true
                        events.postValue(GeneratorEvent.GenerationStarted)
                    }
                    val clues = generator(difficulty.size)
                    if (clues == null) {
                        events.postValue(GeneratorEvent.GenerationFailed)
                        return@withContext false
                    }
                    dao.insert(PuzzleRecord(difficulty, index, difficulty.size, difficulty.size, clues))
                }
            }
            if (started) events.postValue(GeneratorEvent.GenerationFinished)
            true
        }
}
