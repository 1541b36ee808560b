/*
 * Eight voucher categories as plain constants, with UNKNOWN listed last.
 */
package com.norvira.data.api.json;

public enum VoucherCategory {
    NORMAL,
    FREEBOX,
    REFERRAL,
    REFERRER,
    GOODWILL_GESTURE,
    AUTOMATIC,
    CLICK_AND_COLLECT,
    UNKNOWN
}
