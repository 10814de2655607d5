/*
 * Declares typed references to the views of the check-in message screen and two bindable
 * variables, a view model and a text-change listener. It also has static factories that either
 * inflate R.layout.activity_check_in_message or attach to a view already inflated from it. Each
 * factory ends in ViewDataBinding.inflateInternal or bind. The concrete subclass supplies the
 * setters, and its click and text callbacks do nothing while the view model is still null.
 */
package com.syrolix.bivy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.checkin.viewModel.CheckInMessageViewModel;
import com.nex3z.flowlayout.FlowLayout;

/**
 * Abstract so the subclass can own dirty tracking and event dispatch. The view fields are final
 * and set once in the constructor, so each reference stays fixed for the life of the binding.
 */
public abstract class ActivityCheckInMessageBinding extends ViewDataBinding {
  @NonNull
  public final FlowLayout addedContacts;

  @NonNull
  public final ImageView bivyStickButton;

  @NonNull
  public final TextView buttonCheckInMessageCancel;

  @NonNull
  public final TextView buttonCheckInMessageSave;

  @NonNull
  public final TextView characterCount;

  @NonNull
  public final ConstraintLayout checkinLayoutRoot;

  @NonNull
  public final ImageView clearSearchBtn;

  @NonNull
  public final RecyclerView contactsList;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ConstraintLayout layoutBivyStickSendMessage;

  @NonNull
  public final ConstraintLayout layoutCheckInMessageActions;

  @NonNull
  public final EditText message;

  @NonNull
  public final EditText searchContact;

  @NonNull
  public final TextView titleCheckInMessage;

  @NonNull
  public final TextView titleRecipients;

  /**
   * The subclass reads this only when a callback fires, so replacing it takes effect on the next
   * click or keystroke without re-registering any listener.
   */
  @Bindable
  public CheckInMessageViewModel mViewModel;

  /**
   * Only returned to callers through getOnTextChanged. The subclass routes text changes to the
   * view model, not to this listener.
   */
  @Bindable
  public TextViewBindingAdapter.OnTextChanged mOnTextChanged;

  /**
   * Receives views the subclass has already resolved from the layout's binding array. The
   * parameter order must match that array's casts exactly; several parameters share a type, so a
   * swap would still compile but put the wrong view in a field.
   */
  public ActivityCheckInMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlowLayout addedContacts, ImageView bivyStickButton, TextView buttonCheckInMessageCancel,
      TextView buttonCheckInMessageSave, TextView characterCount, ConstraintLayout checkinLayoutRoot,
      ImageView clearSearchBtn, RecyclerView contactsList, Guideline guidelineBottom,
      Guideline guidelineTop, ConstraintLayout layoutBivyStickSendMessage,
      ConstraintLayout layoutCheckInMessageActions, EditText message, EditText searchContact,
      TextView titleCheckInMessage, TextView titleRecipients) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addedContacts = addedContacts;
    this.bivyStickButton = bivyStickButton;
    this.buttonCheckInMessageCancel = buttonCheckInMessageCancel;
    this.buttonCheckInMessageSave = buttonCheckInMessageSave;
    this.characterCount = characterCount;
    this.checkinLayoutRoot = checkinLayoutRoot;
    this.clearSearchBtn = clearSearchBtn;
    this.contactsList = contactsList;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.layoutBivyStickSendMessage = layoutBivyStickSendMessage;
    this.layoutCheckInMessageActions = layoutCheckInMessageActions;
    this.message = message;
    this.searchContact = searchContact;
    this.titleCheckInMessage = titleCheckInMessage;
    this.titleRecipients = titleRecipients;
  }

  /**
   * The subclass implements this; it also marks the binding dirty and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable CheckInMessageViewModel viewModel);

  @Nullable
  public CheckInMessageViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setOnTextChanged(@Nullable TextViewBindingAdapter.OnTextChanged onTextChanged);

  @Nullable
  public TextViewBindingAdapter.OnTextChanged getOnTextChanged() {
    return mOnTextChanged;
  }

  /**
   * Uses the default binding component. With attachToRoot true the layout is added to root;
   * otherwise root only supplies layout params.
   */
  @NonNull
  public static ActivityCheckInMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCheckInMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCheckInMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCheckInMessageBinding>inflateInternal(inflater, R.layout.activity_check_in_message, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCheckInMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the returned root view is detached and gets no
    // parent layout params.
    return ViewDataBinding.<ActivityCheckInMessageBinding>inflateInternal(inflater, R.layout.activity_check_in_message, null, false, component);
  }

  /**
   * For a view already inflated from activity_check_in_message; the cast in the overload below
   * depends on the view coming from that layout.
   */
  public static ActivityCheckInMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCheckInMessageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCheckInMessageBinding)bind(component, view, R.layout.activity_check_in_message);
  }
}
