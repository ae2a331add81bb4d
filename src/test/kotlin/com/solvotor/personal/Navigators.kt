package com.solvotor.personal

import java.lang.reflect.Proxy

/** A navigator that goes nowhere, for a screen shown without its host (the app's entries are the shell's). */
inline fun <reified T : Any> noNavigation(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T
