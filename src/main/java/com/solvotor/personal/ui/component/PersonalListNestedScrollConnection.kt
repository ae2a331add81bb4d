/*
 * Implements NestedScrollConnection without overrides, so every callback consumes no scroll.
 */
package com.solvotor.personal.ui.component

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection

class PersonalListNestedScrollConnection : NestedScrollConnection
