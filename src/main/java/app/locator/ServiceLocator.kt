package app.locator

import app.container.AppContainer
import billing.BillingRepository
import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import repository.PuzzleRepository

/** Hands the one AppContainer of the running app to every part of it. */
object ServiceLocator {
    private var container: AppContainer? = null

    fun appContainer(app: KuromasuApp): AppContainer =
        container?.takeIf { it.context === app } ?: AppContainer(app).also { container = it }

    fun appContainer(): AppContainer = container!!

    fun puzzleRepository(): PuzzleRepository = appContainer().puzzleRepository

    fun billingRepository(): BillingRepository = appContainer().billingRepository
}
