/*
 * Tag categories, MARKETING plus UNKNOWN, as plain constants.
 */
package com.norvira.data.api.json;

public enum TagCategory {
    MARKETING,
    UNKNOWN
}
