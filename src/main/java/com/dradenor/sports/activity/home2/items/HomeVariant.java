/*
 * Exposes the home page type from the A/B test, together with the card ordering and the numeric
 * code tied to it. Each public method queries the test again instead of caching, so each result
 * reflects the assignment at the moment of the call.
 */
package com.dradenor.sports.activity.home2.items;

import kotlin.collections.CollectionsKt;

import com.dradenor.sports.utils.abtest.ABTestUtil;

import java.util.List;

public final class HomeVariant {
    /**
     * HomeItemProvider compares against this to pick the B-specific top card and image sets.
     */
    public static final String PAGE_TYPE_B = "B";
    public static final HomeVariant instance = new HomeVariant();

    private HomeVariant() {
    }

    // Home page layout variant assigned by the A/B test
    private final String fetchPageType() {
        return ABTestUtil.INSTANCE.getHomePageType();
    }

    public final String getPageType() {
        return fetchPageType();
    }

    public final List<Integer> getItemOrder() {
        String fetchPageType = fetchPageType();
        int hashCode = fetchPageType.hashCode();
        // Returns integer card identifiers in display order for each type; C lists six entries
        // where A and B list eight, and unknown types get an empty list.
        if (hashCode == 65) {
            if (fetchPageType.equals("A")) {
                return CollectionsKt.listOf(new Integer[]{1, 4, 9, 5, 6, 7, 100, 8});
            }
            return CollectionsKt.emptyList();
        } else if (hashCode == 66) {
            if (fetchPageType.equals("B")) {
                return CollectionsKt.listOf(new Integer[]{3, 4, 9, 6, 5, 7, 100, 8});
            }
            return CollectionsKt.emptyList();
        } else if (hashCode == 67) {
            if (fetchPageType.equals("C")) {
                return CollectionsKt.listOf(new Integer[]{2, 4, 9, 6, 7, 100});
            }
            return CollectionsKt.emptyList();
        } else {
            return CollectionsKt.emptyList();
        }
    }

    public final String getPageTypeCode() {
        String fetchPageType = fetchPageType();
        // Maps A, B and C to the strings 1, 2 and 3; any other type, including a matching hash
        // that fails equals, returns -1.
        int hashCode = fetchPageType.hashCode();
        if (hashCode != 65) {
            if (hashCode != 66) {
                return (hashCode == 67 && fetchPageType.equals("C")) ? "3" : "-1";
            }
            if (fetchPageType.equals("B")) {
                return "2";
            }
        } else if (fetchPageType.equals("A")) {
            return "1";
        }
        return "-1";
    }
}
