package info

/** How an info row's value is written: a string resource, a number, or a list. */
enum class InfoType { TEXT, NUMBER, LIST }
