/*
 * Three box categories, PRIMARY, SECONDARY and UNKNOWN, with no extra data.
 */
package com.norvira.data.api.json;

public enum BoxCategoryJson {
    PRIMARY,
    SECONDARY,
    UNKNOWN
}
