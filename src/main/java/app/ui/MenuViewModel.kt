package app.ui

import androidx.lifecycle.ViewModel
import app.locator.ServiceLocator

class MenuViewModel : ViewModel() {
    /** Whether premium has been bought. */
    val isPremium: Boolean get() = ServiceLocator.billingRepository().isPremium
}
