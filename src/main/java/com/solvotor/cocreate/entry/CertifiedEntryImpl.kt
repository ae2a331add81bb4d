/*
 * Implements CertifiedTypeNavigator by building intents and starting them from the given Activity.
 * Each open method calls a matching create method and passes its result to startActivity, so what
 * each intent contains is defined only once. The audit status intent targets
 * CertifiedTypeActivity. The base and detail intents both come from WorkPostActivity.createIntent
 * and differ only in the isFirstWork flag.
 */
package com.solvotor.cocreate.entry

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.compose.runtime.internal.StabilityInferred

import app.navigation.CertifiedTypeNavigator

import com.solvotor.personal.ui.certified.CertifiedTypeActivity
import com.solvotor.recreation.ui.post.WorkPostActivity

import javax.inject.Inject

@StabilityInferred(parameters = 1)
class CertifiedEntryImpl @Inject constructor() : CertifiedTypeNavigator {

    override fun openCertifiedType(activity: Activity, knownAuditStatus: Int?) {
        activity.startActivity(createCertifiedTypeIntent(activity, knownAuditStatus))
    }

    /**
     * A null knownAuditStatus writes no extra, so the receiver sees the key as absent rather than
     * as a default. For example, a status of 2 yields extra_known_audit_status = 2.
     */
    override fun createCertifiedTypeIntent(context: Context, knownAuditStatus: Int?): Intent {
        return Intent(context, CertifiedTypeActivity::class.java).apply {
            knownAuditStatus?.let {
                putExtra("extra_known_audit_status", it)
            }
        }
    }

    override fun createCertifiedTypeBaseIntent(context: Context): Intent {
        // isFirstWork is true here and false in createCertifiedTypeDetailIntent, which is the only
        // difference between the two intents.
        return WorkPostActivity.createIntent(context, isFirstWork = true)
    }

    override fun openCertifiedTypeResult(activity: Activity) {
        activity.startActivity(createCertifiedTypeBaseIntent(activity))
    }

    override fun openCertifiedTypeManage(activity: Activity) {
        activity.startActivity(createCertifiedTypeDetailIntent(activity))
    }

    override fun createCertifiedTypeDetailIntent(context: Context): Intent {
        return WorkPostActivity.createIntent(context, isFirstWork = false)
    }
}
