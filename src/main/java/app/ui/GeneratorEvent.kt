package app.ui

/** What the puzzle generator reports to the menu screens. */
sealed class GeneratorEvent {
    object GenerationStarted : GeneratorEvent()
    object GenerationFailed : GeneratorEvent()
    object GenerationFinished : GeneratorEvent()
}
