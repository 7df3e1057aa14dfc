/*
 * ViewGroup that places children left to right and wraps to a new row when the next child, with
 * its margins, would pass the right padding. onMeasure computes each child's rectangle, stores it
 * as that child's tag, groups children into Line rows in lineDesArray and sizes the view. onLayout
 * reads those tags, shifts each rectangle down by lineSpace times its row index, places the child
 * and clears lineDesArray, so every layout relies on a measure just before it. maxShowRow caps the
 * rows measured and laid out. With maxRowDisplay set and an expand listener registered, one row is
 * re-measured narrower and the listener receives where the last shown row ends.
 */
package com.milanix.devin.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.milanix.devin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 功能模块：流式布局
 */
public class FlowLayout extends ViewGroup {

    /**
     * Height passed to setMeasuredDimension in the last measure.
     */
    public int totalHeight;
    /**
     * Width passed to setMeasuredDimension in the last measure.
     */
    public int totalWidth;
    /**
     * 限制显示几行，0表示不隐藏，其他表示显示多少行
     */
    public int maxShowRow = 0;
    /**
     * 用于子控件获取，展示多少行
     */
    public int maxRowDisplay = 0;
    /**
     * Horizontal gap added after every child when the running x is advanced.
     */
    public float itemSpace = 0;
    /**
     * Vertical gap between rows, added in onLayout and when computing content height.
     */
    public float lineSpace = 0;
    /**
     * Only stored and returned in this class.
     */
    public int selectedMax = -1;
    /**
     * Maps row index to Line. onMeasure fills it and onLayout consumes and clears it; it is nulled
     * on detach and recreated on attach.
     */
    public volatile SparseArray<Line> lineDesArray = new SparseArray<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indexes 0, 1 and 2 of the styleable read item space, line space and the row cap. The
        // spacing defaults of 15 are used as raw pixels. maxRowDisplay is not read here, so the
        // expand logic needs setmMaxShowRow.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        maxShowRow = a.getInt(2, 0);
        itemSpace = a.getDimension(0, 15);
        lineSpace = a.getDimension(1, 15);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Rows from a previous pass are dropped so this pass rebuilds them from scratch.
        getLineDesArray().clear();
        int currentLineWidth = getPaddingLeft();
        int allChildHeight = getPaddingTop();
        // Height of the tallest child in the current row, margins included.
        int childViewMarginHeight = 0;
        Line lineDes = new Line();
        int lineIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            // Specs of 0 mean UNSPECIFIED with size 0, so each child takes its own preferred size
            // regardless of this view's width.
            measureChild(childAt, 0, 0);
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // The cast holds for children whose params come from the generateLayoutParams
            // overrides below.
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childAt.getLayoutParams();
            int childWidth = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin + measuredWidth;
            int childViewMaxHeight = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin + measuredHeight;
            //如果换行
            if (currentLineWidth + childWidth > widthSize - getPaddingRight()) {
                getLineDesArray().put(lineIndex, lineDes);
                //new一个新的
                lineDes = new Line();
                //重新换行
                lineIndex = lineIndex + 1;
                currentLineWidth = getPaddingLeft();
                // The finished row's height is added before the new row starts with this child's
                // height.
                allChildHeight = allChildHeight + childViewMarginHeight;
                childViewMarginHeight = childViewMaxHeight;
            } else {
                childViewMarginHeight = Math.max(childViewMarginHeight, childViewMaxHeight);
            }
            currentLineWidth += childWidth;
            // The child's slot begins where the running x stood before it; the left margin is
            // added inside that slot.
            int leftTopX = currentLineWidth - childWidth + marginLayoutParams.leftMargin;
            // The y value excludes row gaps; onLayout adds lineSpace per row later.
            int leftTopY = allChildHeight + marginLayoutParams.topMargin;
            int rightBottomX = currentLineWidth - marginLayoutParams.rightMargin;
            // The bottom uses this child's own height, so shorter children sit at the top of a
            // taller row.
            int rightBottomY = allChildHeight + childViewMaxHeight - marginLayoutParams.bottomMargin;
            Rect rect = new Rect(leftTopX, leftTopY, rightBottomX, rightBottomY);
            // The Rect tag carries the position to onLayout and replaces any other tag the child
            // held.
            childAt.setTag(rect);
            lineDes.lineHeight = childViewMarginHeight;
            lineDes.views.add(childAt);
            currentLineWidth = (int) (currentLineWidth + itemSpace);
            // The last child commits the final row. With no children nothing is stored and the
            // array stays empty.
            if (i == getChildCount() - 1) {
                getLineDesArray().put(lineIndex, lineDes);
            }
        }

        /* 设置扩展展示view的位置 */
        if (maxRowDisplay != 0 && expandedViewLayoutListener != null) {
            if (getLineDesArray().size() > maxRowDisplay) {
                Line expandLine = null;
                List<View> expandViews = new ArrayList<>();

                // The re-measured row is the very last row when expandLastRow is true, otherwise
                // the last visible row, maxRowDisplay - 1.
                if (expandLastRow) {
                    expandLine = getLineDesArray().get(lineIndex);
                    if (expandLine != null) {
                        expandViews = getLineDesArray().get(lineIndex).views;
                    }
                } else {
                    expandLine = getLineDesArray().get(maxRowDisplay - 1);
                    if (expandLine != null) {
                        expandViews = getLineDesArray().get(maxRowDisplay - 1).views;
                    }
                }

                int expandedCurrentLineWidth = getPaddingLeft();
                if (expandLine != null) {
                    if (expandViews != null && expandViews.size() > 0) {
                        int size = expandViews.size();
                        for (int i = 0; i < size; i++) {
                            View view = expandViews.get(i);
                            if (view != null) {
                                // Children are re-measured with width reduced by
                                // expandedViewWidth, using the parent's width mode. Only the left
                                // and right of their Rects change; top and bottom from the first
                                // pass stay.
                                int wms = MeasureSpec.makeMeasureSpec(widthSize - expandedViewWidth, widthMode);
                                measureChild(view, wms, heightMeasureSpec);

                                int measuredWidth = view.getMeasuredWidth();
                                int measuredHeight = view.getMeasuredHeight();
                                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
                                int childWidth = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin + measuredWidth;
                                int childViewMaxHeight = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin + measuredHeight;

                                // The running x restarts at the left padding for this re-measured
                                // row.
                                expandedCurrentLineWidth += childWidth;
                                Rect rectp = (Rect) view.getTag();

                                int leftTopX = expandedCurrentLineWidth - childWidth + marginLayoutParams.leftMargin;
                                int rightBottomX = expandedCurrentLineWidth - marginLayoutParams.rightMargin;
                                if (rectp != null) {
                                    rectp.left = leftTopX;
                                    rectp.right = rightBottomX;
                                }
                                view.setTag(rectp);

                                expandedCurrentLineWidth = (int) (expandedCurrentLineWidth + itemSpace);
                            }
                        }
                    }
                }
            }
        }


        HashMap<String, Integer> sizeMap = new HashMap<>();
        // For a single row this is the end of the last child, without its trailing itemSpace; the
        // example above with only two children gives 240 - 15 = 225. With more rows the full spec
        // width is used.
        sizeMap.put("allChildWidth", lineIndex == 0 ? (int) (currentLineWidth - itemSpace) : widthSize);
        // Sum of all completed rows, plus the last row's height, plus the bottom padding.
        sizeMap.put("allChildHeight", allChildHeight + childViewMarginHeight + getPaddingBottom());
        int measuredWidth = widthSize;
        int measuredHeight = heightSize;
        this.totalWidth = measuredWidth;
        this.totalHeight = measuredHeight;
        // Only WRAP_CONTENT uses content size; any other setting takes the spec size whatever its
        // mode.
        if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
            this.totalWidth = sizeMap.get("allChildWidth");
        }
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            this.totalHeight = sizeMap.get("allChildHeight");
            // n rows get n - 1 gaps. For example, 3 rows of 40 with no padding and lineSpace 15
            // give 120 + 30 = 150.
            if (this.lineDesArray.size() > 1) {
                this.totalHeight = (int) (this.totalHeight + (this.lineDesArray.size() - 1) * lineSpace);
            }
        }
        // This replaces the height computed above even when the height is not WRAP_CONTENT. For
        // example, 5 rows of 40, maxShowRow 2, lineSpace 15 and no padding give 40 + 40 + 15 = 95.
        if (maxShowRow != 0 && this.lineDesArray != null && this.lineDesArray.size() > 0) {
            //只测量几行的高度
            totalHeight = getPaddingTop();
            int size = this.lineDesArray.size();
            int maxLineSize = Math.min(size, maxShowRow);
            for (int i = 0; i < maxLineSize; i++) {
                Line line = this.lineDesArray.get(i);
                totalHeight += line.lineHeight;
            }
            totalHeight += getPaddingBottom();
            if (maxLineSize > 1) {
                totalHeight = (int) (totalHeight + (maxLineSize - 1) * lineSpace);
            }
        }
        setMeasuredDimension(totalWidth, totalHeight);
    }

    /**
     * These overrides give children MarginLayoutParams, which onMeasure casts to.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Synchronized accessor returning the live array, not a copy.
     */
    public synchronized SparseArray<Line> getLineDesArray() {
        return lineDesArray;
    }

    public float getmItemSpace() {
        return itemSpace;
    }

    public float getmLineSpace() {
        return lineSpace;
    }

    public int getmMaxShowRow() {
        return maxShowRow;
    }

    public int getmSelectedMax() {
        return selectedMax;
    }

    @Override
    public void onAttachedToWindow() {
        // Recreates the array that onDetachedFromWindow nulled, before the next measure needs it.
        if (this.lineDesArray == null) {
            this.lineDesArray = new SparseArray<>();
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        lineDesArray.clear();
        lineDesArray = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // A non-positive maxShowRow lays out every row. Rows past the cap are not laid out at all.
        int rows;
        if (maxShowRow > 0) {
            rows = Math.min(getLineDesArray().size(), maxShowRow);
        } else {
            rows = getLineDesArray().size();
        }

        int allRows = getLineDesArray().size();
        int index = 0;
        for (int i = 0; i < rows; i++) {
            List<View> views = getLineDesArray().get(i).views;
            int size = views.size();
            for (int j = 0; j < size; j++) {
                View childAt = views.get(j);
                Rect rectp = (Rect) childAt.getTag();
                // Shifts row i down by i × lineSpace, so row 2 with a gap of 15 moves 30 px; the
                // float result is truncated to int. The Rect is modified in place.
                rectp.top += lineSpace * i;
                rectp.bottom += lineSpace * i;
                childAt.layout(rectp.left, rectp.top, rectp.right, rectp.bottom);
                // Every laid-out child is forced visible.
                childAt.setVisibility(VISIBLE);

                // Lines hold children in child order, so index equals the child's position among
                // all children.
                if (this.childLayoutListener != null) {
                    this.childLayoutListener.onChildLayout(index);
                }
                index++;

                // On the last child of the last laid-out row, that child's right edge and shifted
                // top go to the expand listener.
                if (i + 1 == rows && j == size - 1) {
                    if (maxRowDisplay != 0) {
                        if (expandedViewLayoutListener != null && allRows > maxRowDisplay) {
                            //当前是最后一行 则回调
                            expandedViewLayoutListener.onExpandedLayout(rectp.right, rectp.top, expandLastRow);
                        }
                    }
                }
            }
        }
        // Clearing means an onLayout with no new onMeasure places nothing and never shifts the
        // same Rect twice.
        getLineDesArray().clear();
    }
    
    public void setChildLayoutListener(ChildLayoutListener listener){
        this.childLayoutListener = listener;
    }

    public void setExpandedViewLayout(ExpandedLayoutListener listener) {
        this.expandedViewLayoutListener = listener;
        // invalidate only redraws; the listener is first used in the next measure pass that
        // something else triggers.
        invalidate();
    }

    /**
     * 展开view的宽度 padding 设置宽度
     *
     * @param width
     */
    public void setExpandedViewWidth(int width) {
        // Like the listener setter, this affects only the next measure; invalidate alone does not
        // request one.
        this.expandedViewWidth = width;
        invalidate();
    }

    /**
     * 设置item之间的间隔
     *
     * @param space space
     */
    public void setmItemSpace(float space) {
        this.itemSpace = space;
        invalidate();
        // Layout is requested so the rectangles are recomputed with the new gap.
        requestLayout();
    }

    /**
     * 设置行之间的间隔
     *
     * @param space space
     */
    public void setmLineSpace(float space) {
        this.lineSpace = space;
        invalidate();
        requestLayout();
    }

    /**
     * 限制显示几行
     *
     * @param maxShowRow maxShowRow
     */
    public void setmMaxShowRow(int maxShowRow) {
        this.maxShowRow = maxShowRow;
        // Sets both the row cap used in measure and layout and the maxRowDisplay that turns on the
        // expand-view logic.
        this.maxRowDisplay = maxShowRow;
        invalidate();
        requestLayout();
    }

    public void setmSelectedMax(int selectedMax) {
        // Stored without triggering any redraw or layout.
        this.selectedMax = selectedMax;
    }

    /**
     * 描述：每一行view的集合
     *
     */
    public class Line {
        /**
         * Children of this row in child order.
         */
        public List<View> views = new ArrayList<>();
        /**
         * Tallest child in the row including vertical margins.
         */
        public int lineHeight;
    }

    /**
     * Width taken away from the available width when the expand row is re-measured.
     */
    public int expandedViewWidth = 0;
    /**
     * 为 true 时以最后一行作为展开行
     */
    public boolean expandLastRow = false;

    /**
     * Gets the end of the last shown row and the expandLastRow flag from onLayout.
     */
    public ExpandedLayoutListener expandedViewLayoutListener;

    public interface ExpandedLayoutListener {
        /**
         * Receives the right edge and top of the last placed child, plus expandLastRow.
         */
        void onExpandedLayout(int left, int top, boolean expand);
    }

    /**
     * Called once for each laid-out child with its running index.
     */
    public ChildLayoutListener childLayoutListener;
    public interface ChildLayoutListener{
        void onChildLayout(int index);
    }
}
