/*
 * FrameLayout that arranges its children as a square grid with maxLine cells per side, each cell
 * an equal share of the padded width. idiomItems supplies each child's word, state and grid
 * position by child index. onLayout styles each FontTextFrame cell by its state, tags it with its
 * index and places it with posY counted from the bottom. highlightGroup uses groupIndexMap to mark
 * a group solved once every cell shows text, and setCurrentSelect and getCurrentAnswerWord share
 * currentIndex. itemViews is rebuilt on every measure, so the methods that index it need a measure
 * pass first.
 */
package com.milanix.devin.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.milanix.devin.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.view.FontTextFrame;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: 功能模块：成语布局
 */
public class IdiomContainer extends FrameLayout {
    //7行，每行7个
    public int maxLine = 7;

    /**
     * Must hold at least as many entries as there are children, because onLayout reads
     * idiomItems.get(i) for each child.
     */
    public ArrayList<IdiomItem> idiomItems = new ArrayList<>();

    /**
     * FontTextFrame children in child order, rebuilt on each measure.
     */
    public ArrayList<FontTextFrame> itemViews = new ArrayList<>();

    public ArrayList<String> idioms = new ArrayList<>();
    public ArrayList<Integer> answers = new ArrayList<>();
    /**
     * Maps a group number to cell indexes shared by itemViews and idiomItems.
     */
    public HashMap<Integer, ArrayList<Integer>> groupIndexMap = new HashMap<>();

    public SuccessListener successListener;

    /**
     * Made visible again when a wrong cell is clicked.
     */
    public View lastWrongOption;

    /**
     * Index of the current cell, set by a click on a wrong cell or by setCurrentSelect and read by
     * getCurrentAnswerWord.
     */
    public int currentIndex;

    public IdiomContainer(@NonNull Context context) {
        super(context);
    }

    public IdiomContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IdiomContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxLine(int line) {
        // No layout is requested, so the new size applies at the next measure.
        maxLine = line;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        final int count = getChildCount();
        // Without clearing, repeated measures would append the same children again and shift the
        // indexes.
        itemViews.clear();//每次都需要排列一次，不能累加
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof FontTextFrame) {
                itemViews.add((FontTextFrame) child);
            }

            // For example, width 700 with no padding and maxLine 7 gives 100 px cells. Integer
            // division drops any remainder.
            int childWidthSpec = MeasureSpec.makeMeasureSpec((width - getPaddingLeft() - getPaddingRight()) / maxLine, MeasureSpec.EXACTLY);
            // The same spec is used for height, so every cell is square.
            child.measure(childWidthSpec, childWidthSpec);
        }
        // The container is square at its spec width; the height spec is ignored.
        setMeasuredDimension(width, width);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // FrameLayout positions children first; the loop then moves each one to its grid cell.
        super.onLayout(changed, l, t, r, b);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // The click handler reads this tag back as the cell's index.
            view.setTag(i);
            final IdiomItem item = idiomItems.get(i);
            if (view instanceof FontTextFrame) {
                // State 0 is plain with dark text and state 1 is solved with white text. States 2
                // to 4 clear the text with blank, wrong and current backgrounds. Any other value
                // keeps the previous look.
                switch (item.state) {
                    case 0: {
                        view.setBackgroundResource(R.mipmap.cell_plain);
                        ((FontTextFrame) view).titleView.setText(item.word);
                        ((FontTextFrame) view).titleView.setTextColor(0xff442d11);
                    }
                    break;

                    case 1: {
                        view.setBackgroundResource(R.mipmap.cell_solved);
                        ((FontTextFrame) view).titleView.setText(item.word);
                        ((FontTextFrame) view).titleView.setTextColor(0xffffffff);
                    }
                    break;

                    case 2: {
                        view.setBackgroundResource(R.mipmap.cell_blank);
                        ((FontTextFrame) view).titleView.setText("");
                    }
                    break;

                    case 3: {
                        view.setBackgroundResource(R.mipmap.cell_wrong);
                        ((FontTextFrame) view).titleView.setText("");
                        ((FontTextFrame) view).titleView.setTextColor(0xffc7291a);
                    }
                    break;

                    case 4: {
                        view.setBackgroundResource(R.mipmap.cell_current);
                        ((FontTextFrame) view).titleView.setText("");
                    }
                    break;
                }
                // Acts only on state 3: it shows lastWrongOption, makes the cell current and gives it
                // the state 4 background, while item.state stays 3.
                view.setOnClickListener(v -> {
                    if (item.state == 3) {
                        if (lastWrongOption != null) {
                            lastWrongOption.setVisibility(View.VISIBLE);
                        }
                        currentIndex = (int) v.getTag();
                        v.setBackgroundResource(R.mipmap.cell_current);
                        ((FontTextFrame) v).titleView.setText("");
                    }
                });
            }

            final int childWidth = view.getMeasuredWidth();
            // posX counts from the left and posY from the bottom. With maxLine 7 and 100 px cells,
            // posY 0 gives a top of paddingTop + 600.
            final int actualLeft = getPaddingLeft() + childWidth * item.posX;
            final int actualTop = getPaddingTop() + childWidth * (maxLine - item.posY - 1);
            view.layout(actualLeft, actualTop, actualLeft + childWidth, actualTop + childWidth);
        }
    }

    /**
     * 功能描述: 设置选中结果监听
     *
     * @param listener listener
     * @return void
     */
    public void setSuccessListener(SuccessListener listener) {
        this.successListener = listener;
    }

    /**
     * Unknown groups are ignored. The group changes only if every cell has text and vibrate is
     * true; then each cell gets the solved look, state 1 and a zoom. The ani view zooms whenever
     * vibrate is true, even for an incomplete group.
     */
    public final void highlightGroup(final int group, boolean vibrate, View ani) {
        ArrayList<Integer> list = groupIndexMap.get(group);
        if (list == null) {
            return;
        }
        //成语组的每个item都不能为空，如果为空，则不显示高亮

        boolean isHighlight = true;
        for (int num : list) {
            // Indexes into itemViews, so a measure must already have filled it.
            if (TextUtils.isEmpty(itemViews.get(num).titleView.getText())) {
                isHighlight = false;
                break;
            }
        }
        if (isHighlight) {
            for (int j = 0; j < list.size(); j++) {
                final int jj = list.get(j);
                FontTextFrame view = itemViews.get(jj);
                IdiomItem item = idiomItems.get(jj);
                if (vibrate) {
                    view.setBackgroundResource(R.mipmap.cell_solved);
                    ((FontTextFrame) view).titleView.setTextColor(0xffffffff);
                    item.state = 1;
                    YoYo.with(Techniques.ZoomIn).duration(300).playOn(view);
                }
            }
        }
        if (vibrate) {
            YoYo.with(Techniques.ZoomIn).duration(300).playOn(ani);
        }
    }

    public String getCurrentAnswerWord() {
        // Returns the word of the current cell, whatever its state.
        IdiomItem item = idiomItems.get(currentIndex);
        return item.word;
    }

    public void setCurrentSelect(int currentIndex) {
        this.currentIndex = currentIndex;
        // If the view exists only its background changes and the item's state stays the same.
        // Before the first measure itemViews is empty, so the item gets state 4 and onLayout draws
        // it as current.
        if (itemViews.size() - 1 >= currentIndex) {
            itemViews.get(currentIndex).setBackgroundResource(R.mipmap.cell_current);
        } else {
            IdiomItem item = idiomItems.get(currentIndex);
            item.state = 4;
            requestLayout();
        }
    }

    public interface SuccessListener {
    }
}
