/*
 * Lifecycle contract: attach a view on resume, release it otherwise.
 */
package com.selmerex.ui.presenters;

public interface Presenter<T> {
    void onResume(T parentView);

    void onPause();

    void onDestroy();

}
