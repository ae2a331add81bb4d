package com.solvotor.personal

import com.solvotor.cocreate.AppHost

/** The app started from its launcher (see cocreate's session()), on the 我的 (Me) tab. */
fun startOnMyCentre(): AppHost = AppHost().launch().apply {
    waitFor("我的")
    tap("我的")
    waitFor("[设置]")
}

/** Lets the app run until [done] holds (ten seconds at most). */
fun AppHost.waitUntil(what: String, done: () -> Boolean) {
    repeat(40) {
        if (done()) return
        settle(250)
    }
    error("$what\n${screen()}")
}

/** Lets the app run until every one of [texts] is visible. */
fun AppHost.waitFor(vararg texts: String) = waitUntil("not visible: ${texts.toList()}") { texts().containsAll(texts.toList()) }
