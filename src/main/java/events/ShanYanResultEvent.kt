package events

import com.solvotor.common.model.ShanYanResultModel

/** Posted on FlowBus when the one-key login SDK has pre-fetched the phone number. */
data class ShanYanResultEvent(val model: ShanYanResultModel)
