package com.solvotor.publish.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember

internal fun LazyListScope.storyRoleItems(
    roles: List<StoryPickRoleUiModel>,
    onRoleClick: (String) -> Unit,
    onAddRole: () -> Unit,
) {
    // Click lambdas are remembered per callback and role, keeping their identity across
    // recompositions.
    items(roles) { role ->
        StoryRoleItem(
            role,
            remember(onRoleClick, role) { { onRoleClick(role.roleId) } },
        )
    }
    // This trailing slot is always added, even when it draws nothing.
    item {
        // The add entry is only offered while fewer than nine roles are picked
        if (roles.size < 9) {
            AddStoryRoleItem(onAddRole)
        }
    }
}
