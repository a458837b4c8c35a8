/*
 * Hosts the settings fragment in the main layout's container, with an up button. The fragment is
 * added only on first creation.
 */
package com.cybetro.grid_puzzle.shared.ui.settings

import android.os.Bundle
import app.ui.ThemedActivity
import com.cybetro.grid_puzzle.kuromasu.R
import settings.SettingsFragment

class SettingsActivity : ThemedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithUp(R.layout.activity_main)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, SettingsFragment()).commit()
        }
    }
}
