/*
 * The launcher activity shows the main menu fragment in its container, below a toolbar that acts
 * as the action bar.
 */
package com.cybetro.grid_puzzle.shared.ui.main

import android.os.Bundle
import app.menu.MainFragment
import app.menu.MainFragmentListener
import app.ui.MenuActivity
import com.cybetro.grid_puzzle.kuromasu.R

/** The launcher screen: the main menu. */
class MainActivity : MenuActivity(), MainFragmentListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))
        // On a recreation the restored fragment is kept rather than replaced by a new one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, MainFragment()).commit()
        }
    }
}
