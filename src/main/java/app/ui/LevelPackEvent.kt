package app.ui

/** Changes of the stored level packs that the screens hear of. */
sealed class LevelPackEvent {
    object PackDeleted : LevelPackEvent()
    object PackRefreshed : LevelPackEvent()
    object ImportResultProvided : LevelPackEvent()
}
