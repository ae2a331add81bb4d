/*
 * Checks the first-launch privacy prompt: declining leaves no activity on top and stores no
 * agreement, and the next start asks again, where accepting opens MainActivity and stores the
 * agreement.
 */
package com.solvotor.cocreate

import com.solvotor.common.utils.PrivacyConsentManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** K1: the privacy policy on first launch. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class PrivacyConsentTest {
    @Test
    fun decliningClosesTheAppAndAcceptingOpensTheMainScreen() {
        // Nobody is logged in and the consent is stored as false, with its cached state reset so
        // each launch reads it afresh.
        session(null, consent = false)
        val declined = AppHost().launch()
        declined.tap("不同意")
        assertNull(declined.top)
        assertFalse(runBlocking { PrivacyConsentManager.isAgreed() })

        // The next start asks again.
        val host = AppHost().launch()
        host.tap("同意并继续")
        assertTrue(host.top is MainActivity)
        assertTrue(runBlocking { PrivacyConsentManager.isAgreed() })
    }
}
