package puzzles

import model.Difficulty

/**
 * A row of the table `puzzle`: level index (from 0) of a difficulty, its clues (0 for none) and
 * the player's state: savedState holds the shades of a started puzzle (null when not started),
 * progress 100 means solved, time is in ms.
 */
class PuzzleRecord(
    val difficulty: Difficulty,
    val index: Int,
    val width: Int,
    val height: Int,
    val clues: IntArray,
    var savedState: IntArray? = null,
    var progress: Int? = null,
    var time: Long? = null,
    var score: Int? = null,
)
