/*
 * Shows the billing repository's products in a two-line list, title over price and currency, and
 * hands the tapped product to a ClickHandler of kind 5.
 */
package shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.locator.ServiceLocator
import app.levels.ClickHandler
import billing.ProductEntity
import com.cybetro.grid_puzzle.kuromasu.R

/** The shop's products with title and price; a tap buys one. */
class BillingFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(requireContext())
        // Each new product list replaces the adapter, so rows follow the repository; observing
        // with viewLifecycleOwner stops updates once the view is destroyed.
        ServiceLocator.billingRepository().products.observe(viewLifecycleOwner) { products ->
            list.adapter = object : ArrayAdapter<ProductEntity>(requireContext(), android.R.layout.simple_list_item_2, android.R.id.text1, products) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                    super.getView(position, convertView, parent).apply {
                        val product = products[position]
                        findViewById<TextView>(android.R.id.text1).text = product.title
                        // Price and currency are joined with a space, e.g. 1.99 EUR.
                        findViewById<TextView>(android.R.id.text2).text = product.price + " " + product.currency
                        // The listener is set on every bind, so a recycled row gets the product of
                        // its new position.
                        setOnClickListener(ClickHandler(this@BillingFragment, 5, product))
                    }
            }
        }
        return list
    }
}
