/*
 * Builds the shop's fixed product list from one premium in-app product: title and description come
 * from the context's strings, the price is fixed.
 */
package products

import android.content.Context
import billing.ProductEntity
import com.cybetro.grid_puzzle.kuromasu.R

/** The products the shop offers. */
class ProductList(val products: List<ProductEntity>) {
    companion object {
        const val PREMIUM = "premium"

        /**
         * The sixth value, 1_990_000, is the 1.99 price in millionths of the currency unit.
         */
        fun of(context: Context) = ProductList(
            listOf(
                ProductEntity(
                    PREMIUM, context.getString(R.string.premium_title), context.getString(R.string.premium_description),
                    "1.99", "EUR", 1_990_000, "inapp", null, null, null, null, null
                )
            )
        )
    }
}
