/*
 * Holds the check for an 18-character ID number: seventeen digits, then a final digit or X in
 * either case.
 */
package com.solvotor.personal.ui.setting.authentication;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;

public final class IdCardPatterns {

    /**
     * 身份证号：17 位数字，最后一位为数字或 X（大小写均可）
     */
    @NotNull
    public static final Regex idCardRegex = new Regex(
        "^\\d{17}[0-9Xx]$"
    );

    /**
     * 获取正则表达式对象
     */
    public static final Regex getIdCardRegex() {
        return idCardRegex;
    }

    /**
     * Matches the regex: 17 digits plus 1 check character gives 18.
     */
    public static final int ID_CARD_LENGTH = 18;
}
