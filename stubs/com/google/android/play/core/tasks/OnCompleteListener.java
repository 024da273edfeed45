// Stand-in for Play Core's task completion listener (the library is an AAR).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
