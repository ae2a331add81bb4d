/*
 * A centered prompt that only its two buttons can close; each button runs its callback first and
 * then dismisses.
 */
package com.solvotor.home.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.solvotor.home.databinding.DialogTeenagerBinding

/**
 * 青少年模式提示弹窗
 */
class TeenagerDialog(context: Context) : Dialog(context) {

    val binding = DialogTeenagerBinding.inflate(LayoutInflater.from(context))

    private var onEnableClick: (() -> Unit)? = null
    private var onLaterClick: (() -> Unit)? = null

    /**
     * Touching outside and pressing back are both disabled, so the user has to pick a button
     * before the dialog goes away.
     */
    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        bindClickListeners()
    }

    /**
     * llEnableTeenMode runs the enable callback and tvConfirm runs the later callback; both then
     * dismiss.
     */
    private fun bindClickListeners() {
        binding.llEnableTeenMode.setOnClickListener {
            onEnableClick?.invoke()
            dismiss()
        }
        binding.tvConfirm.setOnClickListener {
            onLaterClick?.invoke()
            dismiss()
        }
    }

    fun setOnEnableClick(listener: (() -> Unit)?): TeenagerDialog = apply {
        this.onEnableClick = listener
    }

    fun setOnLaterClick(listener: (() -> Unit)?): TeenagerDialog = apply {
        this.onLaterClick = listener
    }

    /**
     * Window styling runs after super.show(): a transparent background, full-width wrap-content
     * layout, centered, at half dim.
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
