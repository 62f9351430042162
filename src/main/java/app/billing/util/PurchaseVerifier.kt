/*
 * Checks a Purchase's signature against a Base64, X.509-encoded RSA public key. The purchase's
 * JSON and signature go to verifyPurchase, which parses the key and verifies the data with
 * SHA1withRSA. Every failure path yields false instead of throwing.
 */
package app.billing.util

import android.text.TextUtils
import android.util.Base64
import com.android.billingclient.api.Purchase
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

object PurchaseVerifier {

    fun isSignatureValid(purchase: Purchase, base64PublicKey: String): Boolean {
        val sku = purchase.sku
        val originalJson = purchase.originalJson
        val signature = purchase.signature

        return verifyPurchase(sku, base64PublicKey, originalJson, signature)
    }

    private fun verifyPurchase(sku: String, base64PublicKey: String, signedData: String, signature: String): Boolean {
        // An empty key, data or signature fails early, before any parsing.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false
        }
        return try {
            val key = parsePublicKey(base64PublicKey)
            verifySignature(key, signedData, signature)
        } catch (ignored: Exception) {
            false
        }

    }

    private fun parsePublicKey(encodedPublicKey: String): PublicKey {
        val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
        val keyFactory = KeyFactory.getInstance("RSA")
        return keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
    }

    private fun verifySignature(publicKey: PublicKey, signedData: String, signature: String?): Boolean {
        val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
        signatureAlgorithm.initVerify(publicKey)
        // Kotlin's toByteArray encodes the JSON as UTF-8, so these bytes are what the signature is
        // checked against.
        signatureAlgorithm.update(signedData.toByteArray())
        return signatureAlgorithm.verify(Base64.decode(signature, Base64.DEFAULT))
    }
}
