/*
 * Two referral states, DELIVERED and SENT, with no extra data.
 */
package com.norvira.data.api.json;

public enum ReferralState {
    DELIVERED,
    SENT
}
