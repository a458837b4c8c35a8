package com.cybetro.grid_puzzle.shared.ui.intro

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.preference.PreferenceManager
import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import com.cybetro.grid_puzzle.kuromasu.R
import com.cybetro.grid_puzzle.shared.ui.how_to_play.HowToPlayActivity

/** The how-to-play pages with a button that closes them; once closed, the menu offers no intro. */
class IntroActivity : HowToPlayActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val close = findViewById<Button>(R.id.intro_close)
        close.visibility = View.VISIBLE
        close.setOnClickListener {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(KuromasuApp.INTRO_SEEN, true).apply()
            finish()
        }
    }
}
