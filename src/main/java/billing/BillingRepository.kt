/*
 * Starts a billing client connection on construction. Once setup succeeds, it hands the product
 * list, and then every reported purchase, to LevelActionHandler in a background scope.
 * handlePurchase is the one place that sets isPremium, and save writes through BillingDao, whose
 * LiveData backs products.
 */
package billing

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import app.levels.LevelActionHandler
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import products.ProductList
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The shop: its products, stored in the table `sku`, and what has been bought. */
class BillingRepository(context: Context, private val dao: BillingDao) : PurchasesUpdatedListener {
    /**
     * SupervisorJob keeps one failed billing job from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val productList = ProductList.of(context)
    /**
     * This repository is the purchases listener, so every purchase update arrives in
     * onPurchasesUpdated.
     */
    private val client = BillingClient.newBuilder(context).setListener(this).build()

    val products: LiveData<List<ProductEntity>> = dao.allLiveData()

    @Volatile
    var isPremium = false
        private set

    init {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The block hands the coroutine's continuation to the handler. The coroutine
                    // ends at once if the handler returns a value, or waits until resumed if it
                    // returns COROUTINE_SUSPENDED.
                    scope.launch { suspendCoroutineUninterceptedOrReturn<Any?> { LevelActionHandler(this@BillingRepository, 2, productList)(it) } }
                    // What the user bought before is handled as a new purchase.
                    client.queryPurchasesAsync(this@BillingRepository)
                }
            }

            // Nothing is done on disconnect; callers can check isAvailable().
            override fun onBillingServiceDisconnected() {}
        })
    }

    /** Whether the billing client is ready. */
    fun isAvailable() = client.isReady

    fun launchPurchase(activity: FragmentActivity, product: ProductEntity) {
        client.launchBillingFlow(activity, product.productId)
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Any non-OK code, a cancelled flow included, drops the whole update, and a null list does
        // nothing.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        purchases?.forEach { purchase ->
            scope.launch { suspendCoroutineUninterceptedOrReturn<Any?> { LevelActionHandler(this@BillingRepository, 1, purchase)(it) } }
        }
    }

    /** Stores the products of the list, as the shop shows them. */
    suspend fun queryProducts(list: ProductList) = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher, passing each product to a kind-3 handler with a null
        // continuation.
        list.products.forEach { LevelActionHandler(this@BillingRepository, 3, it)(null) }
    }

    /** A bought premium product makes the app premium. */
    suspend fun handlePurchase(purchase: Purchase) = withContext(Dispatchers.IO) {
        // Both conditions are required, so a pending purchase or one without the premium product
        // leaves the flag as it was. Nothing here ever sets it back to false.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && ProductList.PREMIUM in purchase.products) {
            isPremium = true
        }
    }

    fun save(product: ProductEntity) = dao.insert(product)
}
