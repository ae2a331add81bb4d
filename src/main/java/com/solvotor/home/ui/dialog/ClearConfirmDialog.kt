/*
 * A centered, dimmed confirmation dialog with two buttons, each of which runs its stored callback
 * and then dismisses. Callbacks are set through chainable setters, and show() restyles the window
 * after the base show.
 */
package com.solvotor.home.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.solvotor.home.databinding.DialogMsgClearConfirmBinding

class ClearConfirmDialog(context: Context) : Dialog(context) {

    val binding = DialogMsgClearConfirmBinding.inflate(LayoutInflater.from(context))

    private var onConfirmClick: (() -> Unit)? = null
    private var onCancelClick: (() -> Unit)? = null

    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        bindClickListeners()
    }

    /**
     * tvCancel runs the handler given to setOnConfirmClick and tvConfirm runs the one given to
     * setOnCancelClick; MsgRevisitDialog registers through setOnCancelClick, so its action fires
     * from tvConfirm.
     */
    private fun bindClickListeners() {
        binding.tvCancel.setOnClickListener {
            onConfirmClick?.invoke()
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            onCancelClick?.invoke()
            dismiss()
        }
    }

    fun setOnConfirmClick(onConfirm: (() -> Unit)?): ClearConfirmDialog = apply {
        this.onConfirmClick = onConfirm
    }

    fun setOnCancelClick(onCancel: (() -> Unit)?): ClearConfirmDialog = apply {
        this.onCancelClick = onCancel
    }

    /**
     * Styling runs after super.show(): a transparent background, full parent width with wrapped
     * height, centered, at half dim.
     */
    override fun show() {
        super.show()
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setDimAmount(0.5f)
        }
    }
}
