/*
 * Lays out item views on a fixed grid and tracks which cells are taken. addItem builds an icon or
 * widget view for a DragItem, places it with CellParams and marks its cells; removeItem undoes
 * that and deletes the item from LauncherAct's store. Measuring splits the space inside the
 * padding evenly into cells, and layout puts each child at its cell and span. Edit mode starts a
 * wobble on the children, chosen by their kind and width.
 */
package com.pelvatia.ioslauncherpro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.Comparator;

import home.AppIconView;
import model.DragItem;
import widgets.WidgetView;

/**
 * A grid of columns x rows cells inside its padding. Each child covers the cells of its
 * CellParams; occupied marks the cells that hold an item.
 */
public class CellLayout extends ViewGroup {
    public int columns = 4;
    public int rows = 1;
    public int cellWidth;
    public int cellHeight;
    /**
     * Indexed [column][row]. The starting size matches the default 4 by 1 grid, and setGridSize
     * replaces it.
     */
    public boolean[][] occupied = new boolean[4][1];
    public boolean inEditMode;
    public final Animation wobbleIcon, wobbleWidget, wobbleWidgetFull;

    public CellLayout(Context context, Animation wobbleIcon, Animation wobbleWidget, Animation wobbleWidgetFull) {
        super(context);
        this.wobbleIcon = wobbleIcon;
        this.wobbleWidget = wobbleWidget;
        this.wobbleWidgetFull = wobbleWidgetFull;
    }

    /** Sets the grid's size and marks every cell free. */
    public void setGridSize(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        // The old marks are dropped, so items already placed must be marked again with
        // setOccupied.
        occupied = new boolean[columns][rows];
        requestLayout();
    }

    /** Places a view for the item at its cells. */
    public View addItem(DragItem item, int page) {
        item.page = page;
        // Custom views and widgets become a WidgetView; every other type becomes an app icon.
        View view = item.type == DragItem.ItemType.CUSTOM_VIEW || item.type == DragItem.ItemType.WIDGET
                ? new WidgetView(getContext(), item) : new AppIconView(getContext(), item);
        // The tag carries the item, which removeItem and Desktop read back from the view.
        view.setTag(item);
        CellParams params = new CellParams(item.cellX, item.cellY, item.spanH, item.spanV);
        addView(view, params);
        // Nothing checks that the cells are free first; countOccupied can tell.
        setOccupied(true, params);
        if (inEditMode) view.startAnimation(wobbleFor(view));
        return view;
    }

    /** Frees the view's cells, removes it and deletes its item from the store. */
    public void removeItem(View view) {
        setOccupied(false, (CellParams) view.getLayoutParams());
        removeView(view);
        LauncherAct.homeStore.deleteItem((DragItem) view.getTag());
    }

    public void setOccupied(boolean value, CellParams params) {
        // Both loops clip the span to the grid, so a block that runs past an edge marks only its
        // cells inside. cellX 3 with spanX 2 on four columns touches column 3 only.
        for (int x = Math.max(0, params.cellX); x < Math.min(columns, params.cellX + params.spanX); x++) {
            for (int y = Math.max(0, params.cellY); y < Math.min(rows, params.cellY + params.spanY); y++) {
                occupied[x][y] = value;
            }
        }
    }

    /** The number of occupied cells in the given block. */
    public int countOccupied(int cellX, int cellY, int spanX, int spanY) {
        // Clipped like setOccupied. A 2 by 2 block over two taken cells returns 2, so 0 means the
        // whole block is free.
        int count = 0;
        for (int x = Math.max(0, cellX); x < Math.min(columns, cellX + spanX); x++) {
            for (int y = Math.max(0, cellY); y < Math.min(rows, cellY + spanY); y++) {
                if (occupied[x][y]) count++;
            }
        }
        return count;
    }

    /** The child that covers the cell, or null. */
    public View getViewAt(int cellX, int cellY) {
        // A linear scan where the first covering child wins. It reads the children's params, not
        // the occupied marks.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellParams p = (CellParams) child.getLayoutParams();
            if (cellX >= p.cellX && cellX < p.cellX + p.spanX && cellY >= p.cellY && cellY < p.cellY + p.spanY) {
                return child;
            }
        }
        return null;
    }

    public int cellToX(int cellX, int cellY) {
        // Uses cellWidth from the last measure, so it is 0 before the first measure. cellY is not
        // used.
        return getPaddingLeft() + cellX * cellWidth;
    }

    public int cellToY(int cellX, int cellY) {
        return getPaddingTop() + cellY * cellHeight;
    }

    public int getCellSpanH() {
        return columns;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    /** Wobbles every item but the given one (the item under the finger). */
    public void enterEditMode(View view) {
        inEditMode = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Passing null wobbles every child, which is how Desktop uses it for pages.
            if (child != view) child.startAnimation(wobbleFor(child));
        }
    }

    public void exitEditMode() {
        inEditMode = false;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).clearAnimation();
    }

    public Animation wobbleFor(View child) {
        if (child instanceof AppIconView) return wobbleIcon;
        // A widget as wide as the grid, such as spanX 4 on four columns, gets wobbleWidgetFull;
        // narrower widgets get wobbleWidget.
        return ((CellParams) child.getLayoutParams()).spanX == columns ? wobbleWidgetFull : wobbleWidget;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division drops the remainder: a width of 1000 with 20 padding on each side over
        // 4 columns gives cells of 240. columns and rows must not be 0.
        cellWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
        cellHeight = (height - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellParams p = (CellParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(p.spanX * cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(p.spanY * cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellParams p = (CellParams) child.getLayoutParams();
            int left = cellToX(p.cellX, p.cellY);
            int top = cellToY(p.cellX, p.cellY);
            child.layout(left, top, left + p.spanX * cellWidth, top + p.spanY * cellHeight);
            // The cell decides the place; a translation left by a move is dropped.
            child.setTranslationX(0);
            child.setTranslationY(0);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only CellParams are accepted. Anything else goes through generateLayoutParams and lands
        // at cell 0,0 with a 1 by 1 span.
        return p instanceof CellParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CellParams(0, 0, 1, 1);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellParams(0, 0, 1, 1);
    }

    public static class CellParams extends ViewGroup.LayoutParams {
        public int cellX, cellY, spanX, spanY;

        public CellParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }

    /** Orders views by their row, then their column. */
    public static class PositionComparator implements Comparator<View> {
        @Override
        public int compare(View a, View b) {
            CellParams pa = (CellParams) a.getLayoutParams();
            CellParams pb = (CellParams) b.getLayoutParams();
            // Row first, so cell (0,1) comes after (3,0).
            return pa.cellY != pb.cellY ? Integer.compare(pa.cellY, pb.cellY) : Integer.compare(pa.cellX, pb.cellX);
        }
    }
}
