/*
 * Checks that CursorWithDelete wraps a cursor, hides one row by its position and shifts the later
 * rows down.
 */
package com.norvonix.android.ui.faves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CursorWithDeleteTest {

    @Test
    public void hidesTheDeletedRow() {
        MatrixCursor faves = new MatrixCursor(new String[] {"_id", "name"});
        faves.addRow(new Object[] {"a", "Home"});
        faves.addRow(new Object[] {"b", "Work"});
        faves.addRow(new Object[] {"c", "Gym"});

        // Hides underlying row 1, "Work".
        Cursor shown = new FavoriteBaseDeleteAdapter.CursorWithDelete(faves, 1);

        assertEquals(2, shown.getCount());
        List<String> names = new ArrayList<>();
        // Position -1 is before the first row, so the loop starts at the first row.
        shown.moveToPosition(-1);
        while (shown.moveToNext()) {
            names.add(shown.getString(1));
        }
        assertEquals("[Home, Gym]", names.toString());
        // Of the three rows, only positions 0 and 1 remain.
        assertFalse(shown.moveToPosition(2));
        shown.moveToPosition(1);
        // Shown position 1 maps to underlying row 2, whose id is "c".
        assertEquals("c", shown.getString(0));
        shown.close();
    }
}
