/*
 * Holds a message, its row view, a message list and an activity from construction, and on click
 * hands all of them, plus the clicked view, to the conversation activity's onDeleteMessageClick.
 */
package com.syrolix.bivy.activity;

import android.app.Activity;
import android.view.View;

import com.syrolix.bivy.model.Message;

import java.util.ArrayList;

public final class ConversationUpdateMessagesClickListener implements View.OnClickListener {
    public final ConversationActivity conversationActivity;
    public final ArrayList messages;
    public final View messageView;
    public final Message message;
    public final Activity activity;

    public ConversationUpdateMessagesClickListener(ConversationActivity conversationActivity, ArrayList arrayList, View view, Message message, Activity activity) {
        this.conversationActivity = conversationActivity;
        this.messages = arrayList;
        this.messageView = view;
        this.message = message;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The row view stored at construction and the view that was actually clicked are passed as
        // separate arguments.
        this.conversationActivity.onDeleteMessageClick(this.messages, this.messageView, this.message, this.activity, view);
    }
}
