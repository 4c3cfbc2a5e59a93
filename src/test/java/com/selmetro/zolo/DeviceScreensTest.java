/*
 * Opens the screens that the connected home screen leads to: the quick start guide from the title
 * bar icon, voice assistant, the more screen's four entries, and device info. The open and started
 * helpers click a view, check the next started intent and build that activity from it. Device info
 * must show the firmware and hardware versions and the MAC address reported by the earbuds.
 */
package com.selmetro.zolo;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.selmetro.zolo.activity.AboutActivity;
import com.selmetro.zolo.activity.HelpFeedbackActivity;
import com.selmetro.zolo.activity.z2010.Z2010CommonOperationActivity;
import com.selmetro.zolo.activity.z2010.Z2010FindDeviceActivity;
import com.selmetro.zolo.activity.z2010.Z2010MainActivity;
import com.selmetro.zolo.activity.z2010.Z2010MoreActivity;
import com.selmetro.zolo.activity.z2010.Z2010MyZoloActivity;
import com.selmetro.zolo.activity.z2010.Z2010VoiceAssistantActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import stubs.Earbuds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Quick start guide, voice assistant, more screen, device info.
 */
public class DeviceScreensTest extends DeviceTestBase {

    /**
     * Reads the fill color of the dot's GradientDrawable in its current state.
     */
    private static int dotColor(Activity activity, int id) {
        return ((GradientDrawable) activity.findViewById(id).getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void titleBarIconOpensQuickStartWhoseDotFollowsThePage() throws Exception {
        Z2010MainActivity home = startHome();
        // the root holds the title bar first; its last slot is the right one
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        titleBar.getChildAt(titleBar.getChildCount() - 1).performClick();
        Z2010CommonOperationActivity guide = started(home, Z2010CommonOperationActivity.class);

        ViewPager pager = guide.findViewById(R.id.vp_quick_start);
        // The guide has three pages, and on the first page dot 1 is yellow.
        assertEquals(3, pager.getAdapter().getCount());
        int yellow = guide.getResources().getColor(R.color.yellow);
        assertEquals(yellow, dotColor(guide, R.id.dot_quick_start_1));
        // Moving to the third page turns dot 1 gray and dot 3 yellow.
        pager.setCurrentItem(2);
        assertEquals(guide.getResources().getColor(R.color.gray), dotColor(guide, R.id.dot_quick_start_1));
        assertEquals(yellow, dotColor(guide, R.id.dot_quick_start_3));
    }

    @Test
    public void voiceAssistantOpensFromHome() throws Exception {
        Z2010VoiceAssistantActivity va = open(connectedHome(), R.id.tv_va, Z2010VoiceAssistantActivity.class);
        assertTrue(va.findViewById(R.id.iv_google_assistant).isShown());
    }

    @Test
    public void moreScreenOpensItsFourScreens() throws Exception {
        Z2010MoreActivity more = open(connectedHome(), R.id.tv_more, Z2010MoreActivity.class);
        open(more, R.id.tv_find_device, Z2010FindDeviceActivity.class);
        open(more, R.id.tv_help, HelpFeedbackActivity.class);
        open(more, R.id.tv_about, AboutActivity.class);
        open(more, R.id.tv_my_zolo, Z2010MyZoloActivity.class);
    }

    @Test
    public void deviceInfoShowsVersionsAndMacFromTheHeadphones() throws Exception {
        // Firmware bytes 2 and 7 should show as "V2.7". Hardware 0x95 should show as "V9.5", its
        // high and low nibbles.
        phone.earbuds.fw = new byte[] {2, 7, 0, 0, 0, 0};
        phone.earbuds.hw = (byte) 0x95;
        Z2010MoreActivity more = open(connectedHome(), R.id.tv_more, Z2010MoreActivity.class);
        final Z2010MyZoloActivity info = open(more, R.id.tv_my_zolo, Z2010MyZoloActivity.class);
        // Polls until tv_mac can be found, then reads the three texts.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return info.findViewById(R.id.tv_mac) != null;
            }
        });
        assertEquals("V2.7", text(info, R.id.tv_firmware));
        assertEquals("V9.5", text(info, R.id.tv_hardware));
        assertEquals(Earbuds.ADDRESS, text(info, R.id.tv_mac));
    }
}
