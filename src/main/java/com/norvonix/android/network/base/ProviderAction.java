/*
 * Tags a delivered result as fresh data or as restored earlier state.
 */
package com.norvonix.android.network.base;

public enum ProviderAction {
    NEW_DATA,
    RESTORE_STATE;
}
