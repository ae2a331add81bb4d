package config

/** The RongCloud IM app key that RongSdkInitializer starts the IM client with. */
object RongAppKeyProvider {
    private const val APP_KEY = "cocreate-im"

    fun getAppKey(): String = APP_KEY
}
