package com.cybetro.grid_puzzle.shared.ui.settings

import android.os.Bundle
import app.ui.ThemedActivity
import com.cybetro.grid_puzzle.kuromasu.R
import settings.SettingsFragment

class SettingsActivity : ThemedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, SettingsFragment()).commit()
        }
    }
}
