/*
 * Serves as a one-argument function whose `kind` picks what to do with the argument. Kind 0
 * observes a list of level records: it compares the list with the fragment's adapter, refreshes
 * either every row or only the changed rows, restores the saved scroll position and updates the
 * size warning. Kinds 1 and 2 start the repository's suspending handlePurchase or queryProducts
 * with the given continuation. Kind 3 saves a reduced product copy. Any other kind turns a (type,
 * index) pair into display text.
 */
package app.levels

import android.content.Context
import com.android.billingclient.api.Purchase
import com.cybetro.grid_puzzle.kuromasu.KuromasuApp
import com.cybetro.grid_puzzle.shared.ui.level.LevelActivity
import billing.BillingRepository
import billing.ProductEntity
import info.InfoTable
import info.InfoType
import products.ProductList
import puzzles.PuzzleRecord
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class LevelActionHandler(
    val owner: Any,
    val kind: Int,
    val payload: Any
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val levels = o as List<PuzzleRecord>
                val fragment = owner as LevelFragment
                val app = payload as KuromasuApp

                val adapter = fragment.adapter
                // A change in length forces a full refresh, so the row-by-row comparison runs only
                // when both lists have the same size.
                val sizeChanged = levels.size != adapter.levels.size

                val changedRows: MutableList<Int> = mutableListOf()
                if (!sizeChanged) {
                    require(levels.size == adapter.levels.size)

                    levels.indices.forEach { i ->
                        val modelLevel = levels[i]
                        val adapterLevel = adapter.levels[i]

                        // A row is compared only when either side has progress; for example, if
                        // row 2 has progress in the new list and its time changes from 40 to 35,
                        // row 2 is refreshed, but a row with no progress on either side is never
                        // marked changed.
                        if (modelLevel.progress != null || adapterLevel.progress != null) {
                            if ((modelLevel.time != adapterLevel.time) || (modelLevel.score != adapterLevel.score)) {
                                changedRows.add(i)
                            }
                        }
                    }
                }

                // The new list is set before the notify calls so that rebound rows read the new
                // data.
                adapter.levels = levels

                when {
                    sizeChanged -> adapter.notifyDataSetChanged()
                    else -> changedRows.forEach { adapter.notifyItemChanged(it) }
                }

                // Scroll positions are kept on the application object, one slot per difficulty
                // ordinal.
                val scrollPos = app.scrollPositions[fragment.viewModel.difficulty.ordinal]

                fragment.binding!!.puzzleList.scrollToPosition(scrollPos)

                val activity = fragment.activity
                if (activity is ScrollListener) {
                    val levelActivity = activity as LevelActivity
                    val size = (levelActivity.application as KuromasuApp).levelLimit
                    // The warning is set when fewer levels are loaded than the app's limit, e.g.
                    // 48 levels with a limit of 50 gives true.
                    levelActivity.vm.sizeWarning = levels.size < size
                }
            }
            1 -> {
                val continuation = o as Continuation<Any?>
                val repository = owner as BillingRepository
                val purchase = payload as Purchase
                // The block runs on the current thread without a dispatcher; the call returns
                // either the result directly or the suspension marker, and in the second case the
                // continuation is resumed later.
                return suspend { repository.handlePurchase(purchase) }.startCoroutineUninterceptedOrReturn(continuation)
            }
            2 -> {
                val continuation = o as Continuation<Any?>
                val repository = owner as BillingRepository
                val productList = payload as ProductList
                return suspend { repository.queryProducts(productList) }.startCoroutineUninterceptedOrReturn(continuation)
            }
            3 -> {
                val repository = owner as BillingRepository
                val product = payload as ProductEntity
                // Saves a copy that keeps only the first five fields
                repository.save(
                    ProductEntity(
                        product.productId, product.title, product.description,
                        product.price, product.currency,
                        null, null, null, null, null, null, null
                    )
                )
            }
            else -> {
                // `first` must be an InfoType and `second` an index into the matching table array.
                val item = o as Pair<*, *>
                val context = owner as Context
                val table = payload as InfoTable
                return when (item.first as InfoType) {
                    // textIds holds string resource ids, which are resolved through the context's
                    // resources.
                    InfoType.TEXT -> context.resources.getString(table.textIds[item.second as Int])
                    InfoType.NUMBER -> (table.numbers[item.second as Int]).toString()
                    // List entries are joined and end with a period, e.g. ["a", "b"] gives "a,
                    // b.".
                    InfoType.LIST -> "${(table.lists[item.second as Int]).joinToString(", ")}."
                }
            }
        }
        // Kinds 0 and 3 fall through to return Unit.
        return Unit
    }
}
