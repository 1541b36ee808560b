/*
 * Three customer states, inactive, active and canceled, as plain constants.
 */
package com.norvira.data.api.json;

public enum CustomerState {
    INACTIVE,
    ACTIVE,
    CANCELED
}
