/*
 * Stand-in for the Tasks API of Google Play services (com.google.android.gms:play-services-tasks),
 * part of the Google Play services libraries stood in for beside it: the location stand-in hands
 * its results back in these.
 * Only the members the app calls are here.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/** The outcome of a piece of work: here always a completed one (see Tasks). */
public class Task<TResult> {

    private final TResult result;

    Task(TResult result) {
        this.result = result;
    }

    /**
     * Never fails here; a real task can fail or be cancelled.
     */
    public boolean isSuccessful() {
        return true;
    }

    public TResult getResult() {
        return result;
    }

    /** Calls the listener on the main thread with this completed task. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
