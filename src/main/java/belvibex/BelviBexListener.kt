package belvibex

/** The host of BelviBexDialog: what its buttons do. */
interface BelviBexListener {
    /** Closes the puzzle and goes back to the level list. */
    fun closePuzzle()

    /** Opens the level after this one. */
    fun openNextLevel()
}
