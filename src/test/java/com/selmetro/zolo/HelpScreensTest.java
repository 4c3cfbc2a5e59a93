/*
 * Exercises the help, FAQ and feedback screens against a local HelpServer, whose base URL is
 * passed through the zolo.api.url system property. setUp overwrites the cached English FAQ so no
 * list carries over from another test, and tearDown stops the server and restores the US locale.
 * The FAQ tests cover the phone's language, a cached list shown first and then refreshed, the
 * error view with load again, and request ids. The feedback tests cover field checks, the post
 * itself, the offline and server-down failures, and dialogs dropped on recreate. The local
 * waitUntil mixes real sleeps with main-looper idling, because replies come from a real server
 * while the looper is only run by hand.
 */
package com.selmetro.zolo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selmetro.zolo.activity.FAQActivity;
import com.selmetro.zolo.activity.FeedbackActivity;
import com.selmetro.zolo.activity.HelpFeedbackActivity;
import com.selmetro.zolo.constants.IntentParamConstants;
import com.selmetro.zolo.dialog.ConfirmDialog;
import com.selmetro.zolo.dialog.LoadingDialog;
import com.selmetro.zolo.listener.OnResponseListener;
import com.selmetro.zolo.model.bean.response.FAQBean;
import com.selmetro.zolo.model.impl.FAQModelImpl;
import com.selmetro.zolo.utils.DialogUtil;
import com.selmetro.zolo.utils.cache.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubs.HelpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Help, FAQ and feedback against the help-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    /**
     * One test replaces the server mid-way, so tearDown stops whichever one is current.
     */
    private HelpServer server;

    @Before
    public void setUp() throws Exception {
        server = new HelpServer().start();
        // The URL must be set before any screen or model builds a request.
        System.setProperty("zolo.api.url", server.getBaseUrl());
        CacheUtil.putString("faq_Z2010_en", "");
    }

    @After
    public void tearDown() {
        server.stop();
        // One test switches to German, and the default locale is process-wide.
        Locale.setDefault(Locale.US);
    }

    /**
     * Tries up to 500 rounds of 10 ms, about 5 s of real time, idling the looper after each so
     * posted replies get handled. The final assert fails if the condition never held.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * The FAQ screen needs the product code in its intent; Z2010 is the code the help screen also
     * sends.
     */
    private static ActivityController<FAQActivity> faq() {
        return Robolectric.buildActivity(FAQActivity.class, new Intent()
                .putExtra(IntentParamConstants.INTENT_PARAM_PRODUCT_CODE, "Z2010"));
    }

    /**
     * Waits for exactly the given number of groups. English FAQ has 3 and German FAQ has 2, and
     * the cached list has 1.
     */
    private static ExpandableListView awaitList(final Activity activity, final int groups) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ExpandableListView list = activity.findViewById(R.id.expandable_list_faq);
                return list != null && list.getExpandableListAdapter().getGroupCount() == groups;
            }
        });
        return activity.findViewById(R.id.expandable_list_faq);
    }

    private static FAQBean group(ExpandableListView list, int position) {
        return (FAQBean) list.getExpandableListAdapter().getGroup(position);
    }

    /** Fills in the fields given (null leaves one untouched) and taps the title bar's submit. */
    private static FeedbackActivity submitFeedback(String text, String email) {
        // The submit control is found by its text, and its parent is the view that takes the
        // click.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        if (text != null) ((EditText) activity.findViewById(R.id.et_feedback)).setText(text);
        if (email != null) ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.feedback_submit),
                View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        // Runs pending fragment transactions so any dialog can be found by tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    @Test
    public void helpOpensFaqAndFeedback() {
        HelpFeedbackActivity help = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
        help.findViewById(R.id.tv_faq).performClick();
        Intent intent = shadowOf(help).getNextStartedActivity();
        assertEquals(FAQActivity.class.getName(), intent.getComponent().getClassName());
        // The help screen passes Z2010 as the product code.
        assertEquals("Z2010", intent.getStringExtra(IntentParamConstants.INTENT_PARAM_PRODUCT_CODE));
        help.findViewById(R.id.tv_give_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faqInPhoneLanguageWithArrowFollowingGroup() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        // The German locale makes the screen use the de cache key, so that entry is overwritten
        // too.
        CacheUtil.putString("faq_Z2010_de", "");
        FAQActivity activity = faq().setup().get();
        ExpandableListView list = awaitList(activity, 2);
        assertEquals("Wie koppele ich die Ohrhörer?", group(list, 0).question);

        // Each click toggles the group, and the bean's isExpandable flag follows the expansion
        // state.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        assertTrue(group(list, 0).isExpandable);
        list.performItemClick(null, 0, 0);
        assertFalse(list.isGroupExpanded(0));
        assertFalse(group(list, 0).isExpandable);
    }

    @Test
    public void faqShowsCacheFirstThenRefreshKeepsOpenGroups() throws Exception {
        CacheUtil.putString("faq_Z2010_en", "[{\"id\":\"1\",\"question\":\"cached\",\"answer\":\"a\"}]");
        // Without visible() the main looper is not run, so the server's answer waits.
        FAQActivity activity = faq().create().start().resume().get();
        ExpandableListView list = activity.findViewById(R.id.expandable_list_faq);
        assertEquals("cached", group(list, 0).question);
        // Group 0 of the cached list is expanded, and after the refresh group 0 must still be
        // open, now with new content.
        list.performItemClick(null, 0, 0);

        list = awaitList(activity, 3);
        assertEquals("How do I pair the earbuds?", group(list, 0).question);
        assertTrue(group(list, 0).isExpandable);
        assertTrue(list.isGroupExpanded(0));
        // The refreshed answer is written back to the cache.
        assertTrue(CacheUtil.getAsString("faq_Z2010_en").contains("How do I pair the earbuds?"));
    }

    @Test
    public void faqServerDownShowsErrorViewThatLoadsAgain() throws Exception {
        // With the server down, the load fails and the error view is added, found by its tags.
        server.stop();
        final FAQActivity activity = faq().setup().get();
        final View decor = activity.getWindow().getDecorView();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return decor.findViewWithTag("button_load_again") != null;
            }
        });
        assertEquals(activity.getString(R.string.unable_access_server),
                ((TextView) decor.findViewWithTag("text_load_again")).getText().toString());

        server = new HelpServer().start();
        // The new server may listen on another port, so the property is updated before load again
        // is clicked.
        System.setProperty("zolo.api.url", server.getBaseUrl());
        decor.findViewWithTag("button_load_again").performClick();
        awaitList(activity, 3);
    }

    @Test
    public void faqReplyCarriesTheCallersRequestId() throws Exception {
        final ArrayList<Integer> ids = new ArrayList<>();
        // Request id 5 must come back in both onSuccess and onAfter; onBefore is not recorded.
        new FAQModelImpl().getFAQ(5, "Z2010", "en", new OnResponseListener() {
            public void onBefore(int requestId) { }
            public void onSuccess(String responseBody, int requestId) { ids.add(requestId); }
            public void onAfter(boolean result, int requestId) { ids.add(requestId); }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ids.size() == 2;
            }
        });
        assertEquals("[5, 5]", ids.toString());
    }

    @Test
    public void feedbackIsPostedBehindLoadingDialog() throws Exception {
        final FeedbackActivity activity = submitFeedback("Great sound", "me@example.com");
        // The loading dialog is up as soon as submit is tapped.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));

        // Moves the looper clock one second, so that anything posted with a delay up to that long
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The server keeps each post: the product code, the email, and a JSON body whose message
        // is the feedback text.
        HelpServer.Feedback feedback = server.getFeedbacks().get(0);
        assertEquals("Z2010", feedback.productCode);
        assertEquals("me@example.com", feedback.email);
        assertEquals("Great sound", feedback.body.get("message").getAsString());
        assertEquals(activity.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackChecksTextAndEmail() {
        // With both fields empty, the text tip shows and the email tip says it is blank.
        FeedbackActivity activity = submitFeedback(null, null);
        TextView emailTips = activity.findViewById(R.id.tv_email_error_tips);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_feedback_error_tips).getVisibility());
        assertEquals(activity.getString(R.string.feedback_error_email_blank), emailTips.getText().toString());

        // Checked as typed.
        ((EditText) activity.findViewById(R.id.et_email)).setText("me@example");
        // The email is checked as it is typed, and "me@example" gets the format error.
        assertEquals(activity.getString(R.string.feedback_error_incorrect_email_format), emailTips.getText().toString());
        ((EditText) activity.findViewById(R.id.et_feedback)).setText("x");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_feedback_error_tips).getVisibility());
        // A refused submit never shows the loading dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));

        activity = submitFeedback(null, "me@example.com");
        // A valid email alone is not enough; empty text still blocks the submit.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_feedback_error_tips).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
    }

    @Test
    public void dialogsAreDroppedWhenTheScreenIsRecreated() {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        DialogUtil.showDialog(controller.get(), new ConfirmDialog.Builder().setStrMsgId(R.string.feedback_submit_failed)
                .setPositiveTextId(R.string.ok), DialogUtil.TYPE_CONFIRM_DIALOG);
        DialogUtil.showDialog(controller.get(), new LoadingDialog.Builder(), DialogUtil.TYPE_LOADING_DIALOG);
        controller.get().getSupportFragmentManager().executePendingTransactions();

        // After recreation neither dialog is restored.
        FeedbackActivity activity = controller.recreate().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
    }

    @Test
    public void feedbackOfflineShowsNetworkToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline, so the submit stops at a toast, with no dialog and
        // no post.
        shadowOf(cm).setActiveNetworkInfo(null);
        FeedbackActivity activity = submitFeedback("x", "me@example.com");
        assertEquals(activity.getString(R.string.disconnected_from_network), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
    }

    @Test
    public void feedbackServerDownShowsFailure() throws Exception {
        server.stop();
        final FeedbackActivity activity = submitFeedback("x", "me@example.com");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getString(R.string.feedback_submit_failed).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A failed post leaves the screen open and dismisses the loading dialog.
        assertFalse(activity.isFinishing());
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
    }
}
