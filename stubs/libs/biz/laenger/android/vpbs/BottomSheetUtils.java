// Stand-in for ViewPagerBottomSheet BottomSheetUtils (stubs/): tells the enclosing sheet's behavior when the pager changes page.
package biz.laenger.android.vpbs;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

public final class BottomSheetUtils {
    private BottomSheetUtils() {
    }

    /**
     * The sheet is looked up at each page change, so the pager may be set up before it is
     * attached. Outside a ViewPagerBottomSheetBehavior sheet, page changes do nothing.
     */
    public static void setupViewPager(final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                final ViewPagerBottomSheetBehavior<?> behavior = findBehavior(viewPager);
                if (behavior == null)
                    return;
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        behavior.invalidateScrollingChild();
                    }
                });
            }
        });
    }

    private static ViewPagerBottomSheetBehavior<?> findBehavior(View view) {
        while (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof CoordinatorLayout.LayoutParams
                    && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof ViewPagerBottomSheetBehavior)
                return (ViewPagerBottomSheetBehavior<?>) ((CoordinatorLayout.LayoutParams) params).getBehavior();
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
