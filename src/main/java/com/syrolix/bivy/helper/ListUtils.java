/*
 * Sets a ListView's layout height to the total measured height of all its adapter rows plus
 * dividers, so the whole list shows at once; the variants then add a fixed number of pixels or a
 * percentage.
 */
package com.syrolix.bivy.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListUtils {
    public static void setDynamicHeight(ListView listView) {
        setDynamicHeight(listView, View.MeasureSpec.UNSPECIFIED);
    }

    public static void setDynamicHeightWithExtra(ListView listView, int extraPixels) {
        // Measures with an UNSPECIFIED width, then adds extraPixels to the computed height.
        setDynamicHeight(listView);
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        lp.height += extraPixels;
        listView.setLayoutParams(lp);
        listView.requestLayout();
    }

    public static void setDynamicHeightWithExtraPercent(ListView listView, float extraPercent) {
        // EXACTLY makes each row measure at the list's current width, so wrapped text counts
        // toward the height.
        setDynamicHeight(listView, View.MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        Float fpercent = 0.01f * extraPercent;
        Float height = 1.0f + fpercent;
        // A 10 percent extra on 300 pixels gives 1.1 × 300 = 330, then intValue truncates any
        // fraction.
        height = height * lp.height;
        lp.height = height.intValue();
        listView.setLayoutParams(lp);
        listView.requestLayout();
    }

    public static void setDynamicHeight(ListView listView, int specMode) {
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter the layout params stay unchanged.
        if (adapter == null) {
            return;
        }
        //get listview height
        int totalHeight = 0;
        // getWidth is 0 before the list has been laid out; with UNSPECIFIED the width is not a
        // constraint.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), specMode);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a new row for each position.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        //apply the summed height, including dividers, to the listview
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();

        // n rows have n - 1 dividers; 4 rows of 50 pixels with 2-pixel dividers give 206, and an
        // empty adapter gives 0.
        params.height = totalHeight + (dividerHeight * Math.max(0, adapter.getCount() - 1));

        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
