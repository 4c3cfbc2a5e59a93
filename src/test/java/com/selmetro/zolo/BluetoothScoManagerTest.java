/*
 * Checks that BluetoothScoManager answers start and stop requests through its listener only as SCO
 * audio state broadcasts arrive, after startListenSco has begun listening. The scoState helper
 * sends the broadcast and idles the main looper so the receiver has run before the next step. The
 * answers list keeps each callback in order.
 */
package com.selmetro.zolo;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.selmetro.zolo.utils.BluetoothScoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * SCO audio helper: the answers follow the SCO state broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothScoManagerTest {

    private final List<String> answers = new ArrayList<>();

    /**
     * Turns each listener callback into a word in answers.
     */
    private final BluetoothScoManager.BluetoothScoListener listener = new BluetoothScoManager.BluetoothScoListener() {
        public void onComplete(boolean connect) { answers.add(connect ? "connected" : "disconnected"); }
        public void onError() { answers.add("error"); }
    };

    private static void scoState(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAndStopAreAnsweredByTheScoState() {
        BluetoothScoManager sco = new BluetoothScoManager(RuntimeEnvironment.getApplication());
        sco.startListenSco();
        sco.startBluetoothSco(listener);
        // CONNECTING answers nothing; only CONNECTED answers a pending start.
        scoState(AudioManager.SCO_AUDIO_STATE_CONNECTING);
        scoState(AudioManager.SCO_AUDIO_STATE_CONNECTED);
        sco.stopBluetoothSco(listener);
        scoState(AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
        sco.startBluetoothSco(listener);
        // An ERROR state answers a pending start with onError.
        scoState(AudioManager.SCO_AUDIO_STATE_ERROR);
        sco.stopListenSco();
        assertEquals("[connected, disconnected, error]", answers.toString());
    }

    @Test
    public void repeatedRequestsWaitForTheLinkAndAFailedConnectIsAnswered() {
        BluetoothScoManager sco = new BluetoothScoManager(RuntimeEnvironment.getApplication());
        sco.startListenSco();
        sco.startBluetoothSco(listener);
        // A second start while one is pending produces no extra answer; CONNECTED answers both
        // with a single "connected".
        sco.startBluetoothSco(listener);
        assertEquals("[]", answers.toString());
        scoState(AudioManager.SCO_AUDIO_STATE_CONNECTED);
        sco.stopBluetoothSco(listener);
        // Stops are not answered until DISCONNECTED arrives, and two stops also get one answer.
        sco.stopBluetoothSco(listener);
        assertEquals("[connected]", answers.toString());
        scoState(AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
        // The link fails to come up: the system reports disconnected, not error.
        sco.startBluetoothSco(listener);
        scoState(AudioManager.SCO_AUDIO_STATE_CONNECTING);
        // DISCONNECTED after CONNECTING, while a start is pending, is answered as an error rather
        // than as disconnected.
        scoState(AudioManager.SCO_AUDIO_STATE_DISCONNECTED);
        sco.stopListenSco();
        assertEquals("[connected, disconnected, error]", answers.toString());
    }

    @Test
    public void scoAlreadyOnIsAnsweredAtOnce() {
        BluetoothScoManager sco = new BluetoothScoManager(RuntimeEnvironment.getApplication());
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setBluetoothScoOn(true);
        sco.startBluetoothSco(listener);
        assertEquals("[connected]", answers.toString());
    }
}
