/*
 * Checks that AndroidUtil.getFormattedTime reports a parked time 15 days back as whole days.
 */
package com.norvonix.android.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {

    @Test
    public void fifteenDaysParkedReadInDays() {
        Application app = RuntimeEnvironment.getApplication();
        // The time PrefsHelper.saveLocationOfParkedCar stamps, 15 days back.
        app.getSharedPreferences(PrefsHelper.PREFS, Context.MODE_PRIVATE).edit()
                .putLong("SP_LAST_PARKED_TIME", System.currentTimeMillis() - 15 * 24 * 3600 * 1000L).commit();

        // 15 × 24 × 3600 × 1000 = 1,296,000,000 ms back, and commit writes the stamp before
        // getFormattedTime reads it.
        assertEquals("15 days", AndroidUtil.getFormattedTime(app));
    }
}
