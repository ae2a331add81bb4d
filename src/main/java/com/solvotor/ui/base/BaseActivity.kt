/*
 * View-binding base activity: onCreate inflates the subclass binding, sets its root as content,
 * then calls setup. The binding is cleared in onDestroy, so binding throws if read before onCreate
 * or after onDestroy.
 */
package com.solvotor.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<VB : ViewBinding> : BaseCoreActivity() {

    private var _binding: VB? = null

    val binding: VB
        get() = _binding!!

    abstract fun inflateBinding(inflater: LayoutInflater): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = inflateBinding(layoutInflater)
        setContentView(binding.root)
        setup(savedInstanceState)
    }

    override fun onInitData(savedInstanceState: Bundle?) = Unit

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding releases the views of the destroyed activity.
        _binding = null
    }

    override fun onSetupView() = Unit
}
