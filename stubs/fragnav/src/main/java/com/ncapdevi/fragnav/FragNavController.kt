// Stand-in for FragNav (com.ncapdevi:frag-nav): the library is not served by Maven Central.
// Only what the app calls: one back stack per tab on a FragmentManager container, with the
// stacks' fragment tags saved and restored through the instance state.
package com.ncapdevi.fragnav

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import java.util.Stack

class FragNavController(
    private val fragmentManager: FragmentManager,
    @IdRes private val containerId: Int
) {

    interface RootFragmentListener {
        val numberOfRootFragments: Int
        fun getRootFragment(index: Int): Fragment
    }

    interface TransactionListener {
        fun onTabTransaction(fragment: Fragment?, index: Int)
        fun onFragmentTransaction(fragment: Fragment?, transactionType: TransactionType)
    }

    enum class TransactionType { PUSH, POP, REPLACE }

    var rootFragmentListener: RootFragmentListener? = null
    var transactionListener: TransactionListener? = null

    /** How the fragment that leaves the screen is put away: [DETACH], [HIDE], [REMOVE] or [DETACH_ON_NAVIGATE_HIDE_ON_SWITCH]. */
    var fragmentHideStrategy: Int = DETACH

    /** When true, [initialize] adds every tab's root fragment at once instead of on first switch. */
    var createEager: Boolean = false

    private val stacks = mutableListOf<Stack<Fragment>>()
    private var tagCount = 0

    var currentStackIndex: Int = NO_TAB
        private set

    val currentStack: Stack<Fragment>?
        get() = stacks.getOrNull(currentStackIndex)?.let { Stack<Fragment>().apply { addAll(it) } }

    val currentFrag: Fragment?
        get() = stacks.getOrNull(currentStackIndex)?.lastOrNull()

    val isRootFragment: Boolean
        get() = (stacks.getOrNull(currentStackIndex)?.size ?: 0) <= 1

    fun initialize(index: Int = TAB1, savedInstanceState: Bundle? = null) {
        val listener = checkNotNull(rootFragmentListener) { "rootFragmentListener must be set before initialize" }
        stacks.clear()
        repeat(listener.numberOfRootFragments) { stacks.add(Stack()) }
        if (restore(savedInstanceState)) return

        currentStackIndex = index
        val transaction = fragmentManager.beginTransaction()
        // Starts over: what an earlier initialize put in the container goes before the roots come
        fragmentManager.fragments.filter { it.id == containerId }.forEach { transaction.remove(it) }
        for (tab in stacks.indices) {
            if (tab != index && !createEager) continue
            val root = listener.getRootFragment(tab)
            stacks[tab].push(root)
            transaction.add(containerId, root, nextTag(root))
            if (tab != index) putAway(transaction, root, switching = true)
        }
        commit(transaction)
        transactionListener?.onTabTransaction(currentFrag, index)
    }

    fun switchTab(index: Int) {
        // An index past the last tab gives IllegalArgumentException here, unlike FragNav, whose
        // switchTab throws IndexOutOfBoundsException for a tab that was never initialised.
        require(index in stacks.indices) { "Tab index $index out of range 0 until ${stacks.size}" }
        if (index == currentStackIndex) return
        val transaction = fragmentManager.beginTransaction()
        currentFrag?.let { putAway(transaction, it, switching = true) }
        currentStackIndex = index
        val stack = stacks[index]
        if (stack.isEmpty()) {
            val root = checkNotNull(rootFragmentListener).getRootFragment(index)
            stack.push(root)
            transaction.add(containerId, root, nextTag(root))
        } else {
            bringBack(transaction, stack.peek())
        }
        commit(transaction)
        transactionListener?.onTabTransaction(currentFrag, index)
    }

    fun pushFragment(fragment: Fragment?) {
        if (fragment == null || currentStackIndex == NO_TAB) return
        val transaction = fragmentManager.beginTransaction()
        currentFrag?.let { putAway(transaction, it, switching = false) }
        transaction.add(containerId, fragment, nextTag(fragment))
        stacks[currentStackIndex].push(fragment)
        commit(transaction)
        transactionListener?.onFragmentTransaction(fragment, TransactionType.PUSH)
    }

    /** Pops the top fragment of the current tab; returns false (and does nothing) on the tab's root. */
    fun popFragment(): Boolean {
        if (isRootFragment) return false
        val stack = stacks[currentStackIndex]
        val transaction = fragmentManager.beginTransaction()
        transaction.remove(stack.pop())
        bringBack(transaction, stack.peek())
        commit(transaction)
        transactionListener?.onFragmentTransaction(currentFrag, TransactionType.POP)
        return true
    }

    /** Clears the current tab's stack down to its root fragment. */
    fun clearStack() {
        clearStack(currentStackIndex)
    }

    /** Clears the stack of tab [index] down to its root fragment; the root of another tab stays put away. */
    fun clearStack(index: Int) {
        val stack = stacks.getOrNull(index) ?: return
        if (stack.size <= 1) return
        val transaction = fragmentManager.beginTransaction()
        while (stack.size > 1) transaction.remove(stack.pop())
        if (index == currentStackIndex) bringBack(transaction, stack.peek())
        commit(transaction)
        if (index == currentStackIndex) {
            transactionListener?.onFragmentTransaction(currentFrag, TransactionType.POP)
        }
    }

    fun onSaveInstanceState(outState: Bundle?) {
        if (outState == null) return
        outState.putInt(KEY_INDEX, currentStackIndex)
        outState.putInt(KEY_TAG_COUNT, tagCount)
        outState.putInt(KEY_STACK_COUNT, stacks.size)
        stacks.forEachIndexed { i, stack ->
            outState.putStringArrayList(KEY_STACK + i, ArrayList(stack.mapNotNull { it.tag }))
        }
    }

    private fun restore(savedInstanceState: Bundle?): Boolean {
        if (savedInstanceState == null || !savedInstanceState.containsKey(KEY_INDEX)) return false
        if (savedInstanceState.getInt(KEY_STACK_COUNT) != stacks.size) return false
        tagCount = savedInstanceState.getInt(KEY_TAG_COUNT)
        for (i in stacks.indices) {
            val tags = savedInstanceState.getStringArrayList(KEY_STACK + i) ?: continue
            for (tag in tags) {
                fragmentManager.findFragmentByTag(tag)?.let { stacks[i].push(it) }
            }
        }
        currentStackIndex = savedInstanceState.getInt(KEY_INDEX)
        if (currentStackIndex !in stacks.indices || stacks[currentStackIndex].isEmpty()) {
            stacks.forEach { it.clear() }
            currentStackIndex = NO_TAB
            return false
        }
        return true
    }

    private fun putAway(transaction: FragmentTransaction, fragment: Fragment, switching: Boolean) {
        when (fragmentHideStrategy) {
            HIDE -> transaction.hide(fragment)
            REMOVE -> transaction.remove(fragment)
            DETACH_ON_NAVIGATE_HIDE_ON_SWITCH -> if (switching) transaction.hide(fragment) else transaction.detach(fragment)
            else -> transaction.detach(fragment)
        }
    }

    private fun bringBack(transaction: FragmentTransaction, fragment: Fragment) {
        when {
            fragment.isDetached -> transaction.attach(fragment)
            !fragment.isAdded -> transaction.add(containerId, fragment, fragment.tag ?: nextTag(fragment))
            else -> transaction.show(fragment)
        }
    }

    private fun nextTag(fragment: Fragment): String = fragment.javaClass.name + (++tagCount)

    private fun commit(transaction: FragmentTransaction) {
        transaction.commit()
        fragmentManager.executePendingTransactions()
    }

    companion object {
        const val NO_TAB = -1
        const val TAB1 = 0
        const val TAB2 = 1
        const val TAB3 = 2
        const val TAB4 = 3

        const val DETACH = 0
        const val HIDE = 1
        const val REMOVE = 2
        const val DETACH_ON_NAVIGATE_HIDE_ON_SWITCH = 3

        private const val KEY_INDEX = "fragnav.current_index"
        private const val KEY_TAG_COUNT = "fragnav.tag_count"
        private const val KEY_STACK_COUNT = "fragnav.stack_count"
        private const val KEY_STACK = "fragnav.stack."
    }
}
