package com.cybetro.grid_puzzle.shared

import android.app.Application
import model.Difficulty

/** The application base of the grid puzzles: state kept across screens. */
open class GridPuzzleApp : Application() {
    /** The first visible row of each difficulty's level list, by difficulty ordinal. */
    val scrollPositions = IntArray(Difficulty.entries.size)
}
