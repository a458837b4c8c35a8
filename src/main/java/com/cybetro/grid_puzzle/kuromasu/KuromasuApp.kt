package com.cybetro.grid_puzzle.kuromasu

import app.locator.ServiceLocator
import com.cybetro.grid_puzzle.shared.GridPuzzleApp
import kotlinx.coroutines.Job

class KuromasuApp : GridPuzzleApp() {
    /** How many levels each difficulty has. */
    val levelLimit = 12

    /** The background job that makes the missing levels. */
    lateinit var generation: Job

    override fun onCreate() {
        super.onCreate()
        generation = ServiceLocator.appContainer(this).generateLevels(levelLimit)
    }
}
