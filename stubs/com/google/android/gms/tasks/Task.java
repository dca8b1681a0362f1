// Stand-in for Google Play services' Task: a task that has succeeded with its result; success
// listeners are called later on the main looper.
package com.google.android.gms.tasks;

import stubs.StubRecorder;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        StubRecorder.post(() -> listener.onSuccess(result));
        return this;
    }
}
