// Stand-in for fragment-ktx's FragmentManager.commit extension (androidx.fragment:fragment-ktx
// 1.2.5, whose dependencies are not served).
package androidx.fragment.app

inline fun FragmentManager.commit(allowStateLoss: Boolean = false, body: FragmentTransaction.() -> Unit) {
    val transaction = beginTransaction()
    transaction.body()
    if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}
