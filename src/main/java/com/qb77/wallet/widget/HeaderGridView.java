/*
 * Wraps the adapter given to setAdapter in a HeaderAdapter that puts the header views before the
 * items and pads each header row with blank cells, so every header fills a row and the items start
 * on a fresh one. The column count kept by setNumColumns and the header list are read on every
 * adapter call, so headers must be added and the column count set before the grid asks for views.
 * FullWidthLayout holds a header and measures it at the grid's inner width instead of one cell's
 * width.
 */
package com.qb77.wallet.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView whose header views each take a whole row; a row of N columns holds the header and
 * N-1 empty cells, so item positions start after headers x columns.
 */
public class HeaderGridView extends GridView {

    private final List<View> mHeaderViews = new ArrayList<>();
    /**
     * Columns as last set through setNumColumns, never below 1; headerCells and the position
     * arithmetic in getView depend on it.
     */
    private int mColumns;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        mHeaderViews.add(v);
    }

    @Override
    public void setNumColumns(int numColumns) {
        // A value below 1, such as auto-fit, counts as one column here, while the grid itself
        // still gets the value it was given.
        mColumns = Math.max(numColumns, 1);
        super.setNumColumns(numColumns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unwrapped, so the grid can still be cleared.
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    private class HeaderAdapter implements ListAdapter {
        private final ListAdapter mAdapter;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        /**
         * Example: 2 headers in a 3-column grid take 6 cells, so the wrapped adapter's item 0 sits
         * at grid position 6.
         */
        private int headerCells() {
            return mHeaderViews.size() * mColumns;
        }

        @Override
        public int getCount() {
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header and blank cells have no item and report id -1; later positions are shifted
            // back by headerCells before they reach the wrapped adapter.
            return position < headerCells() ? null : mAdapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : mAdapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return mAdapter.getView(position - headerCells(), convertView, parent);
            }
            // Each header owns mColumns consecutive positions: with 3 columns, positions 3, 4 and
            // 5 belong to header 1, where position 3 shows it and 4 and 5 are blanks.
            View header = mHeaderViews.get(position / mColumns);
            if (position % mColumns != 0) {
                // A blank cell takes the header's current height as its minimum so the row lines
                // up; before the header has been laid out that height is 0.
                View empty = new View(getContext());
                empty.setMinimumHeight(header.getHeight());
                return empty;
            }
            // A header that is already wrapped comes back in its existing row, since a view can
            // have only one parent and adding it to a second would throw.
            if (header.getParent() instanceof FullWidthLayout) {
                return (View) header.getParent();
            }
            FullWidthLayout row = new FullWidthLayout(getContext());
            row.addView(header);
            return row;
        }

        @Override
        public int getItemViewType(int position) {
            // Header positions report the header-or-footer type, which AbsListView does not
            // recycle, so a header row is never handed to the wrapped adapter as a convertView.
            return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : mAdapter.getItemViewType(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header and blank cells cannot be clicked, so not every item is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && mAdapter.isEnabled(position - headerCells());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its data changes reach the grid.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }

    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid would measure the child at one column's width; forcing an exact width of
            // the grid minus its padding lets the header span the row, while the height stays as
            // the grid asks.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
