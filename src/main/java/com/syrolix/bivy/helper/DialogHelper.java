/*
 * Builds the app's Android dialogs. Most methods first check that the context is an Activity that
 * is neither finishing nor destroyed; otherwise they show nothing and return null where a dialog
 * is returned. The fixed-message helpers all go through createOk, and the createForResult variants
 * hand back the shown dialog for callers to keep. One progress dialog is kept in static fields
 * tied to the context that built it, so hideProgressDialog closes whatever createProgressDialog
 * last showed. setLeftBold works only on a dialog that is already shown.
 */
package com.syrolix.bivy.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.syrolix.bivy.R;
import com.syrolix.bivy.bluetooth.BivyStickDeviceScanner;

import java.util.ArrayList;

/*
    Main usage is to create dialogs popups in the app that fit with design
 */
public class DialogHelper {

    /**
     * A single progress dialog is shared app-wide. It is built with the context passed in and
     * reused on later calls from that same context.
     */
    public static ProgressDialog mProgressDialog;

    /**
     * Activity that built mProgressDialog. It is compared by reference to decide whether the
     * dialog can be reused, and cast to Activity when checking whether it is destroyed.
     */
    private static Context mProgressDialogContext;

    /**
     * Also shows nothing while the device scanner reports its new-device popup as showing.
     */
    public static void appStartNoInternetConnectionDialog(Context context) {
        if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            if (!BivyStickDeviceScanner.INSTANCE.getMIsNewDevicePopupShowing()){
                createOk(context, "No internet connection available, some app features may be limited.", "No Internet Connection");
            }
        }
    }

    /**
     * Like the wrappers after it, this repeats the liveness check that createOk makes itself and
     * only supplies a fixed message and title.
     */
    public static void createApiFailure(Context context) {
        if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            createOk(context, "Oops something went wrong", "Error");
        }
    }

    public static void createOutOfMemory(Context context) {
        if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            createOk(context, "Trailmark app is out of memory, close some other background apps and try again", "Out of memory");
        }
    }

    public static void createSomethingWentWrong(Context context) {
        if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            createOk(context, "Something went wrong, please try again", "Oops");
        }
    }

    public static void createNoInternetConnection(Context context) {
        if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            createOk(context, "Error: It seems like you are not connected to the internet.", "No Internet Connection");
        }
    }

    /**
     * Overload with a fixed message and the caller's title; an empty or null title shows none.
     */
    public static void createNoInternetConnection(Context context, String title) {
        if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            createOk(context, "Check Internet Connection", title);
        }
    }

    /**
     * Uses a custom layout on a transparent window background and ignores touches outside. Its one
     * button opens a web page through an ACTION_VIEW intent started from the given context, then
     * dismisses the dialog.
     */
    public static void createSosProfileWarning(final Context context) {
        if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.sos_profile_warning);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            Button setUpSOSProfile = (Button)dialog.findViewById(R.id.setup_sos_profile_button);

            setUpSOSProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View pView) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.trailmark.example/stick/sos"));
                    context.startActivity(browserIntent);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * A null or empty title leaves the dialog untitled, and because it is not cancelable only OK
     * closes it. The builder is set up on the calling thread, but create and show go through
     * runOnUiThread, which runs at once on the UI thread and otherwise queues. The liveness check
     * happens before posting, not when the posted code runs.
     */
    public static void createOk(final Context context, final String message, final String title) {
        if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, Utils.getDialogTheme());

            if (title != null && !title.equals(""))
                builder.setTitle(title);

            builder.setMessage(message);

            builder.setCancelable(false);

            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            final Activity activity = (Activity) context;
            activity.runOnUiThread(() -> {
                AlertDialog alert = builder.create();
                alert.show();
            });
        }
    }

    /**
     * Has no liveness check and creates and shows on the calling thread, so it needs a live
     * activity and the UI thread. OK passes the dialog to the callback, which must not be null.
     */
    public static void createOk(Activity activity, final String message, final String title, final DialogHelperCallback callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, Utils.getDialogTheme());

        if (title != null && !title.equals(""))
            builder.setTitle(title);

        builder.setMessage(message);

        builder.setCancelable(false);

        builder.setPositiveButton("OK",
                (dialog, id) -> callback.onClickListener(dialog));

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * title must be non-null, and empty means no title. A dismiss-only Cancel button exists only
     * when cancelable. Returns null when the activity cannot show dialogs.
     */
    public static AlertDialog createForResult(final Context context, final String message, final String title, final String positiveLabel, boolean isCancelable, DialogInterface.OnClickListener listener) {
        if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            // Built with the default theme, unlike createOk, which passes Utils.getDialogTheme().
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (!title.equals(""))
                builder.setTitle(title);

            builder.setMessage(message);

            if (isCancelable) {
                builder.setCancelable(true);
            } else {
                builder.setCancelable(false);
            }

            builder.setPositiveButton(positiveLabel, listener);


            if (isCancelable) {
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
            }

            AlertDialog alert = builder.create();

            alert.show();
            return alert;
        }
        return null;
    }

    /**
     * Same as the form before it, but with a caller-chosen label for the dismiss-only negative
     * button, which again appears only when cancelable; the title must be non-null.
     */
    public static AlertDialog createForResult(final Context context, final String message, final String title, final String positiveLabel, final String negativeLabel, boolean isCancelable, DialogInterface.OnClickListener listener) {
        if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (!title.equals(""))
                builder.setTitle(title);

            builder.setMessage(message);

            if (isCancelable) {
                builder.setCancelable(true);
            } else {
                builder.setCancelable(false);
            }

            builder.setPositiveButton(positiveLabel, listener);

            if (isCancelable) {
                builder.setNegativeButton(negativeLabel,
                        (dialog, id) -> dialog.dismiss());
            }

            AlertDialog alert = builder.create();

            alert.show();
            return alert;
        }
        return null;
    }

    /**
     * Here the negative button always appears and runs the caller's onNegativeClick, whether or
     * not the dialog is cancelable.
     */
    public static AlertDialog createForResult(final Context context, final String message, final String title, final String positiveLabel, final String negativeLabel, boolean isCancelable, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener onNegativeClick) {
        if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (!title.equals(""))
                builder.setTitle(title);

            builder.setMessage(message);

            if (isCancelable) {
                builder.setCancelable(true);
            } else {
                builder.setCancelable(false);
            }

            builder.setPositiveButton(positiveLabel, listener);
            builder.setNegativeButton(negativeLabel, onNegativeClick);

            AlertDialog alert = builder.create();

            alert.show();
            return alert;
        }
        return null;
    }

    /**
     * Positive and negative run the caller's listeners; the neutral button only dismisses and
     * appears only when cancelable.
     */
    public static AlertDialog createForResult(Context context, String message, String title, String positiveLabel, String negativeLabel, String neutralLabel, boolean isCancelable, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener onNegativeClick) {
        if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (!title.equals(""))
                builder.setTitle(title);

            builder.setMessage(message);

            if (isCancelable) {
                builder.setCancelable(true);
            } else {
                builder.setCancelable(false);
            }

            builder.setPositiveButton(positiveLabel, listener);
            builder.setNegativeButton(negativeLabel, onNegativeClick);
            if (isCancelable) {
                builder.setNeutralButton(neutralLabel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
            }

            AlertDialog alert = builder.create();

            alert.show();
            return alert;
        }
        return null;
    }

    /**
     * Reuses the shared dialog only when it was built for this same activity. Example: a call from
     * activity A builds a dialog for A. A later call from B dismisses A's dialog if it is showing
     * and A is not destroyed, drops it, and builds a new one for B. A repeat call from B just
     * updates the message and shows it again. The title is cleared and back-key cancel is turned
     * off on every call.
     */
    public static void createProgressDialog(final Context context, String message) {
        if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            if (mProgressDialog != null && mProgressDialogContext != context) {
                if (mProgressDialog.isShowing() && !((Activity) mProgressDialogContext).isDestroyed()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = null;
            }
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(context, Utils.getProgressDialogTheme());
                mProgressDialogContext = context;
            }

            mProgressDialog.setTitle("");
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    /**
     * Dismisses without clearing the field, so a later createProgressDialog from the same activity
     * reuses the instance. It does nothing before any dialog was built.
     */
    public static void hideProgressDialog() {
        if (mProgressDialog == null) return;
        mProgressDialog.dismiss();
    }

    /**
     * A fixed, non-cancelable loading box themed through a ContextThemeWrapper. Its size, 175 by
     * 95 dp converted to pixels, is applied to the window only after show().
     */
    public static AlertDialog createStaticLoading(Context context) {
        if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, Utils.getProgressDialogTheme()));

            builder.setMessage("Loading...");
            builder.setCancelable(false);

            AlertDialog dialog = builder.create();

            dialog.show();

            dialog.getWindow().setLayout(Utils.dpToPx(175, context), Utils.dpToPx(95, context));
            return dialog;
        }
        return null;
    }

    /**
     * Shows one row per device, labelled with its address. The item listener's index maps to
     * devices at the same position. The skip button appears only when cancellable.
     */
    public static AlertDialog createBluetoothPairingOptions(Context context, String title, String skipMessage, boolean isCancellable, ArrayList<BluetoothDevice> devices, DialogInterface.OnClickListener onSkipClickListener, DialogInterface.OnClickListener onListItemClickListener) {
        if(context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            if (!title.equals(""))
                builder.setTitle(title);

            // A dialog that cannot be cancelled gets no skip button either, so the only way out is
            // choosing a device.
            builder.setCancelable(isCancellable);
            if (isCancellable) {
                builder.setNeutralButton(skipMessage, onSkipClickListener);
            }

            ArrayList<String> pairingDeviceNames = new ArrayList<>();
            // An empty device list yields an empty list, leaving only the optional skip button.
            for(int i=0;i<devices.size();i++) {
                String pairingDeviceName = "Trailmark Stick ("+devices.get(i).getAddress()+")";
                pairingDeviceNames.add(pairingDeviceName);
            }

            builder.setAdapter(new ArrayAdapter<>(context,
                    android.R.layout.simple_list_item_1, pairingDeviceNames), onListItemClickListener);

            AlertDialog alert = builder.create();
            alert.show();
            return alert;
        }
        return null;

    }

    /**
     * getButton returns null until the dialog has been shown, hence the null check; call this
     * after show() for the bolding to apply. The negative button is the one treated as left.
     */
    public static void setLeftBold(AlertDialog alertDialog) {
        Button leftButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        if (leftButton != null){ leftButton.setTypeface(null, Typeface.BOLD); }
    }
}
