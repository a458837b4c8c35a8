/*
 * Robolectric tests of the shop and of premium status, run against the billing client stub, whose
 * outcome each test picks with setTestPurchaseState. buyFirstProduct opens ShopActivity, checks
 * that the first row shows Premium at 1.99 EUR, and clicks it. moreGamesShown opens MainActivity
 * and reports whether the toolbar still offers more puzzle games. The stub's purchase state and
 * owned purchases are static, so they are reset after each test.
 */
package shop

import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.AppTest
import app.locator.ServiceLocator
import app.notify.ResultListener
import app.notify.ResultNotifier
import billing.BillingRepository
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.cybetro.grid_puzzle.kuromasu.R
import com.cybetro.grid_puzzle.shared.data_repo.billing.db.BillingDatabase
import com.cybetro.grid_puzzle.shared.ui.main.MainActivity
import com.cybetro.grid_puzzle.shared.ui.shop.ShopActivity
import com.google.android.gms.internal.ads.gp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.io.Serializable

class ShopTest : AppTest() {
    private fun buyFirstProduct(premium: Boolean = false) {
        val activity = Robolectric.buildActivity(ShopActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<ViewGroup>(R.id.container).getChildAt(0) as ListView
        val row = list.adapter.getView(0, null, list)
        assertEquals(listOf("Premium", "1.99 EUR"), listOf(android.R.id.text1, android.R.id.text2).map { row.findViewById<TextView>(it).text.toString() })
        row.performClick()
        // A bought premium may be reported only after later work, so the wait goes on until the
        // repository says premium.
        if (premium) idleUntil { ServiceLocator.billingRepository().isPremium } else idle()
    }

    private fun moreGamesShown(): Boolean {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.more_puzzle_games).isVisible
    }

    /**
     * Null makes later launches end cancelled and clears the stub's owned purchases, so a purchase
     * in one test cannot reach the next.
     */
    @After
    fun unpaid() = BillingClient.setTestPurchaseState(null)

    @Test
    fun shopListsTheStoredProductsAndAPurchaseEndsUnpaid() {
        awaitLevels()
        buyFirstProduct()
        // The stored product list is there even though the launch ended cancelled, so the user
        // stays unpaid and the more-games item stays visible.
        assertEquals(listOf("premium"), BillingDatabase.instance.billingDao().all().map { it.productId })
        assertFalse(ServiceLocator.billingRepository().isPremium)
        assertTrue(moreGamesShown())
    }

    @Test
    fun aPurchasedPremiumHidesMorePuzzleGames() {
        awaitLevels()
        // A pending purchase is delivered to the app but must not count as premium.
        BillingClient.setTestPurchaseState(Purchase.PurchaseState.PENDING)
        buyFirstProduct()
        assertFalse(ServiceLocator.billingRepository().isPremium)
        // Setting the state also clears the owned list, so the pending purchase from above is
        // forgotten.
        BillingClient.setTestPurchaseState(Purchase.PurchaseState.PURCHASED)
        buyFirstProduct(premium = true)
        assertTrue(ServiceLocator.billingRepository().isPremium)
        assertFalse(moreGamesShown())
        // A new start sets the billing up again and finds the premium bought.
        val restarted = BillingRepository(app, BillingDatabase.instance.billingDao())
        // The new repository can only find the purchased premium that the stub kept from the
        // launch above.
        idleUntil { restarted.isPremium }
        assertTrue(restarted.isPremium)
    }

    @Test
    fun resultNotifierHandsItsResultToTheHeldListener() {
        val received = mutableListOf<Pair<Int, Serializable>>()
        val listener = object : ResultListener {
            override fun onItem(index: Int, result: Serializable) {
                received += index to result
            }

            override fun onComplete() {}
        }
        // The gp wrapper only holds the listener, so index 3 and "done" should reach onItem
        // exactly once.
        ResultNotifier(gp(listener), 3, "done").run()
        assertEquals(listOf(3 to "done"), received)
        awaitLevels()
    }
}
