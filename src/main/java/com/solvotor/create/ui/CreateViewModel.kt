/*
 * Runs a once-a-day sign-in: dailySignIn reads a per-user date from private shared preferences and
 * calls completeDailyTask only when that date is not today. After a Success or Failure it stores
 * today's date, so later calls that day stop early.
 */
package com.solvotor.create.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.UserService
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.enums.DailyTaskType
import com.solvotor.common.utils.AppLogger
import com.solvotor.common.utils.ToastUtils
import com.solvotor.common.utils.UserUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class CreateViewModel @Inject constructor(@ApplicationContext private val context: Context, private val userRepository: UserService) : ViewModel() {

    companion object {
        const val PREFS_NAME = "create_fragment_prefs"
        const val SIGN_IN_DATE_KEY = "sign_in_date"
    }

    private suspend fun hasSignedInToday(): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The day string uses the device's local time, so the check resets at local midnight, not
        // 24 hours after the last sign-in.
        val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // The sign-in date is stored per user
        val userId = UserUtil.getUserId()
        // For user id 42 the key is sign_in_date_42. A missing key gives null, which never equals
        // today, so a first sign-in goes ahead.
        val lastSignInDate = prefs.getString("${SIGN_IN_DATE_KEY}_$userId", null)
        return lastSignInDate == todayStr
    }
    
    private suspend fun markSignedInToday() {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val userId = UserUtil.getUserId()
        prefs.edit()
            .putString("${SIGN_IN_DATE_KEY}_$userId", todayStr)
            .apply()
    }

    fun dailySignIn() {
        viewModelScope.launch {
            if (hasSignedInToday()) {
                return@launch
            }
            
            val result = userRepository.completeDailyTask(DailyTaskType.DAILY_SIGN_IN.value, null)
            when (result) {
                is ResultWrapper.Success -> {
                    markSignedInToday()
                    ToastUtils.show("签到成功，获得1个投票卡")
                }
                is ResultWrapper.Failure -> {
                    // A failure is marked as signed in too, so no retry happens until the next
                    // local day; only the error is logged.
                    markSignedInToday()
                    AppLogger.error("CreateViewModel dailySignIn", result.exception.message?:"")
                }
                else -> Unit
            }
        }
    }
}
