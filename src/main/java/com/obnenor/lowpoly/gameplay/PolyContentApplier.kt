/*
 * Applies the content's image to the fragment only when isRewarded is still false and the saved
 * history is empty.
 */
package com.obnenor.lowpoly.gameplay

internal class PolyContentApplier(
    private val owner: GameFragment,
    private val content: PolyContent
) : Function1<Boolean, Unit> {
    override operator fun invoke(it: Boolean) {
        if (!owner.isRewarded && content.history.isEmpty()) {
            owner.applyHistoryState(content.image)
        }

        // Set after every call, so later calls never reapply the image.
        owner.isRewarded = true
    }
}
