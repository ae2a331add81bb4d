package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.solvotor.publish.databinding.DialogExitConfirmBinding

/**
 * Asks before leaving a screen whose content would be lost. Cancel only closes the dialog;
 * confirm closes it and runs the confirm listener.
 */
class ExitDialog(context: Context) : Dialog(context) {

    private val binding = DialogExitConfirmBinding.inflate(layoutInflater)
    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit): ExitDialog {
        onConfirm = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.titleView.text = "退出后当前对话内容将不会保存，确定退出吗？"
        binding.cancelButton.setOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener {
            dismiss()
            onConfirm?.invoke()
        }
    }
}
