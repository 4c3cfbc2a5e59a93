package com.selmetro.zolo;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.selmetro.zolo.activity.z2010.Z2010CommonOperationActivity;
import com.selmetro.zolo.activity.z2010.Z2010MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J6 quick start guide, J9 voice assistant, J10 more screen, J11 device info.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {

    private static Class<?> next(Activity activity) throws Exception {
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static int dotColor(Activity activity, int id) {
        GradientDrawable d = (GradientDrawable) activity.findViewById(id).getBackground().getCurrent();
        return d.getColor().getDefaultColor();
    }

    @Test
    public void titleBarIconOpensQuickStartWhoseDotFollowsThePage() throws Exception {
        Z2010MainActivity home = Robolectric.buildActivity(Z2010MainActivity.class).setup().get();
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        titleBar = (ViewGroup) titleBar.getChildAt(0);
        titleBar.getChildAt(titleBar.getChildCount() - 1).performClick();
        assertEquals(Z2010CommonOperationActivity.class, next(home));

        Z2010CommonOperationActivity guide = Robolectric.buildActivity(Z2010CommonOperationActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_quick_start);
        assertEquals(3, pager.getAdapter().getCount());
        int yellow = guide.getResources().getColor(R.color.yellow), gray = guide.getResources().getColor(R.color.gray);
        assertEquals(yellow, dotColor(guide, R.id.dot_quick_start_1));
        pager.setCurrentItem(2);
        assertEquals(gray, dotColor(guide, R.id.dot_quick_start_1));
        assertEquals(yellow, dotColor(guide, R.id.dot_quick_start_3));
    }
}
