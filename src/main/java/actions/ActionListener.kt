package actions

/** A screen whose button acts on the levels selected in its list. */
interface ActionListener
