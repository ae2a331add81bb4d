/*
 * Holds the app's colors in one singleton object. The top part is a base palette of opaque colors
 * named after their hex codes, plus alpha variants copied from those bases. Below it are role
 * names that callers read either as a property or through a no-argument function, and each of them
 * resolves to one of the palette values. Several roles that return the same color are separate
 * members, so retargeting a color for all of them means editing each one. Properties are set once,
 * top to bottom, when the object is first used, so a derived value must be declared below the
 * value it reads.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Provides a palette of colors.
 */
object ColorPalette {
    /**
     * Each literal is read as 0xAARRGGBB. The leading FF makes the color opaque, and the six
     * digits repeated in the property name are the red, green and blue bytes. For example,
     * Color2A2A2A has red, green and blue all equal to 0x2A, which is 42 of 255.
     */
    val Color2A2A2A = Color(0xFF2A2A2A)
    val Color2B2B2B = Color(0xFF2B2B2B)
    val Color434343 = Color(0xFF434343)
    val ColorA0A0A0 = Color(0xFFA0A0A0)
    val ColorBDBDBD = Color(0xFFBDBDBD)
    val ColorDEEB00 = Color(0xFFDEEB00)
    val ColorE6E6E6 = Color(0xFFE6E6E6)
    /**
     * This is the value behind most accent roles below (accent, primary, selected, links and most
     * buttons) and behind three alpha variants. Those variants come after this line, which they
     * must, because they read this property.
     */
    val ColorE6F400 = Color(0xFFE6F400)
    val ColorFCFE4D = Color(0xFFFCFE4D)
    val ColorF6E5B9 = Color(0xFFF6E5B9)
    val ColorFAF6B9 = Color(0xFFFAF6B9)
    val White = Color(0xFFFFFFFF)
    /**
     * copy keeps White's red, green and blue and replaces only the alpha, so 0.0f gives a fully
     * transparent white. The suffix is the alpha in percent: WhiteAlpha20 is alpha 0.2f, about 51
     * of 255. These lines read White, so they must stay below it. An initializer placed above
     * White would run before White is set.
     */
    val WhiteAlpha0 = White.copy(alpha = 0.0f)
    val WhiteAlpha20 = White.copy(alpha = 0.2f)
    val WhiteAlpha30 = White.copy(alpha = 0.3f)
    val WhiteAlpha10 = White.copy(alpha = 0.1f)
    val WhiteAlpha80 = White.copy(alpha = 0.8f)
    val WhiteAlpha40 = White.copy(alpha = 0.4f)
    val WhiteAlpha60 = White.copy(alpha = 0.6f)
    val Black = Color(0xFF000000)
    /**
     * These are ColorE6F400 at alpha 0.25f, 0.5f and 0.6f, about 64, 128 and 153 of 255. Like
     * every copy-based variant, each one must stay below the base it copies.
     */
    val ColorE6F400Alpha25 = ColorE6F400.copy(alpha = 0.25f)
    val ColorEAE387 = Color(0xFFEAE387)
    /**
     * BlackAlpha50 is the value returned by maskColor, overlay, overlayBackground, overlayScrim
     * and scrim further down, so changing it changes all five.
     */
    val BlackAlpha30 = Black.copy(alpha = 0.3f)
    val BlackAlpha45 = Black.copy(alpha = 0.45f)
    val BlackAlpha50 = Black.copy(alpha = 0.5f)
    val BlackAlpha66 = Black.copy(alpha = 0.66f)
    val ColorE6F400Alpha50 = ColorE6F400.copy(alpha = 0.5f)
    val ColorE6F400Alpha60 = ColorE6F400.copy(alpha = 0.6f)
    val Color6C6C6C = Color(0xFF6C6C6C)
    /**
     * This is built from its own literal and not from a stored base, and no ColorE2C681 property
     * exists. The line therefore has no ordering dependency. Alpha 0.18f is about 46 of 255.
     */
    val ColorE2C681Alpha18 = Color(0xFFE2C681).copy(alpha = 0.18f)
    val Color9C9C9C = Color(0xFF9C9C9C)
    val ColorC3C3C3 = Color(0xFFC3C3C3)
    val ColorBCBCBC = Color(0xFFBCBCBC)
    val Color989F10 = Color(0xFF989F10)
    val Color9892C4 = Color(0xFF9892C4)
    val ColorEBEF43 = Color(0xFFEBEF43)
    val ColorA2A2A2 = Color(0xFFA2A2A2)
    val Color666666 = Color(0xFF666666)
    val ColorE9E9E9 = Color(0xFFE9E9E9)
    val Color6D6D6D = Color(0xFF6D6D6D)
    val Color555A01 = Color(0xFF555A01)
    /**
     * The suffix 2 means alpha 0.02f, about 5 of 255, so this color is nearly fully transparent.
     */
    val Color555A01Alpha2 = Color555A01.copy(alpha = 0.02f)
    val ColorF3E891 = Color(0xFFF3E891)
    val ColorF3F5FF = Color(0xFFF3F5FF)
    /**
     * This copies a fresh literal rather than the ColorF3E891 property one line up, so it would
     * still work if moved above that property. The same holds for Color312B00Alpha20,
     * ColorF7F7F7Alpha10, Color333333Alpha50 and ColorE8C853Alpha40 further down.
     */
    val ColorF3E891Alpha20 = Color(0xFFF3E891).copy(alpha = 0.2f)
    val Color312B00 = Color(0xFF312B00)
    val Color312B00Alpha20 = Color(0xFF312B00).copy(alpha = 0.2f)
    val ColorA3A3A3 = Color(0xFFA3A3A3)
    val Color949494 = Color(0xFF949494)
    val ColorCAD602 = Color(0xFFCAD602)
    val ColorD2D63A = Color(0xFFD2D63A)
    val ColorD2BDFE = Color(0xFFD2BDFE)
    val Color797F15 = Color(0xFF797F15)
    /**
     * This is the value behind the page and app background roles and behind the text drawn on
     * accent buttons (buttonText, actionButtonText, textOnPrimary).
     */
    val Color111111 = Color(0xFF111111)
    /**
     * The alpha byte is 00, so this has Color111111's red, green and blue at full transparency.
     * The literal fits in an Int, so Kotlin picks the Color(Int) overload. That overload also
     * reads 0xAARRGGBB, so the result matches what the Long form would give.
     */
    val Color00111111 = Color(0x00111111)
    val Color111111Alpha60 = Color111111.copy(alpha = 0.6f)
    val Color111111Alpha70 = Color111111.copy(alpha = 0.7f)
    val Color111111Alpha40 = Color111111.copy(alpha = 0.4f)
    val Color111111Alpha10 = Color111111.copy(alpha = 0.1f)
    val ColorD0D0D0 = Color(0xFFD0D0D0)
    val ColorEAE387Alpha50 = ColorEAE387.copy(alpha = 0.5f)
    val ColorEAE387Alpha20 = ColorEAE387.copy(alpha = 0.2f)
    val ColorEAE387Alpha70 = ColorEAE387.copy(alpha = 0.7f)
    val Color060700 = Color(0xFF060700)
    val ColorC2C2C2 = Color(0xFFC2C2C2)
    val Color4E4E4E = Color(0xFF4E4E4E)
    val Color4E4E4EAlpha50 = Color4E4E4E.copy(alpha = 0.5f)
    val ColorF7F7F7 = Color(0xFFF7F7F7)
    val ColorF7F7F7Alpha10 = Color(0xFFF7F7F7).copy(alpha = 0.1f)
    val ColorEAEAEA = Color(0xFFEAEAEA)
    val ColorE5E5E5 = Color(0xFFE5E5E5)
    val ColorD8D8D8 = Color(0xFFD8D8D8)
    /**
     * This is the most reused base in the role section. It backs the secondary text, label and
     * placeholder roles, and every short-named function from D1 to z0.
     */
    val Color999999 = Color(0xFF999999)
    /**
     * These are alpha variants of Color999999. None of the role entries below uses them; those
     * entries return the opaque base.
     */
    val Color999999Alpha60 = Color999999.copy(alpha = 0.6f)
    val Color999999Alpha20 = Color999999.copy(alpha = 0.2f)
    val Color999999Alpha10 = Color999999.copy(alpha = 0.1f)
    val Color999999Alpha30 = Color999999.copy(alpha = 0.3f)
    val Color999999Alpha40 = Color999999.copy(alpha = 0.4f)
    val Color999999Alpha50 = Color999999.copy(alpha = 0.5f)
    val ColorF7FBD6 = Color(0xFFF7FBD6)
    val ColorD0E409 = Color(0xFFD0E409)
    val Color333333 = Color(0xFF333333)
    val Color222222 = Color(0xFF222222)
    val Color222222Alpha80 = Color222222.copy(alpha = 0.8f)
    val Color3A3A3A = Color(0xFF3A3A3A)
    val Color4A4A4A = Color(0xFF4A4A4A)
    val Color424242 = Color(0xFF424242)
    val Color6A6A6A = Color(0xFF6A6A6A)
    val Color8D8D8D = Color(0xFF8D8D8D)
    val Color8B5CFF = Color(0xFF8B5CFF)
    val Color5FCBFF = Color(0xFF5FCBFF)
    val ColorEDEDED = Color(0xFFEDEDED)
    val ColorFF5A5A = Color(0xFFFF5A5A)
    val ColorB55AFF = Color(0xFFB55AFF)
    val Color1677FF = Color(0xFF1677FF)
    val Color4A90E2 = Color(0xFF4A90E2)
    val Color3C3584 = Color(0xFF3C3584)
    val Color302C4F = Color(0xFF302C4F)
    val Color91A0D6 = Color(0xFF91A0D6)
    val ColorE26B6B = Color(0xFFE26B6B)
    val Color5AD17E = Color(0xFF5AD17E)
    val Color9A9A9A = Color(0xFF9A9A9A)
    val Color9A9AB2 = Color(0xFF9A9AB2)
    val Color74D6F5 = Color(0xFF74D6F5)
    val ColorBFBFBF = Color(0xFFBFBFBF)
    val Color333333Alpha50 = Color(0xFF333333).copy(alpha = 0.5f)
    val ColorA650EF = Color(0xFFA650EF)
    val Color8C86F4 = Color(0xFF8C86F4)
    val Color43445B = Color(0xFF43445B)
    val Color9EA3B4 = Color(0xFF9EA3B4)
    val Color3B3B3D = Color(0xFF3B3B3D)
    val Color73D8F5 = Color(0xFF73D8F5)
    val Color5B5B5B = Color(0xFF5B5B5B)
    val Color4CAF50 = Color(0xFF4CAF50)
    val ColorF1F1F1 = Color(0xFFF1F1F1)
    val ColorF2F2F2 = Color(0xFFF2F2F2)
    val ColorE8E8E8 = Color(0xFFE8E8E8)
    val ColorE0E2E9 = Color(0xFFE0E2E9)
    val ColorEBEBEB = Color(0xFFEBEBEB)
    val Color164653 = Color(0xFF164653)
    val ColorC46BFF = Color(0xFFC46BFF)
    /**
     * For eight-digit names, the first two digits are the alpha byte. Here 0x4D is 77 of 255,
     * about 0.30, over the same red, green and blue as ColorC46BFF above. The literal is below
     * 0x80000000, so it is an Int and goes through Color(Int).
     */
    val Color4DC46BFF = Color(0x4DC46BFF)
    val ColorCB82FD = Color(0xFFCB82FD)
    val Color162053 = Color(0xFF162053)
    val Color393B3C = Color(0xFF393B3C)
    /**
     * 0x1A is 26 of 255, about 0.10 alpha, and 0x33 in the next line is 51 of 255, 0.20. These are
     * white written as literals, alongside WhiteAlpha10 and WhiteAlpha20, which are built with
     * copy.
     */
    val Color1AFFFFFF = Color(0x1AFFFFFF)
    val Color33FFFFFF = Color(0x33FFFFFF)
    val Color555555 = Color(0xFF555555)
    val Color9E9E9E = Color(0xFF9E9E9E)
    val Color292929 = Color(0xFF292929)
    /**
     * 0x80 is 128 of 255, about 0.50 alpha. The literal exceeds the Int range, so it is a Long and
     * uses the Color(Long) overload, like the opaque literals.
     */
    val Color80CD8BFF = Color(0x80CD8BFF)
    val Color8071CCEE = Color(0x8071CCEE)
    val ColorFF4444 = Color(0xFFFF4444)
    val ColorFF4D4F = Color(0xFFFF4D4F)
    val ColorFFCB30 = Color(0xFFFFCB30)
    val ColorBC83C7 = Color(0xFFBC83C7)
    val ColorCAD5F9 = Color(0xFFCAD5F9)
    val ColorECEAFA = Color(0xFFECEAFA)
    val ColorE1E8FF = Color(0xFFE1E8FF)
    val Color272B6C = Color(0xFF272B6C)
    val ColorCCCCCC = Color(0xFFCCCCCC)
    val ColorFE8251 = Color(0xFFFE8251)
    val ColorFE4A4B = Color(0xFFFE4A4B)
    val ColorFE484A = Color(0xFFFE484A)
    /**
     * This is black at alpha byte 0x80, 128 of 255. It is a literal and is separate from
     * BlackAlpha50, which is built with copy.
     */
    val Color80000000 = Color(0x80000000)
    val ColorF2EBD9 = Color(0xFFF2EBD9)
    val ColorB8A88A = Color(0xFFB8A88A)
    val Color5A4A3A = Color(0xFF5A4A3A)
    val ColorE2D9CC = Color(0xFFE2D9CC)
    val Color8B5A2B = Color(0xFF8B5A2B)
    val ColorE8DFC8 = Color(0xFFE8DFC8)
    val ColorB0A898 = Color(0xFFB0A898)
    val Color3A2A1A = Color(0xFF3A2A1A)
    val Color9A8A7A = Color(0xFF9A8A7A)
    val ColorE8C853 = Color(0xFFE8C853)
    val Color8385B4 = Color(0xFF8385B4)
    /**
     * 0x1A gives about 0.10 alpha. The literal does not read ColorFFD700, which is declared
     * further down, so the order here does not matter.
     */
    val Color1AFFD700 = Color(0x1AFFD700)
    val ColorE8C853Alpha40 = Color(0xFFE8C853).copy(alpha = 0.4f)
    val ColorBBBBBB = Color(0xFFBBBBBB)
    val ColorF5F5F5 = Color(0xFFF5F5F5)
    val ColorC2A98D = Color(0xFFC2A98D)
    val Color2B3246 = Color(0xFF2B3246)
    /**
     * This is Color2B3246 at full transparency, declared below its base as the copy requires.
     */
    val Color2B3246Alpha0 = Color2B3246.copy(alpha = 0.0f)
    /**
     * The alpha byte 0x99 is 153 of 255, 0.60.
     */
    val Color999F9ECE = Color(0x999F9ECE)
    val Color3C2D8F = Color(0xFF3C2D8F)
    val Color8B7ECC = Color(0xFF8B7ECC)
    val Color5B7CFF = Color(0xFF5B7CFF)
    val Color2B3259 = Color(0xFF2B3259)
    val ColorC18EFA = Color(0xFFC18EFA)
    val Color7973F4 = Color(0xFF7973F4)
    val Color9B7EFF = Color(0xFF9B7EFF)
    val Color1A1A1A = Color(0xFF1A1A1A)
    val ColorFF8C1A = Color(0xFFFF8C1A)
    val Color8A79F9 = Color(0xFF8A79F9)
    val Color8A76F3 = Color(0xFF8A76F3)
    val Color887997 = Color(0xFF887997)
    val ColorFFD700 = Color(0xFFFFD700)
    val Color3C1FA2 = Color(0xFF3C1FA2)
    val Color8B4FCC = Color(0xFF8B4FCC)
    val ColorD0CCEE = Color(0xFFD0CCEE)
    val Color282455 = Color(0xFF282455)
    /**
     * Alpha 0.55f is about 140 of 255.
     */
    val Color282455Alpha55 = Color282455.copy(alpha = 0.55f)
    val Color8F5EF0 = Color(0xFF8F5EF0)
    val Color6584D9 = Color(0xFF6584D9)
    val ColorEEEEF5 = Color(0xFFEEEEF5)
    val ColorEEEEEE = Color(0xFFEEEEEE)
    val ColorF2EEFF = Color(0xFFF2EEFF)
    val ColorFCFAFF = Color(0xFFFCFAFF)
    val Color1A0A3A = Color(0xFF1A0A3A)
    val Color9988AA = Color(0xFF9988AA)
    val Color7B2FBE = Color(0xFF7B2FBE)
    val ColorD0C4F0 = Color(0xFFD0C4F0)
    val Color6A28BE = Color(0xFF6A28BE)
    val ColorB050FF = Color(0xFFB050FF)
    val ColorB09FDD = Color(0xFFB09FDD)
    val Color7056AE = Color(0xFF7056AE)
    val Color9B50F0 = Color(0xFF9B50F0)
    val ColorEAE0FF = Color(0xFFEAE0FF)
    val ColorF0EAFF = Color(0xFFF0EAFF)
    val ColorFFC0E0 = Color(0xFFFFC0E0)
    val ColorE890C8 = Color(0xFFE890C8)
    val Color2A1050 = Color(0xFF2A1050)
    val Color9966CC = Color(0xFF9966CC)
    val ColorB0DAFF = Color(0xFFB0DAFF)
    val Color6539FE = Color(0xFF6539FE)
    val ColorC248FF = Color(0xFFC248FF)
    val ColorC5E4F9 = Color(0xFFC5E4F9)
    val ColorFCE7AA = Color(0xFFFCE7AA)
    val ColorFE5759 = Color(0xFFFE5759)
    val ColorCFCCFC = Color(0xFFCFCCFC)
    val Color0A2F39 = Color(0xFF0A2F39)
    val Color040B1C = Color(0xFF040B1C)
    val Color4A0C8E = Color(0xFF4A0C8E)
    val Color420B50 = Color(0xFF420B50)
    val ColorFFE3B0 = Color(0xFFFFE3B0)
    val ColorFFBD9B = Color(0xFFFFBD9B)
    val ColorFF8F90 = Color(0xFFFF8F90)
    val Color7C3313 = Color(0xFF7C3313)
    val Color2E1556 = Color(0xFF2E1556)
    val Color7171AB = Color(0xFF7171AB)
    val Color31304F = Color(0xFF31304F)
    val Color232544 = Color(0xFF232544)
    val Color3A3E57 = Color(0xFF3A3E57)
    val Color292D4D = Color(0xFF292D4D)
    val Color080E1F = Color(0xFF080E1F)
    val ColorA9AFD1 = Color(0xFFA9AFD1)
    val Color0C1329 = Color(0xFF0C1329)
    val Color0C1329Alpha50 = Color0C1329.copy(alpha = 0.5f)
    val ColorE1E1E1 = Color(0xFFE1E1E1)
    val Color282251 = Color(0xFF282251)
    val Color523B85 = Color(0xFF523B85)
    val Color172248 = Color(0xFF172248)
    val Color394884 = Color(0xFF394884)
    val Color242948 = Color(0xFF242948)
    val Color211F4B = Color(0xFF211F4B)
    val ColorB2ADBE = Color(0xFFB2ADBE)
    val Color1C1C1E = Color(0xFF1C1C1E)
    val ColorAA3636 = Color(0xFFAA3636)
    /**
     * These copy Color1C1C1E, declared two lines up. The unrelated ColorAA3636 between them has no
     * effect on the order.
     */
    val Color1C1C1EAlpha0 = Color1C1C1E.copy(alpha = 0.0f)
    val Color1C1C1EAlpha70 = Color1C1C1E.copy(alpha = 0.7f)

    // Semantic names the screens read, as a value or as a call; each maps onto the palette above.
    fun D1() = Color999999
    /**
     * G0 is both a property and a function, which Kotlin allows for a property and a no-argument
     * function of the same name. G0() reads the property on each call, so changing the property's
     * initializer retargets both.
     */
    val G0 = Color999999
    fun G0() = G0
    fun G1() = Color999999
    val HostTextColor = ColorE6F400
    /**
     * Expression-bodied functions like this run on every call, but they only return an
     * already-initialized palette value, so each call gives the same color.
     */
    fun P0() = Color999999
    fun W1() = Color999999
    /**
     * accent, accentColor and accentText are three separate properties that hold the same value.
     * Each paired function reads only its own property, so retargeting accent leaves accentColor()
     * and accentText() unchanged.
     */
    val accent = ColorE6F400
    fun accent() = accent
    val accentColor = ColorE6F400
    fun accentColor() = accentColor
    val accentText = ColorE6F400
    fun accentText() = accentText
    /**
     * Many accent-colored functions like this return ColorE6F400 directly instead of going through
     * primary or accent. Changing those properties does not affect them.
     */
    fun actionButtonBackground() = ColorE6F400
    fun actionButtonText() = Color111111
    fun actionColor() = Color999999
    fun addMediaBackground() = Color2A2A2A
    fun addMediaBorder() = Color333333
    fun amountColor() = Color111111
    val appBg = Color111111
    fun approvedBackground() = Color5AD17E
    fun approvedTextColor() = Color5AD17E
    fun arrowColor() = Color999999
    fun arrowTint() = Color999999
    fun authBackground() = Color111111
    val background = Color111111
    fun background() = background
    /**
     * Despite its name, the inferred type is Color, not a Brush. The same holds for cardBrush,
     * dialogBrush and panelBrush below.
     */
    val backgroundBrush = Color111111
    fun backgroundColor() = Color111111
    fun backgroundTint() = White
    fun badgeBackground() = Color2A2A2A
    fun badgeText() = White
    val bodyColor = White
    fun bodyColor() = bodyColor
    val bodyText = White
    fun bodyText() = bodyText
    val bodyTextColor = White
    fun bodyTextColor() = bodyTextColor
    val border = Color333333
    fun border() = border
    val borderColor = Color333333
    fun borderColor() = borderColor
    /**
     * All three border stops return the same color, so they differ only in name. A visible change
     * along the border needs at least one of them changed.
     */
    fun borderEnd() = ColorE6F400
    fun borderMiddle() = ColorE6F400
    fun borderStart() = ColorE6F400
    val boxBackground = Color2A2A2A
    fun brand() = ColorE6F400
    fun brandColor() = ColorE6F400
    fun buttonColor() = ColorE6F400
    fun buttonContainer() = ColorE6F400
    /**
     * Color666666 is returned by every disabled role (buttons, text, backgrounds,
     * onSurfaceDisabled), as well as by hints, muted text and inactive indicators.
     */
    fun buttonDisabled() = Color666666
    /**
     * Each gradient pair returns two single colors, ColorFCFE4D for the start and ColorE6F400 for
     * the end. Nothing here builds a Brush from them. The same pair recurs in the follow, primary,
     * rank and reward gradients and in gradientStart and gradientEnd, each defined on its own.
     */
    fun buttonGradientEnd() = ColorE6F400
    fun buttonGradientStart() = ColorFCFE4D
    fun buttonPrimary() = ColorE6F400
    fun buttonSecondary() = ColorE6F400
    val buttonText = Color111111
    fun buttonText() = buttonText
    val buttonTextColor = Color111111
    /**
     * cancel is a property and cancelColor() is an unrelated function. Both return Color434343 but
     * change independently.
     */
    val cancel = Color434343
    fun cancelColor() = Color434343
    val cancelTextColor = Color999999
    fun cancelTextColor() = cancelTextColor
    val cardBackground = Color2A2A2A
    fun cardBackground() = cardBackground
    fun cardBackgroundColor() = Color2A2A2A
    fun cardBlackDeep() = Color111111
    val cardBrush = Color2A2A2A
    fun cardColor() = Color2A2A2A
    val chipBackground = Color2A2A2A
    fun chipBackground() = chipBackground
    fun chipBorder() = Color333333
    fun chipContent() = White
    fun chipSelectedBackground() = ColorE6F400
    fun chipSelectedText() = Color111111
    val chipText = White
    fun collapseTextColor() = Color666666
    fun confirmActiveBackground() = ColorE6F400
    fun confirmInactiveBackground() = Color666666
    val contentColor = White
    val contentTextColor = White
    fun countdownColor() = ColorE6F400
    fun counterColor() = Color666666
    fun counterText() = Color666666
    fun cursorColor() = ColorE6F400
    fun d2() = Color999999
    fun dateTextColor() = Color666666
    fun defaultBackground() = Color111111
    /**
     * ColorFF5A5A is shared by the delete, error, recording, rejected, report and warning roles.
     * Each one names it separately.
     */
    fun deleteIconTint() = ColorFF5A5A
    fun deleteTextColor() = ColorFF5A5A
    fun descriptionLabel() = Color999999
    fun descriptionText() = Color999999
    fun dialogBackground() = Color222222
    val dialogBrush = Color222222
    fun dialogBrush() = dialogBrush
    val dialogSurface = Color222222
    fun disabled() = Color666666
    fun disabledBackground() = Color666666
    fun disabledButtonColor() = Color666666
    fun disabledColor() = Color666666
    fun disabledText() = Color666666
    fun disabledTextColor() = Color666666
    val divider = Color333333
    fun divider() = divider
    val dividerColor = Color333333
    fun dividerColor() = dividerColor
    val dotColor = ColorE6F400
    fun dragHandle() = Color666666
    fun dragHandleColor() = Color666666
    val emojiLabel = Color999999
    fun emptyHintColor() = Color666666
    fun emptyIconColor() = Color666666
    val emptyStateColor = Color999999
    fun emptyStateText() = Color999999
    fun emptyTextColor() = Color999999
    fun endActionColor() = ColorE6F400
    /**
     * The error property and errorColor() are not linked. errorColor() returns the base directly,
     * not this property.
     */
    val error = ColorFF5A5A
    fun errorColor() = ColorFF5A5A
    fun errorText() = ColorFF5A5A
    fun errorTipColor() = ColorFF5A5A
    fun floatingBarBackground() = Color2A2A2A
    fun floatingBarText() = White
    fun followGradientEnd() = ColorE6F400
    fun followGradientStart() = ColorFCFE4D
    fun followHighlight() = ColorE6F400
    fun followMuted() = Color666666
    fun footerTextColor() = Color666666
    val gradientButtonText = Color111111
    val gradientEnd = ColorE6F400
    fun gradientEnd() = gradientEnd
    fun gradientEndColor() = ColorE6F400
    /**
     * This middle stop is ColorEAE387, the same value as leaderGradientMiddle, which sits between
     * the shared start and end stops.
     */
    fun gradientMiddleColor() = ColorEAE387
    val gradientStart = ColorFCFE4D
    fun gradientStart() = gradientStart
    fun gradientStartColor() = ColorFCFE4D
    fun handleBar() = Color666666
    fun handleBarColor() = Color666666
    fun handleColor() = Color666666
    val headerBackground = Color2A2A2A
    val highlight = ColorE6F400
    fun highlightColor() = ColorE6F400
    fun highlightText() = ColorE6F400
    val hint = Color666666
    fun hint() = hint
    val hintText = Color666666
    fun hintText() = hintText
    fun hintTextColor() = Color666666
    fun iconBackground() = White
    fun iconColor() = White
    fun iconColorYellowColor() = ColorE6F400
    fun iconTint() = White
    fun indicatorActive() = ColorE6F400
    fun indicatorColor() = ColorE6F400
    fun indicatorInactive() = Color666666
    fun indicatorSelected() = ColorE6F400
    fun indicatorUnselected() = Color666666
    fun infoTextColor() = Color999999
    fun inputBackground() = Color2A2A2A
    fun inputBackgroundColor() = Color2A2A2A
    fun inputBarBackground() = Color2A2A2A
    fun inputText() = White
    fun inputTextColor() = White
    fun itemBackground() = Color2A2A2A
    fun itemBackgroundColor() = Color2A2A2A
    val itemTextColor = White
    /**
     * These short-named functions each return the opaque Color999999 unchanged. None of them
     * applies an alpha.
     */
    fun k2() = Color999999
    fun k2_85() = Color999999
    fun k4_dim_1() = Color999999
    fun l1() = Color999999
    val labelColor = Color999999
    fun labelColor() = labelColor
    fun labelText() = Color999999
    fun labelTextColor() = Color999999
    fun leaderGradientEnd() = ColorE6F400
    fun leaderGradientMiddle() = ColorEAE387
    fun leaderGradientStart() = ColorFCFE4D
    fun lineColor() = Color333333
    val linkColor = ColorE6F400
    fun linkColor() = linkColor
    fun linkText() = ColorE6F400
    fun listBackground() = Color111111
    val mDefaultBackgroundColor = Color111111
    fun m_30() = Color999999
    fun m_dim0_45() = Color999999
    fun m_dim_85() = Color999999
    /**
     * This returns BlackAlpha50, black at alpha 0.5f, which is about half-transparent.
     */
    fun maskColor() = BlackAlpha50
    fun mentionText() = ColorE6F400
    fun metaTextColor() = Color666666
    fun muted() = Color666666
    val mutedColor = Color666666
    fun mutedTextColor() = Color666666
    fun neutral() = Color666666
    fun neutralColor() = Color666666
    fun normalText() = Color999999
    /**
     * This is White on surfaces. The surface roles themselves resolve to Color2A2A2A.
     */
    fun onSurface() = White
    fun onSurfaceDisabled() = Color666666
    fun optionBackground() = Color2A2A2A
    fun optionText() = Color999999
    fun overlay() = BlackAlpha50
    fun overlayBackground() = BlackAlpha50
    fun overlayScrim() = BlackAlpha50
    fun overlayText() = White
    val pageBackground = Color111111
    fun pageBackground() = pageBackground
    fun pageBackgroundColor() = Color111111
    fun pageBadgeBackground() = Color111111
    val panelBackground = Color222222
    fun panelBackground() = panelBackground
    val panelBrush = Color222222
    /**
     * The panel gradient runs from Color2A2A2A (channels 42 of 255) down to Color111111 (17 of
     * 255), so the start stop is the lighter one.
     */
    fun panelGradientEnd() = Color111111
    fun panelGradientStart() = Color2A2A2A
    fun pendingTextColor() = Color999999
    fun percentColor() = ColorE6F400
    val placeholderColor = Color999999
    fun placeholderColor() = placeholderColor
    fun placeholderText() = Color666666
    /**
     * primary and primaryColor() hold the same value, but primaryColor() returns the base
     * directly. Changing primary does not move it.
     */
    val primary = ColorE6F400
    fun primary() = primary
    fun primaryButtonBorder() = Color333333
    fun primaryButtonColor() = ColorE6F400
    fun primaryButtonContainer() = ColorE6F400
    fun primaryColor() = ColorE6F400
    fun primaryGradientEnd() = ColorE6F400
    fun primaryGradientStart() = ColorFCFE4D
    fun primaryText() = White
    val primaryTextColor = White
    fun primaryTextColor() = primaryTextColor
    fun publishLabelColor() = Color999999
    fun r2() = Color999999
    fun rankGradientEnd() = ColorE6F400
    fun rankGradientStart() = ColorFCFE4D
    val rankHighlight = ColorE6F400
    fun recordingText() = ColorFF5A5A
    fun rejectedColor() = ColorFF5A5A
    fun removeButtonBackground() = ColorE6F400
    fun replyBarColor() = Color2A2A2A
    val reportTextColor = ColorFF5A5A
    fun reportTextColor() = reportTextColor
    fun rewardGradientEnd() = ColorE6F400
    fun rewardGradientStart() = ColorFCFE4D
    fun rippleColor() = Color333333
    fun saveButtonBackground() = ColorE6F400
    fun scrim() = BlackAlpha50
    /**
     * Track and thumb both hold Color333333, the same value used by borders, dividers and lines.
     */
    val scrollbarThumb = Color333333
    val scrollbarTrack = Color333333
    fun secondaryButtonColor() = ColorE6F400
    val secondaryColor = Color999999
    val secondaryText = Color999999
    fun secondaryText() = secondaryText
    val secondaryTextColor = Color999999
    fun secondaryTextColor() = secondaryTextColor
    fun sectionBackground() = Color2A2A2A
    val selected = ColorE6F400
    fun selectedStroke() = ColorE6F400
    fun selectedTabColor() = ColorE6F400
    fun selectedText() = ColorE6F400
    val selectedTextColor = ColorE6F400
    fun selectedThumbBorder() = ColorE6F400
    val separatorColor = Color333333
    val sheetActionText = ColorE6F400
    fun sheetBackground() = Color222222
    val sheetCancelColor = Color434343
    val sheetCancelText = Color999999
    val sliderBackground = Color2A2A2A
    fun sliderBackground() = sliderBackground
    fun sliderProgress() = ColorE6F400
    fun stateColor() = Color999999
    val statusText = White
    fun subtitleColor() = Color999999
    fun subtitleTextColor() = Color999999
    fun successColor() = Color5AD17E
    /**
     * surface and surfaceColor are separate properties with equal values. Each paired function
     * reads only its own property.
     */
    val surface = Color2A2A2A
    fun surface() = surface
    val surfaceColor = Color2A2A2A
    fun surfaceColor() = surfaceColor
    fun t1() = Color999999
    fun tabSelected() = ColorE6F400
    fun tabUnselected() = Color999999
    fun tableHeaderTextColor() = Color999999
    val tagBackground = Color2A2A2A
    fun tagBackground() = tagBackground
    /**
     * These two tag roles use different bases: the accent ColorE6F400 and the darker Color434343.
     */
    val tagCoCreating = ColorE6F400
    val tagCreatedByMe = Color434343
    fun tagText() = White
    fun tagTextColor() = White
    /**
     * A white background role, whereas most other backgrounds resolve to dark grays.
     */
    val taskIconSlotBg = White
    fun templateButton() = ColorE6F400
    fun tertiaryText() = Color666666
    fun tertiaryTextColor() = Color666666
    val textAccent = ColorE6F400
    fun textAccent() = textAccent
    fun textColor() = White
    val textHint = Color666666
    fun textHint() = textHint
    fun textLabel() = Color999999
    fun textMuted() = Color666666
    val textOnDark = White
    /**
     * This is Color111111, the dark value used for text placed on ColorE6F400, matching buttonText
     * and actionButtonText.
     */
    val textOnPrimary = Color111111
    val textPrimary = White
    fun textPrimary() = textPrimary
    fun textRegular() = Color999999
    val textSecondary = Color999999
    fun textSecondary() = textSecondary
    fun textTertiary() = Color666666
    fun textTitle() = White
    fun thumbBackground() = Color2A2A2A
    /**
     * This is one more separate member holding ColorE6F400, unlinked from highlight and selected.
     */
    val tickHighlight = ColorE6F400
    fun tipBackground() = Color2A2A2A
    fun tipText() = Color999999
    val titleColor = White
    fun titleColor() = titleColor
    val titleText = White
    fun titleText() = titleText
    val titleTextColor = White
    fun titleTextColor() = titleTextColor
    fun topBarContent() = White
    val trackColor = Color333333
    fun unselectedTabColor() = Color666666
    val unselectedTextColor = Color999999
    fun unselectedTextColor() = unselectedTextColor
    fun uploadBackground() = Color2A2A2A
    val uploadHintText = Color666666
    val uploadPlaceholderBackground = Color2A2A2A
    val valueText = Color999999
    fun viewActionColor() = ColorE6F400
    fun viewerCountText() = Color999999
    fun voiceNameColor() = ColorE6F400
    fun voteButtonBackground() = ColorE6F400
    val voteCountText = White
    fun votedChipBackground() = ColorE6F400
    fun w2() = Color999999
    fun walletButtonBorder() = Color333333
    fun walletButtonContainer() = ColorE6F400
    /**
     * warningColor holds the same value as error, but it is its own property, and warningColor()
     * reads only this one.
     */
    val warningColor = ColorFF5A5A
    fun warningColor() = warningColor
    fun whiteTextColor() = White
    fun y1() = Color999999
    fun y3() = Color999999
    fun z0() = Color999999
}
