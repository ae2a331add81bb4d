/*
 * Tracks whether this fragment is the visible top fragment and offers shortcuts for fragment
 * transactions on the hosting activity's fragment manager. The shown flag is recomputed on resume,
 * pause, hidden changes and parent back stack changes, and onVisibilityChanged fires only when the
 * flag actually changes. The navigation helpers hide, show, add, remove or pop fragments, and wrap
 * each call in runCatching, so a failed transaction is dropped without any error. Subclasses that
 * bind their own views call dispatchViewCreated to run onViewBound and then onViewReady.
 */
package com.solvotor.ui.base

import androidx.compose.runtime.Composable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.solvotor.common.auth.LoginCoordinator
import kotlinx.coroutines.launch

abstract class BaseCoreFragment : Fragment() {

    /**
     * Added in onViewCreated and removed in onDestroyView, so back stack changes only recompute
     * visibility while a view exists.
     */
    private val backStackListener =
        FragmentManager.OnBackStackChangedListener { refreshVisibility() }

    @get:JvmName("isShown")
    var shown: Boolean = false
        private set

    open fun onVisibilityChanged(shown: Boolean) = Unit
    open fun onViewBound(view: View, savedInstanceState: Bundle?) = Unit
    open fun onViewReady() = Unit

    /** Compose content of fragments that set up their own ComposeView (and of BaseComposeFragment). */
    @Composable
    open fun PageContent() = Unit

    /**
     * Exposes checkLogin as a function value that can be passed to code expecting a guard that
     * wraps an action.
     */
    val loginGate: ((() -> Unit) -> Unit) = { checkLogin(it) }

    // Runs the action only once the login check reports success.
    fun checkLogin(action: () -> Unit) {
        // The coroutine runs in lifecycleScope, so it is cancelled if the fragment is destroyed
        // before the login check finishes.
        lifecycleScope.launch { if (LoginCoordinator.requireLogin()) action() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentFragmentManager.addOnBackStackChangedListener(backStackListener)
        // A clickable root consumes touches, so they don't reach a hidden-over fragment stacked
        // beneath it in the same container.
        view.apply { isClickable = true; isFocusable = true }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        parentFragmentManager.removeOnBackStackChangedListener(backStackListener)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        refreshVisibility()
        // A shown fragment's view is made visible only after this callback, so it is checked again then.
        if (!hidden) view?.post { refreshVisibility() }
    }

    override fun onPause() {
        super.onPause()
        // Pausing always clears the flag; onResume recomputes it.
        setVisibleState(false)
    }

    override fun onResume() {
        super.onResume()
        refreshVisibility()
    }

    // True when this is the last visible, non-hidden fragment in the parent manager.
    fun isTopFragment(): Boolean {
        // For example, with A then B added and B hidden, A is the top fragment.
        val top = parentFragmentManager.fragments.lastOrNull { it.isVisible && !it.isHidden }
        return top === this
    }

    fun startFragment(
        fragment: Fragment,
        @IdRes containerViewId: Int = (view?.parent as? View)?.id ?: android.R.id.content,
        addToBackStack: Boolean = true,
        tag: String? = fragment::class.java.simpleName,
        hideCurrent: Boolean = true
    ) {
        runCatching {
            val fragmentManager = activity?.supportFragmentManager ?: return@runCatching
            val transaction = fragmentManager.beginTransaction()
            // Hiding keeps this fragment's view and state, so popping the back stack shows it
            // again.
            if (hideCurrent && !isHidden && isAdded) transaction.hide(this)
            // A target that is already added is shown instead, because adding the same fragment
            // twice throws.
            if (fragment.isAdded.not()) transaction.add(containerViewId, fragment, tag)
            else transaction.show(fragment)
            // The tag also names the back stack entry, which fragmentBackTo pops to.
            if (addToBackStack) transaction.addToBackStack(tag)
            transaction.commitAllowingStateLoss()
        }
    }

    fun popSelfAndStartFragment(
        fragment: Fragment,
        @IdRes containerViewId: Int,
        addToBackStack: Boolean = true,
        tag: String? = fragment::class.java.simpleName
    ) {
        runCatching {
            val fragmentManager = activity?.supportFragmentManager ?: return@runCatching
            // Pops the top entry of the activity's manager, whichever fragment it belongs to.
            fragmentManager.popBackStack()
            // The pop is asynchronous, so the new transaction is posted after it.
            Handler(Looper.getMainLooper()).post {
                commitFragment(fragmentManager, containerViewId, fragment, tag, addToBackStack)
            }
        }
    }

    fun startFragmentAndRemoveSelf(
        fragment: Fragment,
        @IdRes containerViewId: Int,
        addToBackStack: Boolean = true,
        tag: String? = fragment::class.java.simpleName
    ) {
        runCatching {
            val fragmentManager = activity?.supportFragmentManager ?: return@runCatching
            val transaction = fragmentManager.beginTransaction()
            transaction.setReorderingAllowed(true)
            // With addToBackStack, popping this entry adds this fragment back.
            if (isAdded) transaction.remove(this)
            if (fragment.isAdded.not()) transaction.add(containerViewId, fragment, tag)
            else transaction.show(fragment)
            if (addToBackStack) transaction.addToBackStack(tag)
            transaction.commitAllowingStateLoss()
        }
    }

    fun goBack() {
        runCatching {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    fun fragmentBackTo(tag: String, inclusive: Boolean = false) {
        runCatching {
            // With inclusive, the entry named tag is popped too; otherwise popping stops just
            // above it.
            activity?.supportFragmentManager?.popBackStack(
                tag,
                if (inclusive) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0
            )
        }
    }

    fun dispatchViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewBound(view, savedInstanceState)
        onViewReady()
    }

    fun refreshVisibility() {
        // For example, a resumed, unhidden fragment covered by a later-added visible fragment
        // reports not shown.
        setVisibleState(isResumed && !isHidden && isVisible && isTopFragment())
    }

    fun setVisibleState(shown: Boolean) {
        if (this.shown == shown) return
        this.shown = shown
        onVisibilityChanged(shown)
    }

    private fun commitFragment(
        fragmentManager: FragmentManager,
        @IdRes containerViewId: Int,
        targetFragment: Fragment,
        tag: String?,
        addToBackStack: Boolean
    ) = runCatching {
        // The fragment currently in the container is hidden, so the target is displayed in its
        // place.
        val hostFragment = fragmentManager.findFragmentById(containerViewId)
        val transaction = fragmentManager.beginTransaction()
        transaction.setReorderingAllowed(true)
        if (hostFragment != null && hostFragment.isAdded && !hostFragment.isHidden) {
            transaction.hide(hostFragment)
        }
        if (targetFragment.isAdded.not()) transaction.add(containerViewId, targetFragment, tag)
        else transaction.show(targetFragment)
        if (addToBackStack) transaction.addToBackStack(tag)
        transaction.commitAllowingStateLoss()
    }
}
