/*
 * Implements an immutable coroutine context as a linked list where each node holds one element and
 * the context to its left. fold visits elements leftmost first, while get searches from this node
 * leftwards. minusKey rebuilds only the nodes to the right of the removed element. equals compares
 * node counts, then looks up each element in the other chain.
 */
package app.coroutine.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

// 每个 Chain 都缓存了最后一个单元素和左边的上下文
class ElementChain(
    @JvmField val element: Element,
    @JvmField val left: CoroutineContext
) : CoroutineContext, Serializable {
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            // This node's element is checked before moving left, so the rightmost match wins.
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is ElementChain) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext = super.plus(context)

    override fun minusKey(key: Key<*>): CoroutineContext =
        element[key]?.let { left } ?:
        left.minusKey(key).let { newLeft ->
            when {
                newLeft === left -> this
                // If removal leaves nothing on the left, the lone element itself is returned
                // instead of a one-node chain.
                newLeft === EmptyCoroutineContext -> element
                else -> ElementChain(element, newLeft)
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Lengths are compared first, so a longer chain that holds every element of this one is
        // not reported equal.
        if (other !is ElementChain || other.chainLength() !=
            chainLength()
        ) return false
        var cur = this
        while (true) {
            if (other.get(cur.element.key) != cur.element) return false
            val next = cur.left
            if (next is ElementChain) {
                cur = next
            } else {
                next as Element
                return other.get(next.key) == next
            }
        }
    }

    /**
     * Counts nodes, not elements: element C on chain(B, A) gives 2, and the final A is not
     * counted.
     */
    private fun chainLength(): Int {
        var cur = left
        var count = 1
        while (true) {
            if (cur is ElementChain) {
                count++
                cur = cur.left
            } else break
        }
        return count
    }

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String = "[" + fold("") { acc, element -> if (acc.isEmpty()) element.toString() else "$acc, $element" } + "]"
}
