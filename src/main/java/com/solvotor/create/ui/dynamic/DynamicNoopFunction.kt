/*
 * One shared function object that ignores its argument and returns null; it fits as an (Any?) ->
 * Any? mapper, for example in DynamicListIndexMapper.
 */
package com.solvotor.create.ui.dynamic

/**
 * 对任意输入都返回 null 的函数
 */
object DynamicNoopFunction : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
