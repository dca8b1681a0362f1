/*
 * Routes Unity messages to one callback per id. register stores the callback, and onMessage or
 * onNativeMessage wrap their arguments in a Message and look up its callback. register and the
 * lookup in dispatch both lock MessageFlow.class, and the callback runs after the lock is
 * released, so a slow callback never holds up registrations or other lookups.
 */
package com.ew.unity.android;

import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Nullable;

/**
 * Messages from Unity to the app, by id. Unity calls onMessage (text payload) or onNativeMessage
 * (NativeData bytes); the registered callback runs on the calling thread.
 */
public class MessageFlow {
    private static final String TAG = "MessageFlow";
    private static final SparseArray<MessageCallback> CALLBACKS = new SparseArray<>();

    public interface MessageCallback {
        void onReceived(Message msg);
    }

    public static class Message {
        public final int msgId;
        public final int state;
        /**
         * A Message built by onMessage carries only data, and one built by onNativeMessage carries
         * only payload; the other field is null.
         */
        @Nullable
        private final String data;
        @Nullable
        private final byte[] payload;

        public Message(int msgId, int state, @Nullable String data, @Nullable byte[] payload) {
            this.msgId = msgId;
            this.state = state;
            this.data = data;
            this.payload = payload;
        }

        /** The text payload. */
        @Nullable
        @SuppressWarnings("unchecked")
        public <T> T convertData() {
            // An unchecked cast, so asking for any type other than String fails with
            // ClassCastException where the caller assigns the result.
            return (T) data;
        }

        /** The NativeData payload, or null when there is none or it does not decode. */
        @Nullable
        public <T extends NativeData> T convertNativeData(Class<T> cls) {
            // Decodes anew on each call, so one message can be read as different NativeData types.
            return new NativeDataCreator(payload).create(cls);
        }
    }

    /** A later registration for the same id replaces the earlier one. */
    public static synchronized void register(int msgId, MessageCallback callback) {
        CALLBACKS.put(msgId, callback);
    }

    public static void onMessage(int msgId, int state, @Nullable String data) {
        dispatch(new Message(msgId, state, data, null));
    }

    public static void onNativeMessage(int msgId, int state, @Nullable byte[] payload) {
        dispatch(new Message(msgId, state, null, payload));
    }

    private static void dispatch(Message msg) {
        MessageCallback callback;
        synchronized (MessageFlow.class) {
            callback = CALLBACKS.get(msg.msgId);
        }
        if (callback == null) {
            // A message with no registered callback is logged and dropped.
            Log.w(TAG, "no receiver for message " + msg.msgId);
            return;
        }
        callback.onReceived(msg);
    }
}
