package com.solvotor.cocreate.di

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.SolvotorApp
import com.solvotor.cocreate.entry.ChatEntryImpl
import com.solvotor.cocreate.entry.CreateEntryImpl
import com.solvotor.cocreate.entry.LoginEntryImpl
import com.solvotor.cocreate.entry.PersonalEntryImpl
import com.solvotor.cocreate.entry.PersonalNavigatorImpl
import com.solvotor.cocreate.entry.TeenNavigatorImpl
import com.solvotor.message.ui.interaction.InteractionListActivity
import com.solvotor.message.ui.interaction.InteractionVM
import com.solvotor.personal.ui.setting.SettingActivity
import com.solvotor.personal.ui.setting.SettingVM
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The checked-in Hilt graph at run time: SolvotorApp creates the component, and activities of two
 * features get their navigators (EntryModule's bindings) and their view models (the view-model map,
 * built with RepositoryModule's repositories) through their Hilt_ bases.
 */
@RunWith(AppRunner::class)
class HiltGraphTest {

    @Test
    fun activitiesOfTwoFeaturesAreInjectedByTheAppGraph() {
        assertTrue(ApplicationProvider.getApplicationContext<Application>() is SolvotorApp)

        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertTrue(setting.loginEntry is LoginEntryImpl)
        assertTrue(setting.teenEntry is TeenNavigatorImpl)
        assertSame(ViewModelProvider(setting)[SettingVM::class.java], setting.viewModel)

        val interaction = Robolectric.buildActivity(InteractionListActivity::class.java).setup().get()
        assertTrue(interaction.personalEntry is PersonalEntryImpl)
        assertTrue(interaction.chatEntry is ChatEntryImpl)
        assertTrue(interaction.createEntry is CreateEntryImpl)
        assertTrue(interaction.recreationEntry is PersonalNavigatorImpl)
        // Built by the activity's Hilt factory: the default factory would find no constructor it can call.
        assertNotNull(ViewModelProvider(interaction)[InteractionVM::class.java])
    }
}
