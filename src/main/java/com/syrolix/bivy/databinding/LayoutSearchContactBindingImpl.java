/*
 * Concrete binding for a contact search row. It shows the contact's display name, a kind label and
 * either an email address or a phone number, and turns a click on the row's root into a listener
 * call carrying the bound contact. Bits 0x1 (contact) and 0x2 (listener) record which variable
 * changed and 0x4 means full invalidation. While running, executeBindings adds bits 0x8 to 0x40 to
 * choose which getters to read. The constructor creates the click callback before calling
 * invalidateAll, so the first pass can attach it.
 */
package com.syrolix.bivy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.syrolix.bivy.R;

public class LayoutSearchContactBindingImpl extends LayoutSearchContactBinding implements com.syrolix.bivy.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id lookup is needed: all four views, root included, are tagged for binding and land
        // in slots 0 to 3.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public LayoutSearchContactBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array length 4 matches slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutSearchContactBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.contactType.setTag(null);
        this.displayName.setTag(null);
        // The root ConstraintLayout has no public field, so it is kept here to receive the row
        // click listener.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.phoneOrEmail.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.syrolix.bivy.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x4, which the first executeBindings reads
                // through the 0x5 mask.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.syrolix.bivy.BR.contact == variableId) {
            setContact((com.syrolix.bivy.model.Contact) variable);
        }
        else if (com.syrolix.bivy.BR.clickListener == variableId) {
            setClickListener((com.syrolix.bivy.checkin.ContactSearchListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContact(@Nullable com.syrolix.bivy.model.Contact Contact) {
        this.mContact = Contact;
        synchronized(this) {
            // Bit 0x1 makes executeBindings redraw all three text views from this contact.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.syrolix.bivy.BR.contact);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable com.syrolix.bivy.checkin.ContactSearchListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 changes no view, because the click callback reads mClickListener at tap
            // time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.syrolix.bivy.BR.clickListener);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.syrolix.bivy.checkin.ContactSearchListener clickListener = mClickListener;
        // contact
        com.syrolix.bivy.model.Contact contact = mContact;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        // The click is dropped when there is no listener. A null contact is still passed on when a
        // listener exists.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {




            // Passes the contact bound at click time, so a reused row reports its current contact.
            clickListener.onClick(contact);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // contact
        com.syrolix.bivy.model.Contact contact = mContact;
        // contact.getEmailAddress()
        java.lang.String contactGetEmailAddress = null;
        // contact.isEmailContact()
        boolean contactIsEmailContact = false;
        // contact.getPhoneType()
        java.lang.String contactGetPhoneType = null;
        // contact.getDisplayName()
        java.lang.String contactGetDisplayName = null;
        // contact.getPhoneNumber()
        java.lang.String contactGetPhoneNumber = null;
        // contact.isEmailContact() ? contact.getEmailAddress() : contact.getPhoneNumber()
        java.lang.String contactIsEmailContactEmailAddressPhoneNumber = null;
        // contact.isEmailContact() ? contactType.getResources().getString(R.string.email_lower_case) : contact.getPhoneType()
        java.lang.String contactIsEmailContactEmailLowerCasePhoneType = null;

        // Bit 0x1 or 0x4 triggers reading the contact. A null contact leaves the email flag false
        // and the name null, which picks the phone branch and null texts.
        if ((dirtyFlags & 0x5L) != 0) {



                if (contact != null) {
                    // read contact.isEmailContact()
                    contactIsEmailContact = contact.isEmailContact();
                    // read contact.getDisplayName()
                    contactGetDisplayName = contact.getDisplayName();
                }
                // only the values shown for this contact kind are read below
                if (contactIsEmailContact) {
                    // Example: an email contact turns 0x1 into 0x51, so only getEmailAddress is
                    // read below and the two phone getters are skipped.
                    dirtyFlags |= 0x10L | 0x40L;
                }
                else {
                    // A phone contact, or a null one, adds 0x8 and 0x20 instead, selecting the
                    // phone number and phone type reads.
                    dirtyFlags |= 0x8L | 0x20L;
                }
        }
        // The null check is still needed because the branch bits are set even when contact is
        // null.
        if ((dirtyFlags & 0x20L) != 0 && contact != null) {
            // read contact.getPhoneType()
            contactGetPhoneType = contact.getPhoneType();
        }
        if ((dirtyFlags & 0x8L) != 0 && contact != null) {
            // read contact.getPhoneNumber()
            contactGetPhoneNumber = contact.getPhoneNumber();
        }
        if ((dirtyFlags & 0x10L) != 0 && contact != null) {
            // read contact.getEmailAddress()
            contactGetEmailAddress = contact.getEmailAddress();
        }
            if ((dirtyFlags & 0x5L) != 0) {

                    contactIsEmailContactEmailAddressPhoneNumber = (contactIsEmailContact) ? (contactGetEmailAddress) : (contactGetPhoneNumber);
                    // Email rows take their label from a string resource through contactType's
                    // resources; phone rows show the contact's own phone type text.
                    contactIsEmailContactEmailLowerCasePhoneType = (contactIsEmailContact) ? (contactType.getResources().getString(R.string.email_lower_case)) : (contactGetPhoneType);
            }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contactType, contactIsEmailContactEmailLowerCasePhoneType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.displayName, contactGetDisplayName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneOrEmail, contactIsEmailContactEmailAddressPhoneNumber);
        }
        // Set only by invalidateAll, so the row listener is attached once and later contact
        // changes keep using it.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
