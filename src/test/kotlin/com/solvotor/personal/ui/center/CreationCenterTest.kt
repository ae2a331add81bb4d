package com.solvotor.personal.ui.center

import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.session
import com.solvotor.personal.startOnMyCentre
import com.solvotor.personal.tapInList
import com.solvotor.personal.waitFor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** P6-P8: the creation centre (income, latest room, recommendations), my rooms, and a room's reward detail. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class CreationCenterTest {

    @Test
    fun theCentreShowsMyIncomeAndRoomAndLeadsToMyRoomsAndTheirRewards() {
        // a creator of the stand-in's seed: one story, one party room, an income of 100.00
        session("13800000001")
        val host = startOnMyCentre()
        host.waitFor("创作者1")
        host.tapAt(193f, 528f) // the creation centre button (its label is the app's hidden text)
        host.waitFor("数据中心", "100.00", "故事1共创派对", "故事2共创派对")
        assertTrue(host.top is CreationCenterActivity)

        host.tap("我的共创作品")
        host.waitFor("共计：1", "故事1共创派对", "作品总打赏")
        host.tapInList("作品总打赏") { host.top is RewardDetailActivity }
        host.waitFor("打赏详情", "作品名：故事1", "打赏明细")
    }
}
