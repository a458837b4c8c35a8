/*
 * Reads and writes the sku table through the raw database of a RoomDatabase, mapping each row to
 * and from ProductEntity. allLiveData re-runs the full read whenever Room's invalidation tracker
 * reports a change to that table.
 */
package billing

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase

/** The queries on the table `sku`. */
class BillingDao(private val db: RoomDatabase) {
    /**
     * Column names must match the table, and runInTransaction runs the insert inside a
     * transaction.
     */
    fun insert(product: ProductEntity) = db.runInTransaction {
        val values = ContentValues()
        values.put("product_id", product.productId)
        values.put("title", product.title)
        values.put("description", product.description)
        values.put("price", product.price)
        values.put("currency", product.currency)
        values.put("price_micros", product.priceMicros)
        values.put("type", product.type)
        values.put("purchase_token", product.purchaseToken)
        values.put("purchase_state", product.purchaseState)
        values.put("purchase_time", product.purchaseTime)
        values.put("order_id", product.orderId)
        values.put("acknowledged", product.acknowledged)
        // CONFLICT_REPLACE removes any row that clashes on a unique key and inserts this one, so
        // saving a product again overwrites the stored row.
        db.openHelper.writableDatabase.insert("sku", SQLiteDatabase.CONFLICT_REPLACE, values)
    }

    fun all(): List<ProductEntity> = db.openHelper.writableDatabase.query("SELECT * FROM sku ORDER BY product_id").use { c ->
        fun string(column: String) = c.getColumnIndexOrThrow(column).let { if (c.isNull(it)) null else c.getString(it) }
        fun long(column: String) = c.getColumnIndexOrThrow(column).let { if (c.isNull(it)) null else c.getLong(it) }
        val products = ArrayList<ProductEntity>(c.count)
        while (c.moveToNext()) {
            // The first five columns are required, and a null in any of them throws.
            // purchase_state is narrowed to Int, and acknowledged is true for any non-zero value.
            products += ProductEntity(
                string("product_id")!!, string("title")!!, string("description")!!, string("price")!!, string("currency")!!,
                long("price_micros"), string("type"), string("purchase_token"), long("purchase_state")?.toInt(),
                long("purchase_time"), string("order_id"), long("acknowledged")?.let { it != 0L },
            )
        }
        products
    }

    /**
     * With inTransaction false, the LiveData re-runs all() off the main thread each time the sku
     * table is invalidated while it has observers.
     */
    fun allLiveData(): LiveData<List<ProductEntity>> =
        db.invalidationTracker.createLiveData(arrayOf("sku"), false) { all() }
}
