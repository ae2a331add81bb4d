/*
 * Bottom sheet with two actions. The primary row runs its callback, while the clear row runs its
 * callback and then opens a ClearConfirmDialog whose confirm path calls onConfirm. Each row
 * dismisses the sheet first when dismissOnClick is true. The sheet opens fully expanded and gets a
 * transparent container and 0.5 dim once shown.
 */
package com.solvotor.home.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solvotor.home.databinding.DialogMsgRevisitBinding

class MsgRevisitDialog(context: Context) : BottomSheetDialog(context) {

    val binding = DialogMsgRevisitBinding.inflate(LayoutInflater.from(context))

    private var onPrimaryClick: (() -> Unit)? = null
    private var onSecondaryClick: (() -> Unit)? = null
    private var dismissOnClick = true
    private var onConfirm: (() -> Unit)? = null

    /**
     * Built on the first clear click and then reused; it calls whatever onConfirm holds at click
     * time, so setOnConfirm may be called later.
     */
    private val clearConfirmDialog by lazy {
        ClearConfirmDialog(context)
            .setOnCancelClick {
                onConfirm?.invoke()
            }
    }

    init {
        setContentView(binding.root)
        bindClickListeners()
        configureSheet()
    }

    private fun configureSheet() {
        setCanceledOnTouchOutside(true)

        // skipCollapsed together with STATE_EXPANDED keeps the sheet from stopping at the
        // collapsed height.
        behavior.run {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        setOnShowListener { it.applyShowStyle() }
    }

    private fun bindClickListeners() {
        binding.llRevisit.setOnClickListener {
            onPrimaryClick?.invoke()
            if (dismissOnClick) dismiss()
        }

        binding.llClear.setOnClickListener {
            onSecondaryClick?.invoke()
            if (dismissOnClick) dismiss()
            // The isShowing check keeps a repeated click from showing the confirm dialog a second
            // time.
            if (!clearConfirmDialog.isShowing) {
                clearConfirmDialog.show()
            }
        }
    }

    fun setDismissOnClick(dismiss: Boolean) = apply {
        dismissOnClick = dismiss
    }

    fun setOnPrimaryClick(listener: (() -> Unit)?) = apply {
        onPrimaryClick = listener
    }

    fun setOnSecondaryClick(listener: (() -> Unit)?) = apply {
        onSecondaryClick = listener
    }

    fun setOnConfirm(listener: (() -> Unit)?) = apply {
        onConfirm = listener
    }

    private fun DialogInterface.applyShowStyle() {
        // The cast holds because this listener is only registered on this dialog, in
        // configureSheet.
        val dialog = this as MsgRevisitDialog
        dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            ?.setBackgroundResource(android.R.color.transparent)
        dialog.window?.setDimAmount(0.5f)
    }
}
