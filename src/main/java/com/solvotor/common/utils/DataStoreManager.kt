/*
 * Wraps one preferences DataStore file as a process-wide key-value store for String, Int, Boolean,
 * Float and Long values. init must run before any other call, because the store is reached through
 * the lateinit application context. Each key name maps to a typed preference key chosen from the
 * runtime type of the value or default. The same name stored under two types is therefore kept as
 * two separate entries.
 */
package com.solvotor.common.utils

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.first

object DataStoreManager {
    private const val STORE_NAME = "solvotor_preferences"

    /**
     * Exposes the object to Java callers as a static field.
     */
    @JvmField val instance: DataStoreManager = this

    lateinit var appContext: Context

    /**
     * The delegate keeps a single DataStore for this file name within the process.
     */
    private val Context.dataStore by preferencesDataStore(STORE_NAME)
    private val dataStore get() = appContext.dataStore

    fun init(context: Context) {
        // Stores the application context, so a passed-in Activity is not retained.
        appContext = context.applicationContext
    }


    /** 设置值 */
    suspend fun <T> set(key: String, value: T) {
        dataStore.edit {
            when (value) {
                is String -> it[stringPreferencesKey(key)] = value
                is Int -> it[intPreferencesKey(key)] = value
                is Boolean -> it[booleanPreferencesKey(key)] = value
                is Float -> it[floatPreferencesKey(key)] = value
                is Long -> it[longPreferencesKey(key)] = value
                else -> throw IllegalArgumentException("Unsupported type: ${value?.javaClass}")
            }
        }
    }

    /** 获取值，不存在时返回默认值 */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> get(key: String, default: T): T {
        // Reads one snapshot of the current preferences instead of observing later changes.
        val prefs = dataStore.data.first()
        // The type of default picks the key that is read. For example, get("x", 0) reads the Int
        // entry "x" and returns 0 if only a String "x" exists. A null default falls to the else
        // branch and throws.
        return when (default) {
            is String -> (prefs[stringPreferencesKey(key)] ?: default)
            is Int -> (prefs[intPreferencesKey(key)] ?: default)
            is Boolean -> (prefs[booleanPreferencesKey(key)] ?: default)
            is Float -> (prefs[floatPreferencesKey(key)] ?: default)
            is Long -> (prefs[longPreferencesKey(key)] ?: default)
            else -> throw IllegalArgumentException("Unsupported type for DataStore")
        } as T
    }

    /** 删除某个key */
    suspend fun remove(key: String) {
        // Removes the name under every supported type, since the stored type is not recorded.
        dataStore.edit {
            it.remove(stringPreferencesKey(key))
            it.remove(intPreferencesKey(key))
            it.remove(booleanPreferencesKey(key))
            it.remove(floatPreferencesKey(key))
            it.remove(longPreferencesKey(key))
        }
    }

    /** 清空全部 */
    suspend fun clear() {
        dataStore.edit { it.clear() }
    }
}
