/*
 * Four states that a box week detail can take, with no extra data.
 */
package com.norvira.data.api.json;

public enum BoxWeekDetailState {
    AVAILABLE,
    PLANNED,
    SUSPENDED,
    UNAVAILABLE
}
