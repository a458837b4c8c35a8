package app.levels

/** The host of a LevelFragment: its floating button follows the scrolling of the list. */
interface ScrollListener
