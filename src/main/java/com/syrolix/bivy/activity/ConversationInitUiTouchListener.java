/*
 * Forwards every touch on the view it is attached to into the conversation activity's
 * onMessageBoxTouch handler, then lets the touch carry on.
 */
package com.syrolix.bivy.activity;

import android.view.MotionEvent;
import android.view.View;

public final class ConversationInitUiTouchListener implements View.OnTouchListener {
    public final ConversationActivity conversationActivity;

    public ConversationInitUiTouchListener(ConversationActivity conversationActivity) {
        this.conversationActivity = conversationActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.conversationActivity.onMessageBoxTouch(view, motionEvent);
        // Returning false marks the touch as not consumed, so the view's own onTouchEvent still
        // runs after the handler.
        return false;
    }
}
