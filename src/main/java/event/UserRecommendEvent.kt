package event

import com.solvotor.common.model.vo.UserRecommendVO

/**
 * Posted on FlowBus once a role or story is published, carrying its recommend entry for the
 * home feed.
 */
data class UserRecommendEvent(val recommend: UserRecommendVO)
