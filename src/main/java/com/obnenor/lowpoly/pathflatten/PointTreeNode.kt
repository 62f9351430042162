package com.obnenor.lowpoly.pathflatten

import java.util.LinkedList

/**
 * Binary tree that BezierFlattener fills with points; children are created on demand and toList
 * reads left, own value, then right.
 */
internal class PointTreeNode<T> {

    private var value: T? = null
    private var left: PointTreeNode<T>? = null
    private var right: PointTreeNode<T>? = null

    fun setValue(newValue: T) {
        value = newValue
    }

    fun getOrCreateLeft(): PointTreeNode<T> {
        // An existing child is returned as is, so repeated calls share one node.
        return left ?: PointTreeNode<T>().also { left = it }
    }

    fun getOrCreateRight(): PointTreeNode<T> {
        return right ?: PointTreeNode<T>().also { right = it }
    }

    fun toList(): List<T> {
        val result = LinkedList<T>()
        collectInOrder(result, this)
        return result
    }

    private fun collectInOrder(result: MutableList<T>, node: PointTreeNode<T>) {
        node.left?.let { collectInOrder(result, it) }
        // Nodes whose value was never set, such as split points, add nothing.
        node.value?.let { result.add(it) }
        node.right?.let { collectInOrder(result, it) }
    }
}
