// Stand-in for android-simple-tooltip SimpleTooltip (stubs/): a PopupWindow holding a TextView and an arrow, placed beside the anchor view.
package io.github.douglasjunior.androidSimpleTooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Gravity TOP, BOTTOM, LEFT/START or RIGHT/END puts the tooltip on that side of the anchor with
 * the arrow pointing at it; CENTER centers it on the anchor without an arrow. A touch inside or
 * outside dismisses it. Without a transparent overlay the rest of the window is dimmed while it
 * shows.
 */
public class SimpleTooltip implements PopupWindow.OnDismissListener {
    private static final String TAG = "SimpleTooltip";
    private static final int DIM_COLOR = 0x99000000;

    private final Context mContext;
    private final View mAnchorView;
    private final int mGravity;
    private final boolean mAnimated;
    private final boolean mTransparentOverlay;
    private final PopupWindow mPopupWindow;
    private final LinearLayout mContentLayout;
    private final int mMarginPx;
    private Drawable mOverlay;
    private ObjectAnimator mAnimator;

    private SimpleTooltip(Builder builder) {
        mContext = builder.context;
        mAnchorView = builder.anchorView;
        mGravity = Gravity.getAbsoluteGravity(builder.gravity, mAnchorView.getLayoutDirection());
        mAnimated = builder.animated;
        mTransparentOverlay = builder.transparentOverlay;
        mMarginPx = dp(4);

        TextView textView = new TextView(mContext);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setPadding(dp(8), dp(6), dp(8), dp(6));
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(dp(4));
        textView.setBackground(background);

        mContentLayout = new LinearLayout(mContext);
        boolean vertical = mGravity == Gravity.TOP || mGravity == Gravity.BOTTOM;
        mContentLayout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        mContentLayout.setGravity(Gravity.CENTER);
        ImageView arrow = arrowView(builder.arrowColor != null ? builder.arrowColor : builder.backgroundColor);
        // The arrow sits on the side facing the anchor.
        if (arrow != null && (mGravity == Gravity.BOTTOM || mGravity == Gravity.RIGHT))
            mContentLayout.addView(arrow);
        mContentLayout.addView(textView);
        if (arrow != null && (mGravity == Gravity.TOP || mGravity == Gravity.LEFT))
            mContentLayout.addView(arrow);
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mPopupWindow = new PopupWindow(mContentLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOnDismissListener(this);
    }

    // A triangle pointing toward the anchor, or null for CENTER.
    private ImageView arrowView(int color) {
        int base = dp(12);
        int height = dp(6);
        Path path = new Path();
        float w;
        float h;
        switch (mGravity) {
            case Gravity.TOP: // points down
                w = base; h = height;
                path.moveTo(0, 0); path.lineTo(w, 0); path.lineTo(w / 2, h);
                break;
            case Gravity.BOTTOM: // points up
                w = base; h = height;
                path.moveTo(0, h); path.lineTo(w, h); path.lineTo(w / 2, 0);
                break;
            case Gravity.LEFT: // points right
                w = height; h = base;
                path.moveTo(0, 0); path.lineTo(0, h); path.lineTo(w, h / 2);
                break;
            case Gravity.RIGHT: // points left
                w = height; h = base;
                path.moveTo(w, 0); path.lineTo(w, h); path.lineTo(0, h / 2);
                break;
            default:
                return null;
        }
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, w, h));
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth((int) w);
        drawable.setIntrinsicHeight((int) h);
        ImageView arrow = new ImageView(mContext);
        arrow.setImageDrawable(drawable);
        return arrow;
    }

    /**
     * Shows once the anchor's window has been laid out; an anchor that is not shown then gets no
     * tooltip.
     */
    public void show() {
        final View root = mAnchorView.getRootView();
        root.post(new Runnable() {
            @Override
            public void run() {
                if (!mAnchorView.isShown()) {
                    Log.e(TAG, "Tooltip cannot be shown, the anchor view is not shown");
                    return;
                }
                showAt(root);
            }
        });
    }

    private void showAt(View root) {
        int maxWidth = Math.max(root.getWidth() - 2 * mMarginPx, 0);
        mContentLayout.measure(
                View.MeasureSpec.makeMeasureSpec(maxWidth, maxWidth > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mContentLayout.getMeasuredWidth();
        int height = mContentLayout.getMeasuredHeight();

        int[] anchor = new int[2];
        mAnchorView.getLocationOnScreen(anchor);
        int anchorCenterX = anchor[0] + mAnchorView.getWidth() / 2;
        int anchorCenterY = anchor[1] + mAnchorView.getHeight() / 2;
        int x;
        int y;
        switch (mGravity) {
            case Gravity.TOP:
                x = anchorCenterX - width / 2;
                y = anchor[1] - height - mMarginPx;
                break;
            case Gravity.BOTTOM:
                x = anchorCenterX - width / 2;
                y = anchor[1] + mAnchorView.getHeight() + mMarginPx;
                break;
            case Gravity.LEFT:
                x = anchor[0] - width - mMarginPx;
                y = anchorCenterY - height / 2;
                break;
            case Gravity.RIGHT:
                x = anchor[0] + mAnchorView.getWidth() + mMarginPx;
                y = anchorCenterY - height / 2;
                break;
            default:
                x = anchorCenterX - width / 2;
                y = anchorCenterY - height / 2;
                break;
        }

        // Without a transparent overlay, this stub dims the whole window evenly. The library's
        // overlay leaves a highlighted shape around the anchor view.
        if (!mTransparentOverlay && root.getWidth() > 0) {
            mOverlay = new ColorDrawable(DIM_COLOR);
            mOverlay.setBounds(0, 0, root.getWidth(), root.getHeight());
            root.getOverlay().add(mOverlay);
        }
        mPopupWindow.showAtLocation(root, Gravity.NO_GRAVITY, x, y);

        if (mAnimated) {
            boolean vertical = mGravity == Gravity.TOP || mGravity == Gravity.BOTTOM;
            mAnimator = ObjectAnimator.ofFloat(mContentLayout, vertical ? "translationY" : "translationX", -mMarginPx, mMarginPx);
            mAnimator.setDuration(800);
            mAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.start();
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mOverlay != null) {
            mAnchorView.getRootView().getOverlay().remove(mOverlay);
            mOverlay = null;
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text = "";
        private int gravity = Gravity.BOTTOM;
        private boolean animated;
        private boolean transparentOverlay = true;
        private int backgroundColor = Color.DKGRAY;
        private int textColor = Color.WHITE;
        private Integer arrowColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        // Without one the arrow takes the background color.
        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        public SimpleTooltip build() {
            if (context == null)
                throw new IllegalArgumentException("Context not specified.");
            if (anchorView == null)
                throw new IllegalArgumentException("Anchor view not specified.");
            return new SimpleTooltip(this);
        }
    }
}
