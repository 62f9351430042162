/*
 * Posts each received content into the presenter's poly content LiveData; postValue allows calls
 * from any thread.
 */
package com.obnenor.lowpoly.gameplay

internal class ActionForwarder(private val owner: PolyPresenter) : (PolyContent) -> Unit {
    override fun invoke(content: PolyContent) = owner.getPolyContent().postValue(content)
}
