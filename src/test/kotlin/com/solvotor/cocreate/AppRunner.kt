package com.solvotor.cocreate

import android.net.Uri
import java.io.File
import javax.inject.Inject
import javax.inject.Named
import javax.sound.sampled.AudioSystem
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.AndroidSandbox.TestEnvironmentSpec
import org.robolectric.internal.ShadowProvider
import org.robolectric.manifest.AndroidManifest
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.pluginapi.config.ConfigurationStrategy.Configuration
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.backend.BackendServer

/**
 * Robolectric as the app's host, the way Android starts its process: the backend stand-in is up
 * (the base URL setting points at it) before SolvotorApp is created, and the manifest's content
 * providers are created before Application.onCreate (UtilCode's provider initialises Utils).
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(
    testClass.also { BackendServer.start() },
    defaultInjector().bind(TestEnvironmentSpec::class.java, TestEnvironmentSpec(ProcessStart::class.java)).build()
) {
    class ProcessStart @Inject constructor(
        @Named("runtimeSdk") runtimeSdk: Sdk,
        @Named("compileSdk") compileSdk: Sdk,
        shadowProviders: Array<ShadowProvider>,
        plugins: Array<TestEnvironmentLifecyclePlugin>
    ) : AndroidTestEnvironment(runtimeSdk, compileSdk, shadowProviders, plugins) {
        init {
            setInstallContentProviders(true)
        }

        /**
         * The device's photo album, at MediaStore's authority, up with the app before the test runs;
         * and its players, which play what they are given: for as long as a local sound file tells
         * (a WAV's header), else a second.
         */
        override fun setUpApplicationState(tmpDirName: String?, configuration: Configuration?, appManifest: AndroidManifest?) {
            super.setUpApplicationState(tmpDirName, configuration, appManifest)
            MediaStoreProvider.install()
            ShadowMediaPlayer.setMediaInfoProvider { source ->
                val uri = Uri.parse(DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String)
                val millis = runCatching { AudioSystem.getAudioFileFormat(File(uri.path!!)).run { frameLength * 1000L / format.frameRate } }
                ShadowMediaPlayer.MediaInfo(millis.getOrNull()?.takeIf { it > 0 }?.toInt() ?: 1000, 0)
            }
        }
    }
}
