package app.billing.util

import com.android.billingclient.api.SkuDetails
import java.math.BigDecimal

fun SkuDetails.priceAsBigDecimal(): BigDecimal {
    val price = priceAsDouble()
    // valueOf goes through Double.toString, so 1.99 keeps scale 2 rather than its binary
    // expansion.
    return BigDecimal.valueOf(price)
}

// Converts the price from micro-units to currency units.
fun SkuDetails.priceAsDouble(): Double {
    // For example, 1990000 micros / 1000000.0 = 1.99.
    return priceAmountMicros / 1000000.0
}
