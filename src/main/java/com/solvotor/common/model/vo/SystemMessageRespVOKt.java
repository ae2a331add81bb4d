/*
 * Final class with no fields or methods and no behavior.
 */
package com.solvotor.common.model.vo;

public final class SystemMessageRespVOKt {
}
