/*
 * Shows up to 11 digits in 3-4-4 groups separated by spaces without changing the stored text, and
 * maps cursor offsets between the raw and spaced forms.
 */
package com.solvotor.login.ui

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * 将 11 位手机号格式化为“3-4-4”结构。
 */
class PhoneNumberVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        // Non-digits are dropped and extra digits are cut off, e.g. "138a12345678901" becomes
        // "13812345678".
        val digits = text.text.filter { it.isDigit() }.take(11)
        val builder = StringBuilder()
        digits.forEachIndexed { index, char ->
            builder.append(char)
            // No space is added after a group that ends the input, so "138" displays as "138"
            // rather than "138 ".
            if (index == 2 && index != digits.lastIndex) {
                builder.append(' ')
            }
            if (index == 6 && index != digits.lastIndex) {
                builder.append(' ')
            }
        }
        val formatted = builder.toString()
        val offsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int =
                when {
                    // For "13812345678" shown as "138 1234 5678", raw offset 5 maps to 6 and 11
                    // maps to 13; coerceIn keeps results inside shorter strings.
                    offset <= 3 -> offset
                    offset <= 7 -> offset + 1
                    else -> offset + 2
                }.coerceIn(0, formatted.length)

            override fun transformedToOriginal(offset: Int): Int =
                when {
                    offset <= 3 -> offset
                    // In "138 1234 5678", transformed offset 4 maps to raw 3 and offset 9 maps to
                    // raw 7.
                    offset <= 8 -> offset - 1
                    else -> offset - 2
                }.coerceIn(0, digits.length)
        }
        return TransformedText(AnnotatedString(formatted), offsetMapping)
    }
}
