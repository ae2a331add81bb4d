/*
 * Hosts the create-vote screen as a Hilt-injected activity whose page content applies the status
 * bar style before showing the screen route with a back button.
 */
package com.solvotor.create.ui.vote

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.Composable

import com.solvotor.ui.ext.SetStatusBarColor as ApplyPageStyle

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CreateVoteActivity : Hilt_CreateVoteActivity() {

    @Composable
    override fun PageContent() {
        ApplyPageStyle(0, false)
        CreateVoteScreenRoute(showBack = true)
    }

    companion object {
        /**
         * Launches the activity with a plain explicit intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CreateVoteActivity::class.java))
        }
    }
}
