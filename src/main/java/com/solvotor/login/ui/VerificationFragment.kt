package com.solvotor.login.ui

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.fragment.app.activityViewModels
import com.solvotor.common.utils.ToastUtils
import com.solvotor.login.LoginState
import com.solvotor.login.LoginViewModel
import com.solvotor.ui.base.BaseComposeFragment

class VerificationFragment : BaseComposeFragment() {

    companion object {
        const val PHONE_NUMBER_KEY = "phone_number"

        /**
         * Arguments keep the phone number across fragment recreation, so always build the fragment
         * through this method.
         */
        fun newInstance(phoneNumber: String): VerificationFragment {
            return VerificationFragment().apply {
                arguments = Bundle().apply {
                    putString(PHONE_NUMBER_KEY, phoneNumber)
                }
            }
        }
    }

    /**
     * Scoped to the activity, so this model and its state are shared with the other login screens.
     */
    private val loginViewModel: LoginViewModel by activityViewModels()
    @Composable
    override fun PageContent() {
        // A missing argument becomes an empty string, never null.
        val phoneNumber = arguments?.getString(PHONE_NUMBER_KEY).orEmpty()
        var resetCounter by remember { mutableIntStateOf(0) }

        // 错误提示
        LaunchedEffect(Unit) {
            // Keyed on Unit, so the collector starts once and is not restarted on recomposition.
            loginViewModel.uiState.collect { state ->

                if (state is LoginState.ErrorState) {
                    state.readMessage()?.let { errorMessage ->
                        ToastUtils.toast.show(errorMessage)
                        // Only a message that readMessage still returns counts; each bump hands a
                        // new resetCode to the screen.
                        resetCounter++
                    }

                }
            }
        }

        showVerificationScreen(
            phoneNumber = phoneNumber,
            onExitPage = ::handleBack,
            resetCode = resetCounter,
            onCodeReady = { smsCode ->
                submitSmsCode(phoneNumber, smsCode)
            },
            onRequestCode = {
                requestSmsCode(phoneNumber)
            }
        )
    }
    private fun requestSmsCode(phoneNumber: String) {
        loginViewModel.fetchSmsCode(
            phoneNumber = phoneNumber,
            codeKind = "1",
            forceRefresh = true
        )
    }
    private fun submitSmsCode(phoneNumber: String, smsCode: String) {
        loginViewModel.login(
            phoneNumber = phoneNumber,
            smsCode = smsCode
        )
    }


    /**
     * Hosts implementing LoginActionListener go back to the phone step; any other host is closed.
     */
    private fun handleBack() {
        val listener = activity as? LoginActionListener
        if (listener != null) {
            listener.onPhoneContinue()
        } else {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so the callback is removed with the view and back presses
        // route to handleBack.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBack()
            }
        })
    }
}
