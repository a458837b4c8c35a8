package settings

import com.cybetro.grid_puzzle.kuromasu.R

/** The colour themes: value is stored in the preference color_theme and names a Theme_Kuromasu_* style. */
enum class ColorTheme(val titleRes: Int, val value: String) {
    RED(R.string.color_red, "red"),
    ORANGE(R.string.color_orange, "orange"),
    YELLOW(R.string.color_yellow, "yellow"),
    GREEN(R.string.color_green, "green"),
    TEAL(R.string.color_teal, "teal"),
    BLUE(R.string.color_blue, "blue"),
    BRIGHT_BLUE(R.string.color_bright_blue, "bright_blue"),
    DARK_BLUE(R.string.color_dark_blue, "dark_blue"),
    PURPLE(R.string.color_purple, "purple"),
    PAPER(R.string.color_paper, "paper"),
}
