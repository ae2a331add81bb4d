/*
 * Fixed set of generate types, each carrying its string value.
 */
package com.solvotor.common.model.dto

sealed class GenerateType(val value: String) {
    object Single : GenerateType("single")
    object Group : GenerateType("group")
}
