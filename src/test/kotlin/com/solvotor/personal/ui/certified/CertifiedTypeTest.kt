package com.solvotor.personal.ui.certified

import android.Manifest
import android.content.ContentValues
import android.provider.MediaStore
import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.session
import com.solvotor.personal.startOnMyCentre
import com.solvotor.personal.tapInList
import com.solvotor.personal.waitFor
import com.solvotor.personal.waitUntil
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** P9 from the centre's image-works banner: the certification types, a chosen type's prerequisites, and with them met its materials step. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class CertifiedTypeTest {

    @Test
    fun choosingATypeShowsWhichPrerequisitesAreMet() {
        session("13750000101")
        val host = startOnMyCentre()
        host.tap("我的影像作品")
        host.waitFor("选择认证类型", "原创作者", "插画师")
        assertTrue(host.top is CertifiedTypeActivity)

        host.tapInList("原创作者") { "基本信息审核" in host.texts() }
        // a phone is bound (the login), real name is not yet verified
        host.waitFor("实名认证", "未认证", "手机号绑定", "已绑定")
    }

    @Test
    fun anAccountWithARealNameGoesOnToTheMaterials() {
        // the seeded 13800000003 has a real name, a bound phone and a first work published
        session("13800000003")
        val host = startOnMyCentre()
        host.tap("我的影像作品")
        host.waitFor("原创作者")
        host.tapInList("原创作者") { "手持身份证" in host.texts() }
        host.waitFor("上传资料", "提交")
        // a picture from the device's album (the picker skips one under 1 KB), then its [删除] takes it off again
        val file = File(host.top!!.cacheDir, "material.png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        host.top!!.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply { put(MediaStore.MediaColumns.DATA, file.path) })
        shadowOf(host.top!!.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        host.tap("[上传]")
        host.waitFor("This week")
        host.tapAt(160f, 165f)
        host.tap("Completed")
        host.waitFor("[删除]")
        host.tap("[删除]")
        host.waitUntil("the picture stays") { host.texts().let { "[上传]" in it && "[删除]" !in it } }
    }
}
