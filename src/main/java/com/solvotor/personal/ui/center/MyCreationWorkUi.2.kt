package com.solvotor.personal.ui.center

/**
 * participationRate is text that is already formatted, such as "0%", not a number. Missing values
 * fall back to empty or zero defaults.
 */
data class MyCreationWorkUi(
    val roomId: String,
    val title: String,
    val coverUrl: String = "",
    val creatorCount: Int = 0,
    val participationRate: String = "0%",
    val earnings: Double = 0.0,
    val isLatest: Boolean = false
) {
    fun getRoomIdValue(): String = roomId

    fun getTitleText(): String = title

    fun getCoverUrlText(): String = coverUrl

    fun getCreatorCountValue(): Int = creatorCount

    fun getParticipationRateText(): String = participationRate

    fun getEarningsValue(): Double = earnings

    fun isLatestValue(): Boolean = isLatest
}
