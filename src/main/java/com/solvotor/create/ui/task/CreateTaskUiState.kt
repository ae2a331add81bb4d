/*
 * Task creation form state: entered text, length limits, submit flags, plus a filled sample
 * instance.
 */
package com.solvotor.create.ui.task

data class CreateTaskUiState(
    val pageTitle: String = "创建任务",
    val taskTitle: String = "",
    val taskDescription: String = "",
    val titleMaxLength: Int = 30,
    val descriptionMaxLength: Int = 120,
    val canSubmit: Boolean = false,
    val isSubmitting: Boolean = false,
) {
    companion object {
        /**
         * canSubmit is set directly here, not derived from the text fields.
         */
        fun sample() = CreateTaskUiState(
            taskTitle = "示例标题",
            taskDescription = "示例描述内容",
            canSubmit = true,
        )
    }
}
