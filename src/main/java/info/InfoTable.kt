package info

/** The values of info rows by type: row (TEXT, i) reads textIds[i], and so on. */
class InfoTable(val textIds: IntArray, val numbers: Array<Number>, val lists: Array<List<Any>>)
