/*
 * Reads the home list's view types from HomeVariant on every access.
 */
package com.dradenor.sports.activity.home2.items

/**
 * View types the home list accepts, in the order of the current A/B page type.
 */
object HomeItemOrder {
    val supportedViewTypes: List<Int>
        get() = HomeVariant.instance.itemOrder
}
