/*
 * Binds index-aligned lists of hourly temperature, precipitation chance, weather type, timestamp
 * and linked weekday position into the columns of a horizontal RecyclerView. Each column draws one
 * segment of a temperature line. getHourlyTempTopPadding places a column's temperature by scaling
 * it between the list's min and max over the screen height left below fixed header and chart
 * sizes. The min and max are recomputed when the data-set observer fires. Each holder listens for
 * layout changes of its column, then bolds and underlines the matching weekday tab in a separate
 * scroll view and animates that view to center the tab.
 */
package com.syrolix.bivy.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.component.ObservableHorizontalScrollView;
import com.syrolix.bivy.helper.DeviceHelper;
import com.syrolix.bivy.view.HourlyGraphView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WeatherHourlyRecyclerViewAdapter extends RecyclerView.Adapter<WeatherHourlyRecyclerViewAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<Integer> mTemps;
    private List<Integer> mPrecChances;
    private List<String> mWeatherTypes;
    private List<Long> mDateTimes;
    /**
     * Per-hour index of the weekday tab the hour belongs to, used as the view tag looked up in
     * mWeekdayScrollView.
     */
    private List<Integer> mLinkedHourlyPositions;
    private LinearLayoutManager mLayoutManager;
    private ObservableHorizontalScrollView mWeekdayScrollView;
    /**
     * Starts at -1 so the first computed scroll target always differs and animates.
     */
    private int mLeftPxScrollTo = -1;
    /**
     * Number of weekday tabs, set by getWeekDaysCount; bounds the tag loop that resets every tab.
     */
    private int mMaxWeekDays = 0;
    private int mWidth;


    /**
     * These starting bounds stay in use until the observer's onChanged runs.
     */
    private int minTemp = 200;
    private int maxTemp = -100;

    public WeatherHourlyRecyclerViewAdapter(Context context, ObservableHorizontalScrollView weekdayScrollView, List<Integer> temps, List<Integer> precChances, List<String> weatherTypes, List<Long> dateTimes, List<Integer> linkedHourlyPositions) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mTemps = temps;
        this.mPrecChances = precChances;
        this.mWeatherTypes = weatherTypes;
        this.mDateTimes = dateTimes;
        this.mLinkedHourlyPositions = linkedHourlyPositions;
        this.mWeekdayScrollView = weekdayScrollView;
        // onChanged is called for notifyDataSetChanged, not for item-range notifications, so min,
        // max and the weekday count refresh only on a full data change.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The scan starts from these bounds, e.g. temps 10, 18, 14 give minTemp 10 and
                // maxTemp 18.
                maxTemp = -50;
                minTemp = 150;
                for(int temp : mTemps){
                    if(temp > maxTemp){
                        maxTemp = temp;
                    }
                    if(temp < minTemp){
                        minTemp = temp;
                    }
                }
                // Called for its side effect on mMaxWeekDays; the return value is ignored.
                getWeekDaysCount();
            }
        });

        // Screen width is read once here and later divided by the column count to size every
        // column.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
    }

    /**
     * Example: with 600 px available, min 10, max 18 and temp 14, the padding is 600 * 4 / 8 =
     * 300; the max temperature gets 0, the min gets the full 600, and an empty range gives 0.
     */
    public static int getHourlyTempTopPadding(Context context, int minTemp, int maxTemp, int temp) {
        TypedValue tv = new TypedValue();
        // The dimen is read as a float through TypedValue with references resolved, then truncated
        // to int.
        context.getResources().getValue(R.dimen.weather_hourly_graph_magic_padding, tv, true);
        int magicPadding = (int)tv.getFloat();
        int precBottomPadding = (int)DeviceHelper.INSTANCE.dp2px(context,18);

        int devicePadding = 0;
        // Status bar height comes from the platform's own dimen; if the identifier is not found
        // the padding stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            devicePadding = context.getResources().getDimensionPixelSize(resourceId);
        }

        // Sum of every fixed-height band above and below the graph; the chart height is counted
        // twice, for two chart rows.
        int height  = devicePadding + context.getResources().getDimensionPixelSize(R.dimen.weather_header_height)
                + context.getResources().getDimensionPixelSize(R.dimen.weather_curtemp_curweather_height)
                + context.getResources().getDimensionPixelSize(R.dimen.weather_curchart_each_height)
                + context.getResources().getDimensionPixelSize(R.dimen.weather_curchart_each_height)
                + context.getResources().getDimensionPixelSize(R.dimen.weather_weekday_height)
                + context.getResources().getDimensionPixelSize(R.dimen.weather_hourly_time_height)
                + context.getResources().getDimensionPixelSize(R.dimen.weather_hourly_icon_height)
                + context.getResources().getDimensionPixelSize(R.dimen.weather_hourly_prec_height)
                + magicPadding
                + precBottomPadding;

        int availabledPx = context.getResources().getDisplayMetrics().heightPixels - height;
        int tempRange = maxTemp - minTemp;
        int topPadding = 0;
        if(tempRange!=0){
            // Casting to double keeps the fraction (maxTemp - temp) / tempRange from being
            // truncated by integer division before scaling.
            topPadding = (int) ((double) availabledPx * (maxTemp - temp) / tempRange);
        }

        return topPadding;
    }

    @Override
    public int getItemCount() {
        return mTemps.size();
    }

    /**
     * Counts runs of adjacent timestamps whose "WEEEE" format (week of month plus day name,
     * default locale and time zone) differs, e.g. Mon 1 AM, Mon 2 AM, Tue 1 AM gives 2; an empty
     * list gives 0, and a null list returns 0 without updating mMaxWeekDays.
     */
    public int getWeekDaysCount(){
        if(mDateTimes != null){
            int maxWeeks = 0;
            for(int i = 0; i < mDateTimes.size(); i++){
                SimpleDateFormat formatter = new SimpleDateFormat("WEEEE");
                if(i == 0){
                    maxWeeks++;
                    continue;
                }else {
                    if(!formatter.format(mDateTimes.get(i)).equals(formatter.format(mDateTimes.get(i-1)))){
                        maxWeeks++;
                    }
                }
            }
            mMaxWeekDays = maxWeeks;
            return maxWeeks;
        }

        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires a LinearLayoutManager; onLayoutChange reads it to find the first
        // visible item.
        mLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        int curTemp = mTemps.get(position);
        int precChance = mPrecChances.get(position);
        String weatherType = mWeatherTypes.get(position);
        Long timestamp = mDateTimes.get(position);
        int linkedHourlyPosition = mLinkedHourlyPositions.get(position);

        // Neighbour paddings let the graph view join this column's point to the adjacent ones; at
        // either end the missing neighbour reuses this column's own padding.
        int topPadding = getHourlyTempTopPadding(mContext, minTemp, maxTemp, curTemp);
        int prevPadding = topPadding;
        if(position > 0){
            prevPadding = getHourlyTempTopPadding(mContext, minTemp, maxTemp, mTemps.get(position - 1));
        }

        int nextPadding = topPadding;
        if(position < getItemCount() - 1){
            nextPadding = getHourlyTempTopPadding(mContext, minTemp, maxTemp, mTemps.get(position + 1));
        }

        holder.mHourlyGraphView.setmPrevPadding(prevPadding);
        holder.mHourlyGraphView.setmPadding(topPadding);
        holder.mHourlyGraphView.setmNextPadding(nextPadding);

        // The graph view and the temperature label get the same top padding so the label sits at
        // the point's height.
        holder.mHourlyGraphView.setPadding(0, topPadding, 0, 0);
        holder.mTemp.setPadding(0,topPadding,0,0);
        holder.mTemp.setText(Integer.toString(curTemp) + "°");
        holder.mPrecChance.setText(Integer.toString(precChance) + "%");
        // Formats the hour such as "3 PM", in the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("h a");
        String dateString = formatter.format(new Date(timestamp));
        holder.mTime.setText(dateString);
        // The linked tab index is kept as text so the holder's layout listener can parse it back
        // later.
        holder.mLinkedHourlyPosition.setText(Integer.toString(linkedHourlyPosition));

        holder.mWeatherType.setImageResource(getWeatherIcon(weatherType));
    }

    /**
     * The icon of a weather type, for the hourly rows and WeatherActivity's current conditions.
     */
    public static int getWeatherIcon(String weatherType) {
        // Stripping "partly-" maps e.g. "partly-cloudy-day" to "cloudy-day"; any type not listed
        // falls back to the clear-day icon.
        switch (weatherType.replaceAll("partly-", "")){
            case "clear-day": //when it's sunny
                return R.drawable.weather_clear_day;
            case "clear-night": //when it's clear night
                return R.drawable.weather_clear_night;
            case "rain": //when it raining
                return R.drawable.weather_rain;
            case "snow": //when it snow
                return R.drawable.weather_snow;
            case "sleet": //mixed between rain and snow
                return R.drawable.weather_sleet;
            case "wind": //strong wind when it occurs
                return R.drawable.weather_wind;
            case "fog":
                return R.drawable.weather_fog;
            case "cloudy":
                return R.drawable.weather_cloudy;
            case "cloudy-day":
                return R.drawable.weather_cloudy_day;
            case "cloudy-night":
                return R.drawable.weather_cloudy_night;
            default:
                return R.drawable.weather_clear_day;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.weather_hourly_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Stores and recycles views as they are scrolled off screen
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLayoutChangeListener{
        public TextView mTemp;
        public TextView mPrecChance;
        public ImageView mWeatherType;
        public TextView mTime;
        public TextView mLinkedHourlyPosition;
        public View mItemView;
        public HourlyGraphView mHourlyGraphView;
        public RelativeLayout mContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            mTemp = (TextView) itemView.findViewById(R.id.weather_hourly_temp);
            mPrecChance = (TextView) itemView.findViewById(R.id.weather_hourly_prec_chance);
            mWeatherType = (ImageView) itemView.findViewById(R.id.weather_hourly_weather_type);
            mTime = (TextView) itemView.findViewById(R.id.weather_hourly_time);
            mLinkedHourlyPosition = (TextView) itemView.findViewById(R.id.weather_hourly_linked_day_position);
            mItemView = itemView;
            mHourlyGraphView = (HourlyGraphView)itemView.findViewById(R.id.weather_hourly_graphview);
            mContainer = (RelativeLayout) itemView.findViewById(R.id.weather_hourly_listitem);

            TypedValue tv = new TypedValue();
            mContext.getResources().getValue(R.dimen.weather_columns_per_constant, tv, true);
            int columns = (int)tv.getFloat();

            // Column width is screen width over the column count plus one pixel, e.g. 1080 / 6 + 1
            // = 181 px, with full parent height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth/columns+1, RelativeLayout.LayoutParams.MATCH_PARENT);
            mContainer.setLayoutParams(layoutParams);



            // The holder itself handles layout changes of its item view, so every bound column
            // that lays out updates the weekday tabs.
            itemView.addOnLayoutChangeListener(this);
        }

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            // Resets tabs tagged 0 to mMaxWeekDays - 1 to the unselected border and normal type
            // before one is highlighted.
            for (int i = 0; i < mMaxWeekDays; i++) {
                RelativeLayout weekdayLayout = (RelativeLayout) mWeekdayScrollView.findViewWithTag(i);
                if(weekdayLayout != null){
                    weekdayLayout.setBackground(mContext.getResources().getDrawable(R.drawable.weather_weekday_border_bottom_trans));
                    ((TextView)weekdayLayout.getChildAt(0)).setTypeface(null,Typeface.NORMAL);
                }
            }

            RelativeLayout currentWeekdayLayout;
            // When the list is at its first item, tab 0 is chosen; otherwise the tab linked to
            // this holder's hour. Because every laid-out holder runs this, the last one to lay out
            // decides the highlight.
            if(mLayoutManager.findFirstVisibleItemPosition() == 0){
                currentWeekdayLayout = (RelativeLayout) mWeekdayScrollView.findViewWithTag(0);
            }else {
                currentWeekdayLayout = (RelativeLayout) mWeekdayScrollView.findViewWithTag(Integer.parseInt(mLinkedHourlyPosition.getText().toString()));
            }

            ((TextView)currentWeekdayLayout.getChildAt(0)).setTypeface(null,Typeface.BOLD);
            currentWeekdayLayout.setBackground(mContext.getResources().getDrawable(R.drawable.weather_weekday_border_bottom));
            // Scroll target that centers the tab on screen, e.g. left 400, width 120, screen 1080
            // gives 400 - 540 + 60 = -80.
            int scrollToPx = (int) (currentWeekdayLayout.getLeft() - ((DeviceHelper.INSTANCE.getScreenWidth(mContext) / 2f)) + (currentWeekdayLayout.getWidth() / 2));
            
            // Repeated layout passes with the same target do not restart the animation.
            if(mLeftPxScrollTo != scrollToPx){
                mLeftPxScrollTo = scrollToPx;
                // Animates the scroll view's scrollX property over 500 ms to the target.
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mWeekdayScrollView, "scrollX", scrollToPx);
                objectAnimator.setDuration(500);
                objectAnimator.start();
            }
        }
    }

}
