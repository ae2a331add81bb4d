/*
 * Describes one chapter with a required number and optional plot, task target, sort and status;
 * Serializable allows Java serialization.
 */
package com.solvotor.common.model.dto

import java.io.Serializable

data class Chapters(
    val chapterNum: Int, //章节索引
    val mainPlot: String? = null,    //主线剧情
    val taskTarget: String? = null,    //任务目标
    val sort: Int? = null,
    val status: Int? = null
) : Serializable
