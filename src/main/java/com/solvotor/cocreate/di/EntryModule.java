/*
 * Tells Hilt which class to supply for each navigation interface, making these interfaces
 * injectable from the application-wide SingletonComponent. Each abstract @Binds method maps its
 * return type to the implementation class named by its parameter. Requests for the interface are
 * routed to that class's own binding.
 */
package com.solvotor.cocreate.di;

import com.solvotor.cocreate.entry.CertifiedEntryImpl;
import com.solvotor.cocreate.entry.ChatEntryImpl;
import com.solvotor.cocreate.entry.CreateEntryImpl;
import com.solvotor.cocreate.entry.LoginEntryImpl;
import com.solvotor.cocreate.entry.MainEntryImpl;
import com.solvotor.cocreate.entry.PersonalEntryImpl;
import com.solvotor.cocreate.entry.PersonalNavigatorImpl;
import com.solvotor.cocreate.entry.PublishEntryImpl;
import com.solvotor.cocreate.entry.TeenNavigatorImpl;
import com.solvotor.cocreate.entry.WorkReadNavigatorImpl;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import app.navigation.CallbackNavigator;
import app.navigation.CertifiedTypeNavigator;
import app.navigation.FeedbackNavigator;
import app.navigation.LaunchNavigator;
import app.navigation.MediaNavigator;
import app.navigation.ProfileNavigator;
import app.navigation.ReadDetailNavigator;
import app.navigation.RoomCoverNavigator;
import app.navigation.ScreenNavigator;
import app.navigation.WorkNavigator;

import org.jetbrains.annotations.NotNull;

@Module
@InstallIn(SingletonComponent.class)
public abstract class EntryModule {

    @Binds
    @NotNull
    public abstract LaunchNavigator bindChatEntry(@NotNull ChatEntryImpl impl);

    @Binds
    @NotNull
    public abstract MediaNavigator bindCreateEntry(@NotNull CreateEntryImpl impl);

    @Binds
    @NotNull
    public abstract RoomCoverNavigator bindPublishEntry(@NotNull PublishEntryImpl impl);

    @Binds
    @NotNull
    public abstract ProfileNavigator bindPersonalEntry(@NotNull PersonalEntryImpl impl);

    @Binds
    @NotNull
    public abstract WorkNavigator bindPersonalNavigator(@NotNull PersonalNavigatorImpl impl);

    @Binds
    @NotNull
    public abstract FeedbackNavigator bindTeenNavigator(@NotNull TeenNavigatorImpl impl);

    @Binds
    @NotNull
    public abstract ReadDetailNavigator bindWorkReadNavigator(@NotNull WorkReadNavigatorImpl impl);

    @Binds
    @NotNull
    public abstract ScreenNavigator bindMainEntry(@NotNull MainEntryImpl impl);

    @Binds
    @NotNull
    public abstract CallbackNavigator bindLoginEntry(@NotNull LoginEntryImpl impl);

    @Binds
    @NotNull
    public abstract CertifiedTypeNavigator bindCertifiedEntry(@NotNull CertifiedEntryImpl impl);
}
