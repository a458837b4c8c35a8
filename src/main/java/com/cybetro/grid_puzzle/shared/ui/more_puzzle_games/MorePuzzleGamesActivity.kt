/*
 * Lists the entries of a string array resource, one row each, under an up button.
 */
package com.cybetro.grid_puzzle.shared.ui.more_puzzle_games

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import app.levels.ClickHandler
import app.ui.ThemedActivity
import com.cybetro.grid_puzzle.kuromasu.R

/** Other puzzle games; a row opens its store page. */
class MorePuzzleGamesActivity : ThemedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithUp(R.layout.activity_list)
        val games = resources.getStringArray(R.array.more_puzzle_games)
        findViewById<ListView>(R.id.games_list).adapter =
            object : ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, games) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                    super.getView(position, convertView, parent).apply {
                        // Every row view, new or recycled, gets a fresh click handler built with
                        // the entry at its current position. A reused view therefore never keeps
                        // an earlier row's entry, and the handler is built with a tag of 3.
                        setOnClickListener(ClickHandler(this@MorePuzzleGamesActivity, 3, games[position]))
                    }
            }
    }
}
