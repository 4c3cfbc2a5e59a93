/*
 * Turns Bluetooth SCO audio on or off on request and answers one pending listener per direction
 * when the system's SCO state broadcast reports the outcome. startListenSco must run before
 * requests, since only its receiver can deliver results; stopListenSco unregisters it. The
 * isConnecting and isDisConnecting flags mark an in-flight request, and a second request in the
 * same direction only swaps the waiting listener. Connected, disconnected and error broadcasts
 * each clear both flags, so any reported outcome ends the request.
 */
package com.selmetro.zolo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

public class BluetoothScoManager {

    private AudioManager mAudioManager;

    private BluetoothScoListener mConnectBluetoothScoListener;
    private BluetoothScoListener mDisconnectBluetoothScoListener;

    private boolean isListening;
    /**
     * Set while a start or stop request awaits its broadcast; they decide which pending listener a
     * state change answers and whether a new request is sent.
     */
    private boolean isConnecting;
    private boolean isDisConnecting;

    private IntentFilter mScoIntentFiler;

    private Context mContext;

    private BroadcastReceiver mScoStateBroadcastReceiver;

    public BluetoothScoManager(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // The receiver registered with this filter gets only SCO audio state updates.
        mScoIntentFiler = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
    }


    public void startListenSco() {
        isListening = true;

        // The anonymous subclass fills the empty hooks of ScoStateBroadcastReceiver, so each
        // broadcast state updates this manager's flags and listeners.
        mScoStateBroadcastReceiver = new ScoStateBroadcastReceiver() {

            @Override
            protected void onConnecting() {
            }

            @Override
            protected void onConnected() {
                // Only a connect this manager started is reported; a connected broadcast with no
                // connect in flight just resets the flags.
                if (isConnecting && mConnectBluetoothScoListener != null) {
                    mConnectBluetoothScoListener.onComplete(true);
                }
                mConnectBluetoothScoListener = null;
                isConnecting = false;
                isDisConnecting = false;
            }

            @Override
            protected void onDisconnected() {
                // A disconnect this manager requested completes with false.
                if (isDisConnecting && mDisconnectBluetoothScoListener != null) {
                    mDisconnectBluetoothScoListener.onComplete(false);
                }
                // A connect that ends disconnected has failed.
                if (isConnecting && mConnectBluetoothScoListener != null) {
                    mConnectBluetoothScoListener.onError();
                }
                mConnectBluetoothScoListener = null;
                mDisconnectBluetoothScoListener = null;
                isDisConnecting = false;
                isConnecting = false;
            }

            @Override
            protected void onError() {
                // An error fails whichever listeners are waiting, connect and disconnect alike,
                // without checking the flags.
                if (mConnectBluetoothScoListener != null) {
                    mConnectBluetoothScoListener.onError();
                    mConnectBluetoothScoListener = null;
                }

                if (mDisconnectBluetoothScoListener != null) {
                    mDisconnectBluetoothScoListener.onError();
                    mDisconnectBluetoothScoListener = null;
                }

                isDisConnecting = false;
                isConnecting = false;
            }
        };
        mContext.registerReceiver(mScoStateBroadcastReceiver, mScoIntentFiler);
    }

    public void stopListenSco() {
        isListening = false;
        // The receiver must have been registered by startListenSco first; unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        mContext.unregisterReceiver(mScoStateBroadcastReceiver);
    }

    public boolean isListening() {
        return isListening;
    }

    public void startBluetoothSco(BluetoothScoListener listener) {
        Log.i("test", "startBluetoothSco");
        // SCO is already on and no connect is in flight (a request turns it on before the link is
        // up), so no request is made and the listener is answered here with true.
        if (mAudioManager.isBluetoothScoOn() && !isConnecting) {
            isConnecting = false;
            if (listener != null) {
                listener.onComplete(true);
            }
        } else {
            // With a connect already in flight, the new listener replaces the waiting one, so the
            // earlier caller gets no answer and no second request is sent.
            if (isConnecting) {
                mConnectBluetoothScoListener = listener;
            } else {
                mConnectBluetoothScoListener = listener;
                isConnecting = true;
                // The flag and listener are set before the request so that the CONNECTED or
                // DISCONNECTED broadcast finds them.
                mAudioManager.startBluetoothSco();
                mAudioManager.setBluetoothScoOn(true);
            }
        }
    }

    public void stopBluetoothSco(BluetoothScoListener listener) {
        Log.i("test", "stopBluetoothSco");
        // SCO is already off and no disconnect is in flight, so no request is made and the
        // listener is answered here with false.
        if (!mAudioManager.isBluetoothScoOn() && !isDisConnecting) {
            isDisConnecting = false;
            if (listener != null) {
                listener.onComplete(false);
            }
        } else {
            // With a disconnect already in flight, the new listener replaces the waiting one and
            // no second stop request is sent.
            if (isDisConnecting) {
                mDisconnectBluetoothScoListener = listener;
            } else {
                mDisconnectBluetoothScoListener = listener;
                isDisConnecting = true;
                mAudioManager.stopBluetoothSco();
                mAudioManager.setBluetoothScoOn(false);
            }
        }
    }

    /**
     * Callback for one request: onComplete gets true once SCO is on and false once it is off;
     * onError reports a connect that ended disconnected or an error broadcast.
     */
    public interface BluetoothScoListener {
        void onComplete(boolean connect);

        void onError();
    }

    private class ScoStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which matches no case and is ignored. For example,
            // SCO_AUDIO_STATE_CONNECTED turns SCO routing on and then calls onConnected.
            int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            Log.i("AVS", "sco state: " + state);
            switch (state) {
                case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                    onConnecting();
                    break;
                case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                    // Routing is set to match the reported state before the hooks run, so
                    // isBluetoothScoOn agrees with the last broadcast when the next start or stop
                    // request checks it.
                    mAudioManager.setBluetoothScoOn(true);
                    onConnected();
                    break;
                case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                    mAudioManager.setBluetoothScoOn(false);
                    onDisconnected();
                    break;
                case AudioManager.SCO_AUDIO_STATE_ERROR:
                    onError();
                    break;
            }
        }

        /**
         * Empty hooks that do nothing here; the manager's anonymous subclass supplies the
         * behaviour.
         */
        protected void onConnected() {

        }

        protected void onDisconnected() {

        }

        protected void onConnecting() {

        }

        protected void onError() {

        }
    }
}
