package com.solvotor.recreation.ui

import com.solvotor.common.model.vo.RecommendMediaWorkRespVO

/** Sample works for the previews: [count] works numbered from [start]. */
fun createRecommendList(start: Int, count: Int): List<RecommendMediaWorkRespVO> =
    (start until start + count).map { i ->
        RecommendMediaWorkRespVO(id = i.toLong(), title = "作品 $i", userId = i.toLong(), userNickname = "作者 $i", likeCount = i, mediaType = i % 2 + 1)
    }
