package billing

/** A row of the table `sku`: a product of the shop and, once bought, its purchase. */
data class ProductEntity(
    val productId: String,
    val title: String,
    val description: String,
    val price: String,
    val currency: String,
    val priceMicros: Long?,
    val type: String?,
    val purchaseToken: String?,
    val purchaseState: Int?,
    val purchaseTime: Long?,
    val orderId: String?,
    val acknowledged: Boolean?,
)
