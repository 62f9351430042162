/*
 * Holds a purchase outcome, with a product id only on success.
 */
package app.billing.purchase

data class PurchaseResult(
    val isSuccess: Boolean,
    val productId: String? = null
) {
    companion object {
        fun success(productId: String) = PurchaseResult(true, productId)
        fun failure() = PurchaseResult(false, null)
    }
}
