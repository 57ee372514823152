/*
 * The state is the list, the index of the middle entry, and mMoveLen, the part of the drag in
 * pixels that has not yet become a whole step. onTouchEvent moves the index one row at a time and
 * keeps mMoveLen within half a row. onDraw places every item from these two values, and ACTION_UP
 * drops the offset and reports the item. Each row is one fifth of the view's height.
 */
package com.altebex.rongran.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.altebex.rongran.entity.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of texts with the chosen one in the middle, bigger and darker. Dragging moves
 * the choice; on release it settles on the nearest item and reports it.
 */
public class PickerScrollView extends View {
    /** Rows visible at once. */
    private static final int ROWS = 5;

    /**
     * setData replaces the list with the caller's own list. Setting it to null makes onDraw throw.
     */
    private List<Pickers> mDataList = new ArrayList<Pickers>();
    /**
     * setSelected takes any int. getSelected needs it to be within the list, and on an empty list
     * it throws.
     */
    private int mCurrentSelected;
    /**
     * Positive while dragging down. onTouchEvent keeps it between -h/2 and h/2.
     */
    private float mMoveLen;
    private float mLastDownY;
    /**
     * Tells a drag from a tap. It is set by any MOVE event, however small.
     */
    private boolean mMoved;
    private Paint mPaint;
    private onSelectListener mSelectListener;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<Pickers> datas) {
        mDataList = datas;
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        mCurrentSelected = selected;
        mMoveLen = 0;
        invalidate();
    }

    /** The entry in the middle. */
    public Pickers getSelected() {
        return mDataList.get(mCurrentSelected);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    private float itemHeight() {
        // The 1-pixel floor keeps h above zero before layout, when getHeight() is 0.
        return Math.max(getHeight() / (float) ROWS, 1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        // These two lines frame the middle row, half a row above and below the center.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, mPaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, mPaint);
        for (int i = 0; i < mDataList.size(); i++) {
            // With a height of 500, h is 100 and centerY is 250. For selected 2, item 3 and
            // mMoveLen -20, y = 250 + 100 - 20 = 330.
            float y = centerY + (i - mCurrentSelected) * h + mMoveLen;
            float dist = Math.abs(y - centerY);
            // Items farther than half the view plus one row from the center would be off screen,
            // so they are skipped.
            if (dist > centerY + h) {
                continue;
            }
            // 1 in the middle, falling to 0 two and a half rows away.
            float scale = Math.max(0f, 1f - dist / (h * 2.5f));
            // The text size goes from 0.5h at the center down to 0.3h, and the grey goes from 0x33
            // to 0x99. With dist 100 and h 100, scale is 0.6, the size is 42 and the grey is 91.
            mPaint.setTextSize(h * (0.3f + 0.2f * scale));
            int grey = (int) (0x99 - (0x99 - 0x33) * scale);
            mPaint.setColor(Color.rgb(grey, grey, grey));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // ascent is negative, so subtracting half of ascent + descent moves the baseline so
            // that the glyphs are centered on y.
            canvas.drawText(mDataList.get(i).getShowContent(), x, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mMoved = true;
                float h = itemHeight();
                // Only the movement since the previous event is added, because mLastDownY is
                // updated each time.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // Dragging down brings the previous item to the middle, dragging up the next one.
                while (mMoveLen > h / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= h;
                }
                // With h 100, a total of -130 becomes the next index and -30. The loops stop at
                // the ends of the list.
                while (mMoveLen < -h / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += h;
                }
                // At the first or last item the offset stops at half a row, so the wheel cannot be
                // dragged past the ends.
                mMoveLen = Math.max(-h / 2, Math.min(h / 2, mMoveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settling drops the offset and keeps the current index. The size check below
                // stops an empty list from being reported.
                mMoveLen = 0;
                invalidate();
                // A tap chooses nothing; only a drag reports the item it settled on.
                if (mMoved && mSelectListener != null && mCurrentSelected < mDataList.size()) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        // Returning true for every event keeps the MOVE and UP events coming to this view.
        return true;
    }

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }
}
