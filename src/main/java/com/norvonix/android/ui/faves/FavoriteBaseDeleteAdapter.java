package com.norvonix.android.ui.faves;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.support.v4.widget.CursorAdapter;

/**
 * Base of list adapters whose rows can be deleted: the row goes from the list at once, through a
 * CursorWithDelete, while the deletion itself runs in processDelete.
 */
public abstract class FavoriteBaseDeleteAdapter extends CursorAdapter {

    /**
     * The row waiting for deletion, -1 for none.
     */
    protected int mDeletedPos = -1;

    public FavoriteBaseDeleteAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }

    protected abstract void processDelete(int pos, Cursor cursor);

    /**
     * Shows a cursor without one of its rows: positions from the hidden one on are shifted by one.
     */
    public static class CursorWithDelete extends CursorWrapper {
        private final int mHiddenPos;
        private int mPos = -1;

        public CursorWithDelete(Cursor cursor, int hiddenPos) {
            super(cursor);
            mHiddenPos = hiddenPos;
        }

        @Override
        public int getCount() {
            // This is one row fewer than the wrapped cursor, which assumes the hidden row exists
            // in it.
            return super.getCount() - 1;
        }

        @Override
        public int getPosition() {
            return mPos;
        }

        @Override
        public boolean moveToPosition(int position) {
            int count = getCount();
            // Clamped to -1..count, so the before-first and after-last states behave as on a plain
            // cursor.
            mPos = Math.max(-1, Math.min(position, count));
            if (mPos < 0 || mPos >= count) {
                // The wrapped cursor is parked before its first or after its last row too,
                // matching mPos.
                super.moveToPosition(mPos < 0 ? -1 : super.getCount());
                return false;
            }
            // Rows at or after the hidden one read one further down: with hiddenPos 2, position 2
            // reads row 3.
            return super.moveToPosition(mPos < mHiddenPos ? mPos : mPos + 1);
        }

        @Override
        public boolean move(int offset) {
            // Every move goes through moveToPosition, so mPos and the wrapped cursor stay in step.
            return moveToPosition(mPos + offset);
        }

        @Override
        public boolean moveToFirst() {
            return moveToPosition(0);
        }

        @Override
        public boolean moveToLast() {
            return moveToPosition(getCount() - 1);
        }

        @Override
        public boolean moveToNext() {
            return moveToPosition(mPos + 1);
        }

        @Override
        public boolean moveToPrevious() {
            return moveToPosition(mPos - 1);
        }

        @Override
        public boolean isFirst() {
            return mPos == 0 && getCount() > 0;
        }

        @Override
        public boolean isLast() {
            return mPos == getCount() - 1 && getCount() > 0;
        }

        @Override
        public boolean isBeforeFirst() {
            // An empty view is both before the first row and after the last one.
            return getCount() == 0 || mPos == -1;
        }

        @Override
        public boolean isAfterLast() {
            return getCount() == 0 || mPos == getCount();
        }
    }
}
