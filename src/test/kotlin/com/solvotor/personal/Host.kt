package com.solvotor.personal

import com.solvotor.cocreate.AppHost

/** The app started from its launcher (see cocreate's session()), on the 我的 (Me) tab. */
fun startOnMyCentre(): AppHost = AppHost().launch().apply {
    waitFor("我的")
    tap("我的")
    waitFor("[设置]")
}

/** Lets the app run until every one of [texts] is visible. */
fun AppHost.waitFor(vararg texts: String) {
    repeat(40) {
        if (texts().containsAll(texts.toList())) return
        settle(250)
    }
    error("not visible: ${texts.filter { it !in texts() }}\n${screen()}")
}
