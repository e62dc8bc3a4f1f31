// Stand-in for TableView (evrencoskun, not served): a scrolling grid of the adapter's items. The top
// row holds the corner view and the column headers, each row below its row header and its cells.
// Every column is as wide as its widest view and every row as high as its highest. Clicks and long
// presses go to the ITableViewListener; sortColumn/sortRowHeader reorder the rows by content.
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractSorterViewHolder;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.listener.ITableViewListener;
import com.evrencoskun.tableview.sort.ISortableModel;
import com.evrencoskun.tableview.sort.SortState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TableView extends FrameLayout implements ITableView {

    private final Grid grid;
    private final RowLayout headerRow;
    private final RecyclerView columnHeaderView;
    private final ColumnHeaderAdapter columnHeaderAdapter = new ColumnHeaderAdapter();
    private AbstractTableAdapter adapter;
    private ITableViewListener tableViewListener;
    /** Width of each column; index 0 is the corner and row header column. */
    private int[] columnWidths = new int[1];
    private SortState[] columnSortStates = new SortState[0];
    private SortState rowHeaderSortState = SortState.UNSORTED;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        grid = new Grid(context);
        grid.setOrientation(LinearLayout.VERTICAL);

        headerRow = new RowLayout(context, true);
        columnHeaderView = new RecyclerView(context);
        columnHeaderView.setLayoutManager(new ColumnHeaderLayoutManager());
        columnHeaderView.setItemAnimator(null);
        columnHeaderView.setNestedScrollingEnabled(false);
        columnHeaderView.setAdapter(columnHeaderAdapter);
        headerRow.addView(new View(context));
        headerRow.addView(columnHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        grid.addView(headerRow, wrap());

        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        horizontal.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView vertical = new ScrollView(context);
        vertical.addView(horizontal, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(vertical, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setAdapter(AbstractTableAdapter tableAdapter) {
        adapter = tableAdapter;
        adapter.setTableView(this);
        View corner = adapter.onCreateCornerView();
        headerRow.removeViewAt(0);
        headerRow.addView(corner != null ? corner : new View(getContext()), 0);
        onDataSetChanged();
    }

    public AbstractTableAdapter getAdapter() {
        return adapter;
    }

    public void setTableViewListener(ITableViewListener listener) {
        tableViewListener = listener;
    }

    /** Columns here always fit their widest view, which is what false asks for. */
    public void setHasFixedWidth(boolean hasFixedWidth) {
    }

    @Override
    public SortState getRowHeaderSortingStatus() {
        return rowHeaderSortState;
    }

    @Override
    public void sortColumn(final int column, SortState sortState) {
        if (adapter == null || column < 0) {
            return;
        }
        Arrays.fill(columnSortStates, SortState.UNSORTED);
        if (column < columnSortStates.length) {
            columnSortStates[column] = sortState;
        }
        rowHeaderSortState = SortState.UNSORTED;
        final List<List<Object>> cells = adapter.getCellItems();
        sortRows(new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return compareContent(cellAt(cells.get(a), column), cellAt(cells.get(b), column));
            }
        }, sortState);
    }

    @Override
    public void sortRowHeader(SortState sortState) {
        if (adapter == null) {
            return;
        }
        Arrays.fill(columnSortStates, SortState.UNSORTED);
        rowHeaderSortState = sortState;
        final List<Object> rowHeaders = adapter.getRowHeaderItems();
        sortRows(new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return compareContent(contentOf(rowHeaders.get(a)), contentOf(rowHeaders.get(b)));
            }
        }, sortState);
    }

    /**
     * Hands the adapter sorted copies of its cell rows and row headers (UNSORTED keeps the order)
     * and shows them. The lists the caller gave setAllItems keep their order.
     */
    private void sortRows(Comparator<Integer> comparator, SortState sortState) {
        List<List<Object>> cells = adapter.getCellItems();
        List<Object> rowHeaders = adapter.getRowHeaderItems();
        if (sortState != SortState.UNSORTED) {
            Integer[] order = new Integer[cells.size()];
            for (int i = 0; i < order.length; i++) {
                order[i] = i;
            }
            Arrays.sort(order, sortState == SortState.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
            cells = reordered(cells, order);
            if (rowHeaders.size() == order.length) {
                rowHeaders = reordered(rowHeaders, order);
            }
        }
        adapter.setAllItems(adapter.getColumnHeaderItems(), rowHeaders, cells);
    }

    private static <T> List<T> reordered(List<T> list, Integer[] order) {
        List<T> sorted = new ArrayList<>(list.size());
        for (Integer index : order) {
            sorted.add(list.get(index));
        }
        return sorted;
    }

    private static Object cellAt(List<Object> row, int column) {
        return row == null || column >= row.size() ? null : contentOf(row.get(column));
    }

    private static Object contentOf(Object item) {
        return item instanceof ISortableModel ? ((ISortableModel) item).getContent() : item;
    }

    /** Numbers (also numeric text) by value, other values by their natural order or their text. */
    @SuppressWarnings("unchecked")
    private static int compareContent(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        Double x = asNumber(a);
        Double y = asNumber(b);
        if (x != null && y != null) {
            return Double.compare(x, y);
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    private static Double asNumber(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Called by the adapter when its items were set or changed: builds the rows again. */
    public void onDataSetChanged() {
        if (adapter == null) {
            return;
        }
        List<Object> rowHeaders = adapter.getRowHeaderItems();
        List<List<Object>> cells = adapter.getCellItems();
        int columns = adapter.getColumnHeaderItems().size();
        for (List<Object> row : cells) {
            columns = Math.max(columns, row == null ? 0 : row.size());
        }
        columnWidths = new int[columns + 1];
        if (columnSortStates.length != columns) {
            columnSortStates = new SortState[columns];
            Arrays.fill(columnSortStates, SortState.UNSORTED);
        }
        columnHeaderAdapter.notifyDataSetChanged();

        grid.removeViews(1, grid.getChildCount() - 1);
        int rows = Math.max(rowHeaders.size(), cells.size());
        for (int r = 0; r < rows; r++) {
            RowLayout row = new RowLayout(getContext(), false);
            if (r < rowHeaders.size()) {
                RecyclerView.ViewHolder holder = adapter.onCreateRowHeaderViewHolder(row, adapter.getRowHeaderItemViewType(r));
                adapter.onBindRowHeaderViewHolder((AbstractViewHolder) holder, rowHeaders.get(r), r);
                listen(holder, -1, r);
                row.addView(holder.itemView);
            } else {
                row.addView(new View(getContext()));
            }
            List<Object> rowCells = r < cells.size() ? cells.get(r) : null;
            for (int c = 0; rowCells != null && c < rowCells.size(); c++) {
                RecyclerView.ViewHolder holder = adapter.onCreateCellViewHolder(row, adapter.getCellItemViewType(c));
                adapter.onBindCellViewHolder((AbstractViewHolder) holder, rowCells.get(c), c, r);
                listen(holder, c, r);
                row.addView(holder.itemView);
            }
            grid.addView(row, wrap());
        }
    }

    /** Sends clicks on a view to the listener: a row header when column is -1, else a cell. */
    private void listen(final RecyclerView.ViewHolder holder, final int column, final int row) {
        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tableViewListener == null) {
                    return;
                }
                if (column < 0) {
                    tableViewListener.onRowHeaderClicked(holder, row);
                } else {
                    tableViewListener.onCellClicked(holder, column, row);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (tableViewListener == null) {
                    return false;
                }
                if (column < 0) {
                    tableViewListener.onRowHeaderLongPressed(holder, row);
                } else {
                    tableViewListener.onCellLongPressed(holder, column, row);
                }
                return true;
            }
        });
    }

    private void growColumn(int index, int width) {
        if (index < columnWidths.length && width > columnWidths[index]) {
            columnWidths[index] = width;
        }
    }

    private static int naturalSpec(int size) {
        return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    private static int exactSpec(int size) {
        return MeasureSpec.makeMeasureSpec(Math.max(0, size), MeasureSpec.EXACTLY);
    }

    /**
     * The rows, top to bottom. A row measured early may see a column widened by a later one, so
     * when a measure pass widened any column the rows are measured again.
     */
    private final class Grid extends LinearLayout {
        Grid(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int[] before = columnWidths.clone();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (!Arrays.equals(before, columnWidths)) {
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).forceLayout();
                }
                columnHeaderView.forceLayout();
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * One row: child i fills column i (0 being the header column). In the header row the second
     * child, the column header list, spans the other columns and sizes itself.
     */
    private final class RowLayout extends LinearLayout {
        private final boolean header;

        RowLayout(Context context, boolean header) {
            super(context);
            this.header = header;
            setOrientation(HORIZONTAL);
        }

        private boolean fillsColumn(int index) {
            return !(header && index == 1);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.measure(naturalSpec(lp.width), naturalSpec(lp.height));
                if (fillsColumn(i)) {
                    growColumn(i, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                }
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            int width = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int cellWidth = fillsColumn(i) && i < columnWidths.length ? columnWidths[i]
                        : child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                child.measure(exactSpec(cellWidth - lp.leftMargin - lp.rightMargin),
                        exactSpec(height - lp.topMargin - lp.bottomMargin));
                width += cellWidth;
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int x = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int left = x + lp.leftMargin;
                child.layout(left, lp.topMargin, left + child.getMeasuredWidth(), lp.topMargin + child.getMeasuredHeight());
                x = left + child.getMeasuredWidth() + lp.rightMargin;
            }
        }
    }

    /** Lays the column headers side by side, each as wide as its column. */
    private final class ColumnHeaderLayoutManager extends RecyclerView.LayoutManager {
        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public boolean isAutoMeasureEnabled() {
            return true;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            detachAndScrapAttachedViews(recycler);
            int count = state.getItemCount();
            View[] views = new View[count];
            int height = 0;
            for (int i = 0; i < count; i++) {
                View view = recycler.getViewForPosition(i);
                addView(view);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                view.measure(naturalSpec(lp.width), naturalSpec(lp.height));
                growColumn(i + 1, view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                views[i] = view;
            }
            if (!state.isMeasuring()) {
                height = Math.max(height, getHeight() - getPaddingTop() - getPaddingBottom());
            }
            int x = getPaddingLeft();
            for (int i = 0; i < count; i++) {
                View view = views[i];
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                int width = i + 1 < columnWidths.length ? columnWidths[i + 1]
                        : view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                view.measure(exactSpec(width - lp.leftMargin - lp.rightMargin),
                        exactSpec(height - lp.topMargin - lp.bottomMargin));
                int left = x + lp.leftMargin;
                int top = getPaddingTop() + lp.topMargin;
                layoutDecorated(view, left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                x += width;
            }
        }
    }

    /** Shows the adapter's column headers in the header row and sends their clicks on. */
    private final class ColumnHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return adapter == null ? 0 : adapter.getColumnHeaderItems().size();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getColumnHeaderItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return adapter.onCreateColumnHeaderViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            adapter.onBindColumnHeaderViewHolder((AbstractViewHolder) holder,
                    adapter.getColumnHeaderItems().get(position), position);
            if (holder instanceof AbstractSorterViewHolder) {
                SortState state = position < columnSortStates.length ? columnSortStates[position] : SortState.UNSORTED;
                ((AbstractSorterViewHolder) holder).onSortingStatusChanged(state);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tableViewListener != null) {
                        tableViewListener.onColumnHeaderClicked(holder, holder.getAdapterPosition());
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (tableViewListener == null) {
                        return false;
                    }
                    tableViewListener.onColumnHeaderLongPressed(holder, holder.getAdapterPosition());
                    return true;
                }
            });
        }
    }
}
