/*
 * Builds tappable rich text and debounced click handlers, for both Compose and the classic View
 * system. RichText and TextView.setRichText turn each span spec into a character range, either
 * from explicit start/end bounds or from the first occurrence of a text fragment. They then apply
 * colour, underline and click handling to that range, and skip any spec that yields no range. In
 * Compose, a clickable range carries an annotation holding the spec's list index, which
 * onRichTextLinkClick reads back at the tapped offset. Every debounce helper keeps the last
 * accepted click time and runs the callback only once the interval has passed since then.
 */
package com.solvotor.ui.ext

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString

/**
 * 防抖点击事件可重复触发的时间间隔（默认 600 毫秒）
 */
const val defaultDebounceMillis = 600L

/**
 * Compose 富文本（支持多段区间点击），通过 `ClickableText` 触发点击。
 *
 * @param fullText 完整文本（用于计算区间/查找子串）。
 * @param spans 区间点击配置；会将有效区间声明为可点击。
 * @param modifier ClickableText 的 `Modifier`。
 * @param style 文本样式。
 */
@Composable
fun RichText(
    fullText: String,
    spans: List<ComposeRichTextSpanSpec>,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
) {
    val annotated = buildAnnotatedString {
        append(fullText)
        spans.forEachIndexed { idx, span ->
            val range = when {
                // Explicit bounds are used only when both are set and form a non-empty range
                // inside fullText; for example, start 2 and end 5 on a 10-character text give 2 to
                // 5, while end 12 falls through to the text lookup.
                span.start != null && span.end != null &&
                        span.start >= 0 && span.end > span.start && span.end <= fullText.length ->
                    span.start to span.end

                // Only the first occurrence is matched, so "ab" in "xxabab" resolves to 2 to 4; a
                // spec with no usable bounds and no match is skipped.
                !span.text.isNullOrEmpty() -> {
                    val s = fullText.indexOf(span.text)
                    if (s >= 0) s to (s + span.text.length) else null
                }

                else -> null
            } ?: return@forEachIndexed

            val (start, end) = range

            span.color?.let {
                addStyle(SpanStyle(color = it), start, end)
            }
            span.bgColor?.let {
                addStyle(SpanStyle(background = it), start, end)
            }
            if (span.underline) {
                addStyle(SpanStyle(textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline), start, end)
            }

            if (span.onClick != null) {
                // The annotation stores the spec's index in the original spans list, so skipped
                // specs do not shift later indices; the click handler relies on receiving the same
                // list.
                addStringAnnotation(tag = "rt_link", annotation = idx.toString(), start = start, end = end)
            }
        }
    }

    ClickableText(
        text = annotated,
        modifier = modifier,
        style = style,
        onClick = { offset ->
            annotated.onRichTextLinkClick("rt_link", spans, offset)
        }
    )
}

/**
 * 在文本点击回调中，根据注解 `item` 反查对应的 `Span` 并触发其 `onClick`。
 *
 * @receiver 注解文本。
 * @param tag 注解标签。
 * @param spans [RichText] 传入的配置列表。
 * @param offset 点击回调返回的偏移位置。
 */
private fun AnnotatedString.onRichTextLinkClick(tag: String, spans: List<ComposeRichTextSpanSpec>, offset: Int) {
    // A zero-width query at offset returns the annotations covering the tapped character; if
    // linked ranges overlap, only the first one returned fires, and a non-numeric or out-of-range
    // index does nothing.
    getStringAnnotations(tag = tag, start = offset, end = offset)
        .firstOrNull()
        ?.item
        ?.toIntOrNull()
        ?.let { id ->
            if (id in spans.indices) {
                spans[id].onClick?.invoke()
            }
        }
}

/*====================================================================================================================*/

/**
 * Compose 的防抖点击回调生成器：在组合中缓存一个防抖回调，避免每次重组创建新 lambda。
 * 用户在给定时间间隔 [debounceMillis] 内再次点击时，只会触发一次 [onClick]。
 *
 * @param debounceMillis 防抖间隔，默认 [defaultDebounceMillis]。
 * @param onClick 真正的点击回调。
 * @return 返回可直接传给 Modifier.clickable 的防抖后回调。
 */
@Composable
fun btnDebounceClick(
    debounceMillis: Long = defaultDebounceMillis,
    onClick: () -> Unit,
): () -> Unit {
    // Remembered state keeps the timestamp across recompositions; starting from 0 means the first
    // click always passes, because the current epoch time far exceeds any normal interval.
    val lastClickTimeMillis = remember { mutableLongStateOf(0L) }

    return {
        invokeIfDebounced(debounceMillis, onClick, lastClickTimeMillis)
    }
}

/**
 * Exposes longValue under a descriptive name for invokeIfDebounced.
 */
private var MutableLongState.lastClickTimeMillis: Long
    get() = longValue
    set(value) {
        longValue = value
    }

private fun invokeIfDebounced(debounceMillis: Long, onClick: () -> Unit, lastClickTimeMillis: MutableLongState) {
    val now = System.currentTimeMillis()
    // With an interval of 600 and the last accepted click at 1000, a tap at 1500 is dropped
    // without updating the timestamp, so a tap at 1600 passes; the window runs from the last
    // accepted click, not the last tap.
    if (now - lastClickTimeMillis.lastClickTimeMillis >= debounceMillis) {
        // The timestamp is stored before onClick runs, so the click still counts if onClick
        // throws, and a nested call made during onClick is rejected.
        lastClickTimeMillis.lastClickTimeMillis = now
        onClick()
    }
}

/**
 * Compose Modifier 防抖点击：
 * - 通过 `debounceMillis` 控制防抖间隔
 *
 * 适用于按钮、列表项等 Compose 组件的批量点击事件防抖。
 *
 * @param debounceMillis 防抖间隔（毫秒），默认使用 defaultDebounceMillis。
 * @param interactionSource 事件源。
 * @param indication 焦点与交互指示器。
 * @param enabled 是否启用点击事件（未启用时不触发 onClick）。
 * @param onClickLabel 点击操作的无障碍标签。
 * @param role 元素的语义角色。
 * @param onClick 真正的点击回调（已防抖）。
 */
fun Modifier.debouncedClick(
    debounceMillis: Long = defaultDebounceMillis,
    interactionSource: MutableInteractionSource = MutableInteractionSource(),
    indication: Indication? = null,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
) = composed {
    // composed gives each element using this modifier its own remembered timestamp instead of one
    // shared across all of them.
    val lastClickTimeMillis = remember { mutableLongStateOf(0L) }

    val debouncedOnClick: () -> Unit = {
        invokeIfDebounced(debounceMillis, onClick, lastClickTimeMillis)
    }

    // When enabled is false, clickable delivers no clicks, so the debounce check never runs.
    this.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = debouncedOnClick,
    )
}

// -----------------------------------------------------------------------------
// View 体系：OnClickListener 防抖与扩展
// -----------------------------------------------------------------------------

/**
 * View 的防抖点击监听器：
 * - 在短时间窗口（默认 [defaultDebounceMillis]）内多次触发只响应第一次，避免快速多次点击导致业务逻辑被执行多次。
 *
 * 用于 setOnClickListener 的包装，有助于优化防止用户在短时间内重复触发点击事件（如快速多次点击按钮）导致业务逻辑执行多次的体验。
 *
 * @param debounceMillis 防抖间隔（毫秒），默认使用 [defaultDebounceMillis]。
 * @param onClick 回调（已防抖）。
 */
fun View.setDebouncedOnClickListener(debounceMillis: Long = defaultDebounceMillis, onClick: (View) -> Unit) {
    // The timestamp lives in the listener's closure; calling this again installs a new listener
    // whose timestamp starts back at 0.
    var lastClickTimeMillis = 0L

    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTimeMillis >= debounceMillis) {
            lastClickTimeMillis = now
            onClick(it)
        }
    }
}

/*====================================================================================================================*/

/**
 * 为 `TextView` 设置可点击的富文本区间，通过 `ClickableSpan` 实现点击与高亮样式。
 *
 * 注意：使用 `ClickableSpan` 时会将 `TextView` 的默认点击高亮效果禁用，避免与区间点击冲突。
 *
 * @param fullText 完整文本（区间/文本片段点击基于该字符串）。
 * @param spans 区间配置；有效区间会被注册为可点击 `ClickableSpan`。
 */
fun TextView.setRichText(fullText: CharSequence, spans: List<RichTextSpanSpec>) {
    val spannable = SpannableString(fullText)

    spans.forEach { span ->
        val range = when {
            // Uses the same range rules as RichText: valid explicit bounds first, otherwise the
            // first match of span.text.
            span.start != null && span.end != null &&
                    span.start >= 0 && span.end > span.start && span.end <= fullText.length ->
                span.start to span.end

            !span.text.isNullOrEmpty() -> {
                val s = fullText.indexOf(span.text)
                if (s >= 0) s to (s + span.text.length) else null
            }

            else -> null
        } ?: return@forEach

        val (start, end) = range

        if (span.underline) {
            spannable.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        span.color?.let {
            spannable.setSpan(ForegroundColorSpan(it), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (span.onClick != null) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Reads span.onClick again at tap time; it was already found non-null when
                    // this span was registered.
                    span.onClick?.invoke(widget)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // A transparent background (0) is used when no bgColor is set, and bgColor is
                    // drawn only for specs that have onClick.
                    ds.bgColor = span.bgColor ?: 0

                    if (span.color != null) {
                        // Without a colour, the link colour set by super.updateDrawState is kept.
                        ds.color = span.color
                    }

                    // Overrides ClickableSpan's default underline, so links are underlined only
                    // when requested.
                    ds.isUnderlineText = span.underline
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    text = spannable

    // LinkMovementMethod routes touches to ClickableSpan; without it, the spans would draw but
    // never receive taps.
    movementMethod = LinkMovementMethod.getInstance()

    // A fully transparent highlight stops the tapped range from being tinted on press.
    highlightColor = 0x00000000
}
