package app.menu

/** The host of MainFragment: it opens the screens the main menu leads to. */
interface MainFragmentListener
