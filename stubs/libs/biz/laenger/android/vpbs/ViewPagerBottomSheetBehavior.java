// Stand-in for ViewPagerBottomSheet ViewPagerBottomSheetBehavior (stubs/): material's BottomSheetBehavior whose nested scrolling follows each ViewPager's current page.
package biz.laenger.android.vpbs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Material finds the sheet's scrolling child once per layout, taking the first one in the view
 * tree, which inside a ViewPager is usually not on the page shown. After each layout, and when
 * BottomSheetUtils reports a page change, this behavior points material's (package-private)
 * nestedScrollingChildRef at the scrolling view of the current page instead.
 */
public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    private static final String TAG = "ViewPagerBottomSheet";
    private static Field sScrollingChildField;

    private WeakReference<V> mSheet;

    public ViewPagerBottomSheetBehavior() {
    }

    public ViewPagerBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams))
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof ViewPagerBottomSheetBehavior))
            throw new IllegalArgumentException("The view is not associated with ViewPagerBottomSheetBehavior");
        return (ViewPagerBottomSheetBehavior<V>) behavior;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        mSheet = new WeakReference<>(child);
        invalidateScrollingChild();
        return handled;
    }

    // Does nothing before the sheet's first layout.
    void invalidateScrollingChild() {
        V sheet = mSheet != null ? mSheet.get() : null;
        if (sheet == null)
            return;
        View scrollingChild = findCurrentScrollingChild(sheet);
        try {
            if (sScrollingChildField == null) {
                Field field = BottomSheetBehavior.class.getDeclaredField("nestedScrollingChildRef");
                field.setAccessible(true);
                sScrollingChildField = field;
            }
            sScrollingChildField.set(this, new WeakReference<>(scrollingChild));
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "cannot set the scrolling child; material's own choice stays", e);
        }
    }

    private static View findCurrentScrollingChild(View view) {
        if (ViewCompat.isNestedScrollingEnabled(view))
            return view;
        if (view instanceof ViewPager) {
            View page = currentPage((ViewPager) view);
            return page != null ? findCurrentScrollingChild(page) : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findCurrentScrollingChild(group.getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * The non-decor child laid out nearest to where the current item's page goes: full-width
     * pages sit one client width plus page margin apart.
     */
    private static View currentPage(ViewPager pager) {
        int clientWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        int targetLeft = pager.getPaddingLeft() + pager.getCurrentItem() * (clientWidth + pager.getPageMargin());
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof ViewPager.LayoutParams && ((ViewPager.LayoutParams) lp).isDecor)
                continue;
            int distance = Math.abs(child.getLeft() - targetLeft);
            if (distance < bestDistance) {
                best = child;
                bestDistance = distance;
            }
        }
        return best;
    }

    public abstract static class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    }
}
