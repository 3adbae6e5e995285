/*
 * Stand-in for the Tasks API of Google Play services (com.google.android.gms:play-services-tasks),
 * part of the Google Play services libraries stood in for beside it: the location stand-in hands
 * its results back in these.
 * Only the members the app calls are here.
 */
package com.google.android.gms.tasks;

/** Told when a task has completed. */
public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
