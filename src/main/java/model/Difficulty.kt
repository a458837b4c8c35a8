package model

import com.cybetro.grid_puzzle.kuromasu.R

/** The difficulties, easiest first; size is the side of their boards. */
enum class Difficulty(val nameRes: Int, val icon: Int, val size: Int) {
    MILD(R.string.difficulty_mild, R.drawable.ic_difficulty_mild, 5),
    DIFFICULT(R.string.difficulty_difficult, R.drawable.ic_difficulty_difficult, 6),
    FIENDISH(R.string.difficulty_fiendish, R.drawable.ic_difficulty_fiendish, 7),
    SUPER_FIENDISH(R.string.difficulty_super_fiendish, R.drawable.ic_difficulty_super_fiendish, 8),
}
