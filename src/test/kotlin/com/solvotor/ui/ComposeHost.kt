/*
 * withRegisteredHost wraps a compose rule from composeHost in a chain that first adds
 * ComponentActivity to Robolectric's package manager. Only after that does it let the compose rule
 * launch the activity, so the two must be used together, with the chain as the @Rule.
 */
package com.solvotor.ui

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf

/** A compose rule whose host activity is registered first (the app manifest does not name ComponentActivity). */
fun composeHost() = createAndroidComposeRule<ComponentActivity>()

/**
 * As the outer rule, the registration runs before the wrapped rule starts the activity.
 */
fun withRegisteredHost(rule: TestRule): RuleChain = RuleChain.outerRule(object : TestRule {
    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            val component = ComponentName(context, ComponentActivity::class.java)
            val pm = shadowOf(context.packageManager)
            // The IfNotPresent call lets the registration run for every test without adding the
            // activity twice.
            pm.addActivityIfNotPresent(component)
            // A MAIN and LAUNCHER filter gives the launch intent an activity to resolve to.
            pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            base.evaluate()
        }
    }
}).around(rule)
