package com.syrolix.bivy.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.maps.model.LatLng;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.activity.ProfileOthersActivity;
import com.syrolix.bivy.activity.WebViewActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.fragment.ProfileFragment;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.adventure.AdventureManager;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.Contact;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.model.UserMin;
import com.syrolix.bivy.track.LocationManager;

import io.realm.Case;
import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Static helpers shared across the app: dialog themes, unit and size conversions, keyboard and
 * focus handling, login gates, share and web intents, profile form lists, contacts, and the
 * compression used for stored trail data.
 */
public class Utils {
    private static final String TAG = "Utils";

    /**
     * Request code of the other-user profile. MainActivity, ProfileActivity and CommunityActivity
     * read its results (ADV_ID and OTHER_PROFILE_EXTRA from ProfileOthersActivity).
     */
    private static final int OTHER_USER_PROFILE_REQUEST_CODE = 98;

    /**
     * Adventure share links end in "<slug>-<id>", the form MainActivity.handleDeepLink reads back.
     */
    private static final String ADVENTURE_SHARE_URL = "https://www.trailapp.example/adventures/";

    /**
     * Tracking intervals of the Bivy Stick in minutes, in spinner order. The stick takes the
     * interval as one byte, so every value stays below 256. 10 is the stick's default.
     */
    private static final short[] TRACK_INTERVALS = {5, 10, 15, 30, 60, 120, 240};
    private static final String[] TRACK_INTERVAL_ITEMS = {"5 min", "10 min", "15 min", "30 min", "1 hr", "2 hrs", "4 hrs"};
    private static final short DEFAULT_TRACK_INTERVAL = 10;

    /**
     * Pairs of state code and state name. The names are what adventures and users store.
     */
    private static final String[][] STATES = {
            {"AL", "Alabama"}, {"AK", "Alaska"}, {"AZ", "Arizona"}, {"AR", "Arkansas"},
            {"CA", "California"}, {"CO", "Colorado"}, {"CT", "Connecticut"}, {"DE", "Delaware"},
            {"DC", "District of Columbia"}, {"FL", "Florida"}, {"GA", "Georgia"}, {"HI", "Hawaii"},
            {"ID", "Idaho"}, {"IL", "Illinois"}, {"IN", "Indiana"}, {"IA", "Iowa"},
            {"KS", "Kansas"}, {"KY", "Kentucky"}, {"LA", "Louisiana"}, {"ME", "Maine"},
            {"MD", "Maryland"}, {"MA", "Massachusetts"}, {"MI", "Michigan"}, {"MN", "Minnesota"},
            {"MS", "Mississippi"}, {"MO", "Missouri"}, {"MT", "Montana"}, {"NE", "Nebraska"},
            {"NV", "Nevada"}, {"NH", "New Hampshire"}, {"NJ", "New Jersey"}, {"NM", "New Mexico"},
            {"NY", "New York"}, {"NC", "North Carolina"}, {"ND", "North Dakota"}, {"OH", "Ohio"},
            {"OK", "Oklahoma"}, {"OR", "Oregon"}, {"PA", "Pennsylvania"}, {"RI", "Rhode Island"},
            {"SC", "South Carolina"}, {"SD", "South Dakota"}, {"TN", "Tennessee"}, {"TX", "Texas"},
            {"UT", "Utah"}, {"VT", "Vermont"}, {"VA", "Virginia"}, {"WA", "Washington"},
            {"WV", "West Virginia"}, {"WI", "Wisconsin"}, {"WY", "Wyoming"}
    };

    /**
     * The profile forms compare the selected country with the exact text "USA" to switch to the
     * state spinner, so the United States appears under that name.
     */
    private static final String USA = "USA";

    // Position 0 is the neutral entry; EditProfileFragment.setUi selects 1 for male and 2 for
    // female.
    private static final String[] GENDER_ITEMS = {"Not specified", "Male", "Female"};

    // ProfileStatsTabFragment.setCurrentTabBasedOnFilter matches these labels exactly; the last
    // one falls through to All and is the default selection.
    private static final String[] STAT_FILTER_ITEMS = {"1 Day", "7 Days", "30 Days", "365 Days", "All Time"};

    // Photos larger than this on either side, or bigger than MAX_PHOTO_BYTES, are re-encoded.
    private static final int MAX_PHOTO_DIMENSION = 1600;
    private static final long MAX_PHOTO_BYTES = 1024 * 1024;
    private static final int PHOTO_JPEG_QUALITY = 80;

    // Last-message previews in the messages list are cut to this many characters.
    private static final int TRIMMED_TEXT_LENGTH = 50;

    //////////////////////////// THEMES & RESOURCES ////////////////////////////

    /**
     * For android.app.ProgressDialog and the framework AlertDialog.
     */
    public static int getProgressDialogTheme() {
        return android.R.style.Theme_Material_Light_Dialog_Alert;
    }

    /**
     * An AppCompat theme, as androidx AlertDialog needs one. It derives from the Material theme, so
     * framework dialogs accept it too.
     */
    public static int getDialogTheme() {
        return androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert;
    }

    public static int getNotificationIcon() {
        return R.drawable.pin_map;
    }

    //////////////////////////// SIZES & VIEWS ////////////////////////////

    /**
     * Rounds to the nearest pixel. For example, 40 dp at density 3.0 gives 120.
     */
    public static int dpToPx(int dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static void setWidthToViewPx(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * The view spans the screen width, and its height is the width divided by ratio. For example,
     * a ratio of 1.333 on a 1200 px wide screen gives about 900 px. The given params replace the
     * view's own.
     */
    public static void setViewAspectRatio(float ratio, View view, RelativeLayout.LayoutParams params, Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        params.height = Math.round(width / ratio);
        view.setLayoutParams(params);
    }

    /**
     * Measures every row so a ListView inside a scroll view shows all of them. Does nothing when
     * the list has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += item.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * The distance is relative to the view's own height, so it also works on a view that has not
     * been laid out yet.
     */
    public static void animateViewSlideFromTop(View view) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /**
     * userType is one of the UserLoaderService list keys ("follow", "following", "friend",
     * "friend_of", "near_me"). The text is made visible.
     */
    public static void setNoResultsText(TextView textView, String userType) {
        if (textView == null) {
            return;
        }
        String text;
        switch (userType == null ? "" : userType) {
            case "follow":
                text = "No followers yet";
                break;
            case "following":
                text = "Not following anyone yet";
                break;
            case "friend":
                text = "No friends yet";
                break;
            case "friend_of":
                text = "Nobody has added this user as a friend yet";
                break;
            case "near_me":
                text = "No users found nearby";
                break;
            default:
                text = "No results";
                break;
        }
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    //////////////////////////// KEYBOARD & INPUT ////////////////////////////

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context) {
        if (context == null) {
            return;
        }
        // Opens the keyboard for the view that has focus, such as a search box that just gained
        // it.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (imm != null && focused != null) {
            imm.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The underline takes the active colour while the view has focus and the light text colour
     * otherwise. This replaces any focus listener the view already had.
     */
    public static void changeBackgroundOnFocus(View view, final View underline) {
        if (view == null || underline == null) {
            return;
        }
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int color = ContextCompat.getColor(v.getContext(), hasFocus ? R.color.climbing_red : R.color.ui_text_light);
                underline.setBackgroundColor(color);
            }
        });
    }

    /**
     * Adds a filter, after any the field already has, that drops emoji: surrogate pairs, the
     * miscellaneous symbol and dingbat blocks, and the joiner and variation selectors that build
     * emoji sequences.
     */
    public static void removeEmojiFromKeyboard(EditText editText) {
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean removed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)
                            || c == 0x200D || c == 0x20E3 || c == 0xFE0E || c == 0xFE0F) {
                        removed = true;
                    } else {
                        kept.append(c);
                    }
                }
                // null keeps the source unchanged.
                return removed ? kept.toString() : null;
            }
        };

        InputFilter[] filters = editText.getFilters();
        InputFilter[] newFilters = Arrays.copyOf(filters, filters.length + 1);
        newFilters[filters.length] = emojiFilter;
        editText.setFilters(newFilters);
    }

    //////////////////////////// LOGIN ////////////////////////////

    /**
     * A signed-in user is one stored as the current user. Otherwise LoginActivity is started with
     * requestCode and false is returned, so the caller resumes in onActivityResult.
     */
    public static boolean isLoggedInElseLogInForResult(Activity activity, int requestCode) {
        if (UserManager.getCurrentUser() != null) {
            return true;
        }
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
        return false;
    }

    /**
     * Same as isLoggedInElseLogInForResult, but the login is started without a result.
     */
    public static boolean isLoggedInElseLogIn(Activity activity) {
        if (UserManager.getCurrentUser() != null) {
            return true;
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
        return false;
    }

    //////////////////////////// ACTIVITIES & INTENTS ////////////////////////////

    /**
     * A launcher tap while the app's task already runs would start a second copy of the task's
     * root. Such an activity is finished and true is returned; the caller then stops.
     */
    public static boolean handleMultipleActivityLaunch(Activity activity) {
        if (!activity.isTaskRoot()) {
            Intent intent = activity.getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                activity.finish();
                return true;
            }
        }
        return false;
    }

    public static boolean isIntentUriPresent(Intent intent) {
        return intent != null && intent.getData() != null && !intent.getData().toString().isEmpty();
    }

    @SuppressWarnings("deprecation")
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Since API 26 the list holds only this app's own services, which is all that is asked.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * WebViewActivity reads "web_url" and "header_text".
     */
    public static void openWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("header_text", title);
        context.startActivity(intent);
    }

    /**
     * Hands the PDF to a viewer app. Throws ActivityNotFoundException when no app can show it;
     * SettingsActivity catches that.
     */
    public static void openWebPdfActivity(Context context, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * A website stored without a scheme, such as "example.com", is opened as http.
     */
    public static void openWebPageInBrowser(Context context, String url) {
        String fullUrl = url.trim();
        if (!fullUrl.startsWith("http://") && !fullUrl.startsWith("https://")) {
            fullUrl = "http://" + fullUrl;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No browser found to open " + fullUrl, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens driving directions to the point in a maps app, or in the browser when none is
     * installed.
     */
    public static void openGetDirections(double latitude, double longitude, Context context) {
        if (context == null) {
            return;
        }
        Uri uri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + latitude + "," + longitude);
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to show directions", Toast.LENGTH_SHORT).show();
        }
    }

    private static void startShareChooser(Context context, String subject, String text, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * url is the share link the gate returned for the current location.
     */
    public static void shareLocation(String url, Context context) {
        if (context == null || url == null) {
            return;
        }
        startShareChooser(context, "My location", "Here is my current location: " + url, "Share location");
    }

    /**
     * Shares a link to the manager's current adventure. Nothing happens without one.
     */
    public static void shareAdventure(AdventureManager adventureManager, Context context) {
        if (context == null || adventureManager == null || adventureManager.getCurrentAdventure() == null) {
            return;
        }
        Adventure adventure = adventureManager.getCurrentAdventure();
        String name = adventure.getName() == null ? "" : adventure.getName();
        // "Bear Lake Trail" with id 123 gives ".../adventures/bear-lake-trail-123".
        String slug = name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-").replaceAll("^-+|-+$", "");
        String link = ADVENTURE_SHARE_URL + (slug.isEmpty() ? "" : slug + "-") + adventure.getId();

        AnalyticsManager.shareAdventure(adventure);
        startShareChooser(context, name, "Check out " + name + ": " + link, "Share adventure");
    }

    public static void openInviteShare(Context context) {
        if (context == null) {
            return;
        }
        AnalyticsManager.inviteFriends();
        String appName = context.getString(R.string.app_name);
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        startShareChooser(context, "Join me on " + appName, "Join me on " + appName + ": " + link, "Invite friends");
    }

    /**
     * ProfileOthersActivity shows UserManager's other user, so that user is set first. A user not
     * yet in Realm is fetched from the gate, which stores it. The tab goes in
     * ProfileFragment.EXTRA_SELECTED_TAB; EXTRA_OTHERS_PROFILE is left out, because ProfileFragment
     * would call this method again for it.
     */
    public static void openOtherUserProfile(final long userId, final Activity activity, final ProfileFragment.Tab tab) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try (Realm realm = AppRealm.freshRealm()) {
            User user = realm.where(User.class).equalTo("userId", userId).findFirst();
            if (user != null) {
                startOtherUserProfile(user, activity, tab);
                return;
            }
        }

        final ProgressDialog progressDialog = new ProgressDialog(activity, getProgressDialogTheme());
        progressDialog.setMessage("Loading profile...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The gate callbacks can arrive on a network thread, so the result is handled on the main
        // thread.
        BivyGateApi.INSTANCE.getUserDetails(activity, userId, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(final Boolean found) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (activity.isFinishing()) return;
                        try (Realm realm = AppRealm.freshRealm()) {
                            User fetched = realm.where(User.class).equalTo("userId", userId).findFirst();
                            if (found != null && found && fetched != null) {
                                startOtherUserProfile(fetched, activity, tab);
                            } else {
                                DialogHelper.createApiFailure(activity);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(@Nullable final Throwable throwable) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (activity.isFinishing()) return;
                        if (throwable instanceof NetworkException)
                            DialogHelper.createNoInternetConnection(activity);
                        else
                            DialogHelper.createApiFailure(activity);
                    }
                });
            }
        });
    }

    private static void startOtherUserProfile(User user, Activity activity, ProfileFragment.Tab tab) {
        UserManager.setOtherUserMin(new UserMin(user));
        Intent intent = new Intent(activity, ProfileOthersActivity.class);
        intent.putExtra(ProfileFragment.EXTRA_SELECTED_TAB, tab);
        activity.startActivityForResult(intent, OTHER_USER_PROFILE_REQUEST_CODE);
    }

    /**
     * Splits the query of a link into decoded values per key, keeping repeated keys in order.
     * "a?advTypes=3&advTypes=5&lat=40.1" gives {advTypes=[3, 5], lat=[40.1]}. A link without a
     * query gives an empty map.
     */
    public static Map<String, List<String>> splitQuery(String url) throws UnsupportedEncodingException {
        Map<String, List<String>> queryPairs = new LinkedHashMap<>();
        if (url == null) {
            return queryPairs;
        }
        int queryStart = url.indexOf('?');
        if (queryStart < 0) {
            return queryPairs;
        }
        String query = url.substring(queryStart + 1);
        int fragmentStart = query.indexOf('#');
        if (fragmentStart >= 0) {
            query = query.substring(0, fragmentStart);
        }

        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int idx = pair.indexOf('=');
            String key = URLDecoder.decode(idx > 0 ? pair.substring(0, idx) : pair, "UTF-8");
            String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : "";
            List<String> values = queryPairs.get(key);
            if (values == null) {
                values = new ArrayList<>();
                queryPairs.put(key, values);
            }
            values.add(value);
        }
        return queryPairs;
    }

    //////////////////////////// MEMORY & BITMAPS ////////////////////////////

    /**
     * Drops Fresco's in-memory image caches (the disk cache stays) and asks for a collection.
     */
    public static void freeSomeFreakinMemory() {
        try {
            Fresco.getImagePipeline().clearMemoryCaches();
        } catch (Exception e) {
            Log.e(TAG, "freeSomeFreakinMemory: " + e);
        }
        System.gc();
    }

    public static Bitmap getBitmapFromByteArray(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Blocks while downloading, so it must run off the main thread. Returns null on any failure.
     */
    public static Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (IOException e) {
            Log.e(TAG, "getBitmapFromURL: " + e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    public static byte[] getByteArrayFromBitmMap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * The photo keeps its local file, re-encoded as JPEG when it is larger than
     * MAX_PHOTO_DIMENSION on either side or MAX_PHOTO_BYTES on disk. When the copy into picFolder
     * failed, the cropped image file itself becomes the photo's file. Can throw OutOfMemoryError,
     * which the caller handles.
     */
    public static void photoCompressAndReduceSizeIfNeeded(Photo photo, Uri imageUri, Context context) {
        File file = photo.getFile();
        if (file == null && imageUri != null && imageUri.getPath() != null) {
            file = new File(imageUri.getPath());
            photo.setFile(file);
        }
        if (file == null || !file.exists()) {
            return;
        }

        String path = file.getAbsolutePath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longestSide = Math.max(bounds.outWidth, bounds.outHeight);
        if (longestSide <= 0 || (longestSide <= MAX_PHOTO_DIMENSION && file.length() <= MAX_PHOTO_BYTES)) {
            return;
        }

        // Power-of-two subsampling first, then an exact scale down to the limit.
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        while (longestSide / (sampleSize * 2) >= MAX_PHOTO_DIMENSION) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        float scale = (float) MAX_PHOTO_DIMENSION / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }

        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, PHOTO_JPEG_QUALITY, out);
        } catch (IOException e) {
            Log.e(TAG, "photoCompressAndReduceSizeIfNeeded: " + e);
        }
        bitmap.recycle();
    }

    //////////////////////////// DATA ////////////////////////////

    /**
     * zlib (Deflater) compression of the stored trail data. uncompressData is its inverse.
     */
    public static byte[] compressData(byte[] data) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(Math.max(64, data.length / 2));
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            int count = deflater.deflate(buffer);
            outputStream.write(buffer, 0, count);
        }
        deflater.end();
        return outputStream.toByteArray();
    }

    /**
     * Bytes that are not zlib data give an empty array, so TrailEx's reads fail with an
     * IOException rather than a null pointer.
     */
    public static byte[] uncompressData(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length * 4);
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    // Truncated data: nothing more can come out.
                    break;
                }
                outputStream.write(buffer, 0, count);
            }
        } catch (DataFormatException e) {
            Log.e(TAG, "uncompressData: " + e);
            return new byte[0];
        } finally {
            inflater.end();
        }
        return outputStream.toByteArray();
    }

    /**
     * Two hex digits per byte, upper case. {0x0A, 0xFF} gives "0AFF".
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * A negative epoch time in milliseconds, the same scheme as Adventure.getTempLocalAdventureId,
     * so a local id never matches a positive server id.
     */
    public static long createLocalId() {
        return -1 * new Date().getTime();
    }

    //////////////////////////// NUMBERS, TEXT & TIME ////////////////////////////

    /**
     * Rounds to five decimals, about a metre for coordinates. 40.1234567 gives 40.12346.
     */
    public static double roundDouble(double value) {
        return Math.round(value * 100000d) / 100000d;
    }

    /**
     * Joins with ", ", skipping null entries. ["Ann", "Bob"] gives "Ann, Bob".
     */
    public static String getCommaSeperatedString(List<String> strings) {
        StringBuilder sb = new StringBuilder();
        if (strings == null) {
            return "";
        }
        for (String s : strings) {
            if (s == null) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Keeps letters, digits and spaces, so a search for "st georges" finds "St. George's".
     */
    public static String replaceNonAlphaNumeric(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[^A-Za-z0-9 ]", "");
    }

    /**
     * True when one name contains the other, ignoring case and anything but letters and digits.
     * "Salt Lake City" and "salt lake" match.
     */
    public static boolean isApproximateMatch(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        String a = first.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
        String b = second.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
        if (a.isEmpty() || b.isEmpty()) {
            return false;
        }
        return a.contains(b) || b.contains(a);
    }

    /**
     * One line of at most TRIMMED_TEXT_LENGTH characters, ending in "..." when cut.
     */
    public static String getTrimmedText(String text) {
        if (text == null) {
            return "";
        }
        String oneLine = text.replaceAll("\\s+", " ").trim();
        if (oneLine.length() <= TRIMMED_TEXT_LENGTH) {
            return oneLine;
        }
        return oneLine.substring(0, TRIMMED_TEXT_LENGTH).trim() + "...";
    }

    /**
     * timestamp is in milliseconds. Under a minute gives "now", then "5m", "3h" and "2d"; a week
     * or more gives the date, such as "Mar 5".
     */
    public static String getFormattedElapsedTime(long timestamp) {
        long elapsed = Math.max(0, System.currentTimeMillis() - timestamp);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed);
        if (minutes < 1) return "now";
        if (minutes < 60) return minutes + "m";
        long hours = TimeUnit.MILLISECONDS.toHours(elapsed);
        if (hours < 24) return hours + "h";
        long days = TimeUnit.MILLISECONDS.toDays(elapsed);
        if (days < 7) return days + "d";
        return new SimpleDateFormat("MMM d", Locale.getDefault()).format(new Date(timestamp));
    }

    /**
     * Whole days in a span of milliseconds, rounded down.
     */
    public static long getDaysFromLongTime(long millis) {
        return TimeUnit.MILLISECONDS.toDays(millis);
    }

    /**
     * Midnight of the picked day in the default time zone.
     */
    public static Date getDate(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar.getTime();
    }

    //////////////////////////// DISTANCES ////////////////////////////

    /**
     * Straight-line distance in metres.
     */
    public static double getDistanceBetweenLatLng(LatLng start, LatLng end) {
        float[] results = new float[1];
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, results);
        return results[0];
    }

    /**
     * Distance from the last known fix in the cached units, such as "12.50 mi away". Empty when no
     * fix is known yet.
     */
    public static String getDistanceAwayString(Adventure adventure) {
        Location current = LocationManager.getInstance().getCurrentLocation(null);
        if (current == null || adventure == null) {
            return "";
        }
        double meters = current.distanceTo(adventure.getLocation());
        if (AppSettings.isSetToImperialFormatCached()) {
            return FormatHelper.formatDistance(UnitConversion.convertMetersToMiles(meters)) + " mi away";
        }
        return FormatHelper.formatDistance(UnitConversion.metersToKilometers(meters)) + " km away";
    }

    //////////////////////////// SPINNER ITEMS ////////////////////////////

    /**
     * Same order as TRACK_INTERVALS, which getTrackIntervalFromIndex reads by position.
     */
    public static String[] getTrackingIntervalItems() {
        return TRACK_INTERVAL_ITEMS.clone();
    }

    /**
     * Minutes at the spinner position. A position out of range gives the default of 10.
     */
    public static short getTrackIntervalFromIndex(int index) {
        if (index < 0 || index >= TRACK_INTERVALS.length) {
            return DEFAULT_TRACK_INTERVAL;
        }
        return TRACK_INTERVALS[index];
    }

    /**
     * Spinner position of an interval in minutes. An interval not in the list gives the position
     * of the default of 10.
     */
    public static int getIndexOfTrackInterval(int minutes) {
        int defaultIndex = 0;
        for (int i = 0; i < TRACK_INTERVALS.length; i++) {
            if (TRACK_INTERVALS[i] == minutes) return i;
            if (TRACK_INTERVALS[i] == DEFAULT_TRACK_INTERVAL) defaultIndex = i;
        }
        return defaultIndex;
    }

    public static String[] getStatFilterItems() {
        return STAT_FILTER_ITEMS.clone();
    }

    public static String[] getGenderItems() {
        return GENDER_ITEMS.clone();
    }

    /**
     * Turns the spinner text into the stored value: "male", "female" or "". A stored value such as
     * "male" or "M" maps to itself, so passing the user's current gender back keeps it.
     */
    public static String getSelectedGenderName(String selectedGender) {
        if (selectedGender == null) {
            return "";
        }
        if (selectedGender.equalsIgnoreCase("male") || selectedGender.equalsIgnoreCase("M")) {
            return "male";
        }
        if (selectedGender.equalsIgnoreCase("female") || selectedGender.equalsIgnoreCase("F")) {
            return "female";
        }
        return "";
    }

    /**
     * "USA" first, as most users are in the United States, then every other ISO country by its
     * English name, sorted.
     */
    public static String[] getCountriesArray() {
        List<String> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            if (code.equals("US")) continue;
            String name = new Locale("", code).getDisplayCountry(Locale.US);
            if (!name.isEmpty() && !countries.contains(name)) {
                countries.add(name);
            }
        }
        Collections.sort(countries);
        countries.add(0, USA);
        return countries.toArray(new String[0]);
    }

    /**
     * An empty first entry, so the forms' "State can't be left blank" check applies until a state
     * is picked, then the state names.
     */
    public static String[] getStatesArray() {
        String[] states = new String[STATES.length + 1];
        states[0] = "";
        for (int i = 0; i < STATES.length; i++) {
            states[i + 1] = STATES[i][1];
        }
        return states;
    }

    /**
     * "UT" gives "Utah", ignoring case. An unknown code is returned as it is.
     */
    public static String getStateFromCode(String code) {
        if (code == null) {
            return "";
        }
        for (String[] state : STATES) {
            if (state[0].equalsIgnoreCase(code.trim())) return state[1];
        }
        return code;
    }

    /**
     * "Utah" gives "UT", ignoring case. An unknown name gives "", and UiHelper then shows the name
     * itself.
     */
    public static String getCodeFromState(String state) {
        if (state == null) {
            return "";
        }
        for (String[] entry : STATES) {
            if (entry[1].equalsIgnoreCase(state.trim())) return entry[0];
        }
        return "";
    }

    //////////////////////////// CONTACTS ////////////////////////////

    /**
     * Compares digits only. Numbers of at least seven digits also match when one ends with the
     * other, so "15551234567" matches "5551234567" with or without the country code.
     */
    public static boolean arePhoneNumbersMatching(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        String a = first.replaceAll("[^0-9]", "");
        String b = second.replaceAll("[^0-9]", "");
        if (a.isEmpty() || b.isEmpty()) {
            return false;
        }
        if (a.equals(b)) {
            return true;
        }
        String shorter = a.length() < b.length() ? a : b;
        String longer = a.length() < b.length() ? b : a;
        return shorter.length() >= 7 && longer.endsWith(shorter);
    }

    /**
     * Check-in targets are written by CheckInMessageViewModel.contactsToString as an email address,
     * a phone number or a Bivy contact id. This finds a stored contact by email (ignoring case) or
     * phone number and returns a detached copy, or null. Ids are left to the caller.
     */
    @Nullable
    public static Contact getContactFromString(String target) {
        if (target == null || target.trim().isEmpty()) {
            return null;
        }
        String trimmed = target.trim();
        String phone = FormatHelper.removePhoneFormatting(trimmed);

        try (Realm realm = AppRealm.freshRealm()) {
            Contact contact = realm.where(Contact.class)
                    .equalTo("emailAddress", trimmed, Case.INSENSITIVE)
                    .or()
                    .equalTo("phoneNumber", trimmed)
                    .or()
                    .equalTo("phoneNumber", phone == null ? trimmed : phone)
                    .findFirst();
            return contact == null ? null : realm.copyFromRealm(contact);
        }
    }

    /**
     * The inverse of contactsToString for a target with no stored contact, built like
     * CheckInMessageViewModel.validateTarget does: an email contact for an address, otherwise a
     * phone contact with the formatting removed. Not saved here.
     */
    public static Contact createContactFromString(String target) {
        String trimmed = target == null ? "" : target.trim();
        Contact contact = new Contact();
        contact.setContactId(RealmHelper.newId());
        if (Patterns.EMAIL_ADDRESS.matcher(trimmed).matches()) {
            contact.setIsEmailContact(true);
            contact.setEmailAddress(trimmed);
            // Email contacts get a single-space display name, as elsewhere in the app.
            contact.setDisplayName(" ");
        } else {
            String phone = FormatHelper.removePhoneFormatting(trimmed);
            contact.setIsEmailContact(false);
            contact.setIsInternational(trimmed.contains("+"));
            contact.setPhoneNumber(phone == null ? trimmed : phone);
            contact.setDisplayName(contact.getPhoneNumber());
        }
        contact.setId(contact.generateId());
        return contact;
    }

    /**
     * The current user's own contact has contactId equal to the user id (see
     * BivyContactHelper.getMyContact). It is created when missing. Nothing happens when nobody is
     * signed in.
     */
    public static void addMyContactIfNeeded() {
        User currentUser = UserManager.getCurrentUser();
        if (currentUser == null) {
            return;
        }
        if (BivyContactHelper.getMyContact() != null) {
            return;
        }

        Contact myContact = new Contact();
        myContact.setContactId(currentUser.getUserId());
        myContact.setDisplayName(currentUser.getFirstName() + " " + currentUser.getLastName());
        myContact.setPhoneType("Bivy User");
        myContact.setPhoneNumber(null);
        myContact.setEmailAddress(null);
        myContact.setId(myContact.generateId());

        Realm realm = AppRealm.getRealm();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(myContact);
        realm.commitTransaction();
    }

    /**
     * Copies the phone numbers and email addresses of the device contacts into Realm. The caller
     * checks READ_CONTACTS. The device contact id is kept as contactId, so a second run updates the
     * same rows instead of adding new ones.
     */
    public static void saveContactListToRealm(Activity activity) {
        ContentResolver resolver = activity.getContentResolver();
        List<Contact> contacts = new ArrayList<>();

        Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.LABEL},
                null, null, null);
        if (phones != null) {
            try {
                while (phones.moveToNext()) {
                    String number = phones.getString(2);
                    String cleanNumber = FormatHelper.removePhoneFormatting(number);
                    if (cleanNumber == null || cleanNumber.isEmpty()) continue;

                    Contact contact = new Contact();
                    contact.setContactId(phones.getLong(0));
                    contact.setDisplayName(phones.getString(1));
                    contact.setPhoneNumber(cleanNumber);
                    contact.setPhoneType(ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                            activity.getResources(), phones.getInt(3), phones.getString(4)).toString());
                    contact.setIsInternational(number.contains("+"));
                    contact.setIsEmailContact(false);
                    contact.setId(contact.generateId());
                    contacts.add(contact);
                }
            } finally {
                phones.close();
            }
        }

        Cursor emails = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY,
                        ContactsContract.CommonDataKinds.Email.ADDRESS},
                null, null, null);
        if (emails != null) {
            try {
                while (emails.moveToNext()) {
                    String address = emails.getString(2);
                    if (address == null || address.trim().isEmpty()) continue;

                    Contact contact = new Contact();
                    contact.setContactId(emails.getLong(0));
                    contact.setDisplayName(emails.getString(1));
                    contact.setEmailAddress(address.trim());
                    contact.setPhoneType("email");
                    contact.setIsEmailContact(true);
                    contact.setId(contact.generateId());
                    contacts.add(contact);
                }
            } finally {
                emails.close();
            }
        }

        if (!contacts.isEmpty()) {
            Contact.saveCollectionInRealm(AppRealm.getRealm(), contacts.toArray(new Contact[0]));
        }
    }
}
