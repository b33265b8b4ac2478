package com.dradenor.jump.viewmodel.ext

import com.dradenor.jump.viewmodel.ui.ViewUtilsKt

/** px of a dp value. */
fun Number.dp2px(): Int = ViewUtilsKt.dpToPx(this)
