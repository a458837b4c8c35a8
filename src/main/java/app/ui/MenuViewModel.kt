package app.ui

import androidx.lifecycle.ViewModel
import app.container.AppContainer

class MenuViewModel : ViewModel() {
    /** Whether premium has been bought. */
    val isPremium: Boolean get() = AppContainer.getInstance().isPremium
}
