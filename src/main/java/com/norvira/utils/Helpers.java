package com.norvira.utils;

import com.norvira.data.api.json.BoxCategoryJson;
import com.norvira.data.api.json.SubscriptionDetail;

/**
 * Small helpers shared by several screens: a string builder started with a text, the ending of
 * such a builder, and a subscription's box category.
 */
public final class Helpers {
    private Helpers() {
    }

    public static StringBuilder stringBuilderOf(String start) {
        return new StringBuilder().append(start);
    }

    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static BoxCategoryJson categoryOf(SubscriptionDetail detail) {
        return detail.getBoxDetail().getBox().getCategory();
    }
}
