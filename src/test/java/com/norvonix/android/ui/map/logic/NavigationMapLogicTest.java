/*
 * Saves a new NavigationMapLogic into a Bundle, loads that Bundle into another instance, and
 * expects isNormalNavigaion to read false when no navigation type was ever set.
 */
package com.norvonix.android.ui.map.logic;

import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The navigation's state as the map screen saves and restores it. */
@RunWith(RobolectricTestRunner.class)
public class NavigationMapLogicTest {

    @Test
    public void stateSavedBeforeANavigationTypeWasChosenIsRestored() {
        Bundle saved = new Bundle();
        new NavigationMapLogic().saveState(saved);

        NavigationMapLogic restored = new NavigationMapLogic();
        restored.loadState(saved);
        assertFalse(restored.isNormalNavigaion());
    }
}
