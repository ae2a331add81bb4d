package com.solvotor.create.ui.reading

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.IntSize
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.common.utils.CountFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

const val maxInputLines = 10

val sizeAnimationSpec = tween<IntSize>(
    durationMillis = 200,
    easing = FastOutSlowInEasing
)

/**
 * Each createTime is epoch milliseconds as text, fixed one hour before this list is first built,
 * so it takes the numeric path in parseTimestamp. Entry 4 replies to entry 3 through replyId.
 */
val defaultDiscussions: List<DiscussionRespVO> = listOf(
    DiscussionRespVO(
        id = 1, userName = "Mirel.",
        summary = "经典青春文案疼痛篇经典青春文案疼痛篇篇",
        publicIp = "浙江", supportCount = 2342,
        isMy = true, createTime = (System.currentTimeMillis() - 3600_000).toString()
    ),
    DiscussionRespVO(
        id = 2, userName = "Mirel.",
        summary = "经典青春文案疼痛篇",
        publicIp = "浙江", supportCount = 2342,
        isMy = false, createTime = (System.currentTimeMillis() - 3600_000).toString()
    ),
    DiscussionRespVO(
        id = 3, userName = "Mirel",
        summary = "是的，我一直追了很久，喜欢不要烂尾",
        publicIp = "浙江", supportCount = 0,
        isMy = false, createTime = (System.currentTimeMillis() - 3600_000).toString()
    ),
    DiscussionRespVO(
        id = 4, userName = "青禾",
        summary = "是的，我一直追了很久，喜欢不要烂尾",
        publicIp = "浙江", supportCount = 0,
        isMy = false, createTime = (System.currentTimeMillis() - 3600_000).toString(),
        replyId = 3, replyUserName = "Mirel"
    )
)

val defaultTitle =
    "炎炎八月。\n滴滴滴——！\n刺耳的蝉鸣混杂着此起彼伏的鸣笛声，回荡在人流涌急的街道上，灼热的阳光炙烤着灰褐色的沥青路面，热量涌动，整个街道仿佛都扭曲了起来。\n路边为数不多的几团树荫下，几个年轻正餐在一起，叼着烟等待着红绿灯。\n突然，一个正在吞云吐雾的年轻似乎是发现了什么，轻咦了一声，目光落在了街角某处。\n\"阿诺，你在看什么？\"他身旁的同伴问道。\n那个名为阿诺的年轻人呆呆的望着街角，半晌才开口，\n\"你说……盲人怎么过马路？\"\n同伴一愣，迟疑了片刻之后，缓缓开口：\"一般来说，盲人出门都有人照看，或者导盲犬引导，要是在现代点的城市的话，马路边上也有红绿灯的语音播报，实在不行的话，或许能靠着声音和导盲杖一点点挪过去？\"\n阿诺摇了摇头，\"那如果即没人照看，又没导盲犬，也没有语音播报，甚至连导盲杖都用来拎花生油了呢？\"\n\"……你觉得你很幽默？\""

fun parseTimestamp(timeStr: String?): Long? {
    if (timeStr == null) return null
    // A purely numeric string is read as epoch milliseconds before any date pattern is tried.
    timeStr.toLongOrNull()?.let { return it }

    val formats = listOf(
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd HH:mm",
        "yyyy-MM-dd"
    )
    for (pattern in formats) {
        try {
            // Patterns run longest first because parse() accepts a matching prefix, so
            // "yyyy-MM-dd" would also take "2024-05-01 10:30" and drop the time. A failed pattern
            // throws and the next one is tried; the zone is the device default.
            return SimpleDateFormat(pattern, Locale.CHINA).parse(timeStr)?.time
        } catch (e: Exception) {
        }
    }
    return null
}

// Dates of the current year drop the year; unparsable input is returned unchanged.
fun formatDate(timeStr: String?): String {
    // Null input yields an empty string.
    val millis = parseTimestamp(timeStr) ?: return timeStr ?: ""
    val date = Date(millis)
    val now = Calendar.getInstance()
    val cal = Calendar.getInstance().apply { time = date }

    return when {
        // The year check uses the device's default time zone, as the formatters do.
        cal.get(Calendar.YEAR) == now.get(Calendar.YEAR) ->
            SimpleDateFormat("MM/dd", Locale.CHINA).format(date)

        else ->
            SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(date)
    }
}

fun formatLongCount(count: Long): String {
    return CountFormatter.formatCompactLong(count)
}

fun formatCount(count: Int): String {
    return CountFormatter.formatCompactInt(count)
}


@Composable
fun ReadingScreen(
    bookId: Long,
    chapterId: Int,
    onClickCall: () -> Unit,
    onNextChapter: () -> Unit
) {
    val focusManager = LocalFocusManager.current

    var isShowKeyboard = remember { mutableStateOf(false) }
    var isClickTransparentEnable = remember { mutableStateOf(false) }
    var isShowSettingView = remember { mutableStateOf(false) }
    var isShowContentView by remember { mutableStateOf(false) }

    // Runs on first composition and again whenever chapterId changes.
    LaunchedEffect(chapterId) {
        isClickTransparentEnable.value = true
    }

    // Opening a new chapter closes the keyboard, content and settings panels and drops focus.
    LaunchedEffect(chapterId) {
        isShowKeyboard.value = false
        isShowContentView = false
        focusManager.clearFocus()
        isShowSettingView.value = false
    }

    Box(
        Modifier
            .background(Color(red = 0, green = 0, blue = 0, alpha = 51))
            .fillMaxSize()
    )
}
