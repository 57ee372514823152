/*
 * Grid adapter that builds plain TextViews in code, one cell per List_grid entry, each labelled
 * with getId() followed by 天. changeState records the tapped position and redraws the grid, so
 * only that cell uses the highlight colours.
 */
package com.altebex.rongran.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altebex.rongran.entity.List_grid;

import java.util.List;

/** One cell per renewal length, e.g. "7天"; the chosen cell is drawn in another colour. */
public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<List_grid> mList;
    /**
     * -1 means no cell is chosen, since no position equals it; every cell then uses the normal
     * colours.
     */
    private int selected = -1;

    public GridViewAdapter(Context context, List<List_grid> list) {
        mContext = context;
        mList = list;
    }

    public void changeState(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Only a new cell gets centred 16sp text and a 44dp
        // height, which is 132 px at density 3.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, mContext.getResources().getDisplayMetrics());
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        }
        tv.setText(mList.get(position).getId() + "天");
        // Both branches set the text colour and the background, so a recycled cell does not keep
        // the highlight from its old position.
        if (position == selected) {
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(Color.parseColor("#FED23D"));
        } else {
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        return tv;
    }
}
