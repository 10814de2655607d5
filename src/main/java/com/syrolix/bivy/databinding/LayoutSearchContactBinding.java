/*
 * Declares typed references and two bindable variables, a contact and a click listener, for one
 * row of the contact search list. Static factories either inflate layout_search_contact or attach
 * to a view already inflated from it. The concrete subclass fills the three text views from the
 * contact and passes row clicks, with that contact, to the listener.
 */
package com.syrolix.bivy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syrolix.bivy.R;
import com.syrolix.bivy.checkin.ContactSearchListener;
import com.syrolix.bivy.model.Contact;

public abstract class LayoutSearchContactBinding extends ViewDataBinding {
  @NonNull
  public final TextView contactType;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final TextView phoneOrEmail;

  /**
   * Feeds all three text views. The subclass redraws text only when this is set or the binding is
   * invalidated, so it must be set again each time a row shows a different contact.
   */
  @Bindable
  public Contact mContact;

  /**
   * Read when the row is tapped, so changing it needs no text redraw.
   */
  @Bindable
  public ContactSearchListener mClickListener;

  /**
   * The three TextViews must arrive in this order; the subclass casts them from slots 2, 1 and 3.
   */
  public LayoutSearchContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contactType, TextView displayName, TextView phoneOrEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactType = contactType;
    this.displayName = displayName;
    this.phoneOrEmail = phoneOrEmail;
  }

  public abstract void setContact(@Nullable Contact contact);

  @Nullable
  public Contact getContact() {
    return mContact;
  }

  public abstract void setClickListener(@Nullable ContactSearchListener clickListener);

  @Nullable
  public ContactSearchListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static LayoutSearchContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutSearchContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSearchContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSearchContactBinding>inflateInternal(inflater, R.layout.layout_search_contact, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutSearchContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates the row detached: root is null, so no parent layout params are applied.
    return ViewDataBinding.<LayoutSearchContactBinding>inflateInternal(inflater, R.layout.layout_search_contact, null, false, component);
  }

  public static LayoutSearchContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSearchContactBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutSearchContactBinding)bind(component, view, R.layout.layout_search_contact);
  }
}
