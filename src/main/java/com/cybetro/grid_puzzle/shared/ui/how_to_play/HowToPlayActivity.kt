/*
 * Shows the rules page and the hint page as two fragments in one layout, with an up button in the
 * action bar.
 */
package com.cybetro.grid_puzzle.shared.ui.how_to_play

import android.os.Bundle
import app.ui.ThemedActivity
import com.cybetro.grid_puzzle.kuromasu.R
import ui.hints.HintImageFragment
import ui.hints.RulesImageFragment

/** The rules page and the hint page. */
open class HowToPlayActivity : ThemedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithUp(R.layout.activity_pages)
        // Fragments are added only on first creation. After a recreation the fragment manager
        // restores them, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, RulesImageFragment())
                .replace(R.id.pages, HintImageFragment())
                .commit()
        }
    }
}
