package com.solvotor.core.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.UtilsFileProvider
import com.solvotor.common.utils.DataStoreManager
import org.robolectric.Robolectric

/** What the network layer needs of the app's start: its storage, and UtilCode set up by the manifest's provider. */
object AppHost {
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        DataStoreManager.init(app)
        val info = app.packageManager.resolveContentProvider("com.solvotor.cocreate.utilcode.fileprovider", 0)!!
        Robolectric.buildContentProvider(UtilsFileProvider::class.java).create(info)
    }
}
