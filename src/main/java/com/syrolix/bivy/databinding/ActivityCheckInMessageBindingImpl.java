/*
 * Concrete binding for the check-in message screen: it maps the inflated layout into view fields
 * and sends three clicks and two text watchers to this object through numbered callback ids. Each
 * event is then forwarded to whatever view model is current. The constructor resolves views via
 * mapBindings, creates the callback wrappers, then calls invalidateAll so the first
 * executeBindings attaches every listener. Listeners are attached only when bit 0x4 is set;
 * setting the view model marks bit 0x2, which changes no view because each callback reads
 * mViewModel when it fires. Every read or write of mDirtyFlags after construction sits inside
 * synchronized(this).
 */
package com.syrolix.bivy.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.syrolix.bivy.R;
import com.nex3z.flowlayout.FlowLayout;

public class ActivityCheckInMessageBindingImpl extends ActivityCheckInMessageBinding implements com.syrolix.bivy.generated.callback.OnClickListener.Listener, com.syrolix.bivy.generated.callback.OnTextChanged.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts views that carry no binding expression in slots 6 to 15 of the bindings array.
        // Slots 0 to 5 hold the views the layout tags for binding, so the two ranges must not
        // overlap.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_recipients, 6);
        sViewsWithIds.put(R.id.added_contacts, 7);
        sViewsWithIds.put(R.id.title_check_in_message, 8);
        sViewsWithIds.put(R.id.character_count, 9);
        sViewsWithIds.put(R.id.layout_bivy_stick_send_message, 10);
        sViewsWithIds.put(R.id.bivy_stick_button, 11);
        sViewsWithIds.put(R.id.layout_check_in_message_actions, 12);
        sViewsWithIds.put(R.id.contacts_list, 13);
        sViewsWithIds.put(R.id.guidelineTop, 14);
        sViewsWithIds.put(R.id.guidelineBottom, 15);
    }
    /**
     * Holds callback id 5. executeBindings attaches it to the save button, and
     * _internalCallbackOnClick maps id 5 to saveMessage.
     */
    @Nullable
    private final android.view.View.OnClickListener mboundView2;
    /**
     * Holds callback id 4: attached to the cancel button, it finishes the hosting Activity.
     */
    @Nullable
    private final android.view.View.OnClickListener mboundView4;
    /**
     * Text callback id 3, attached to the message field and forwarded to onMessageChanged.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mboundView3androidTextAttrChanged;
    /**
     * Text callback id 1, attached to the search field and forwarded to onTextChanged.
     */
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged mboundView1androidTextAttrChanged;
    /**
     * Holds callback id 2: attached to the clear-search button, it calls
     * deleteAllSelectedContacts.
     */
    @Nullable
    private final android.view.View.OnClickListener mboundView5;

    public ActivityCheckInMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves 16 entries from the inflated tree into an array indexed by binding slot; the
        // count must cover the highest slot, 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityCheckInMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable fields are tracked, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            , (FlowLayout) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        // Removes the binding-slot tags the layout used for lookup, leaving these views' tags null
        // for other code.
        this.buttonCheckInMessageCancel.setTag(null);
        this.buttonCheckInMessageSave.setTag(null);
        this.checkinLayoutRoot.setTag(null);
        this.clearSearchBtn.setTag(null);
        this.message.setTag(null);
        this.searchContact.setTag(null);
        // Links the root view to this binding so DataBindingUtil.getBinding on the root returns
        // it.
        setRootTag(root);
        // listeners
        mboundView2 = new com.syrolix.bivy.generated.callback.OnClickListener(this, 5);
        mboundView3androidTextAttrChanged = new com.syrolix.bivy.generated.callback.OnTextChanged(this, 3);
        mboundView1androidTextAttrChanged = new com.syrolix.bivy.generated.callback.OnTextChanged(this, 1);
        mboundView4 = new com.syrolix.bivy.generated.callback.OnClickListener(this, 4);
        mboundView5 = new com.syrolix.bivy.generated.callback.OnClickListener(this, 2);
        // Sets bit 0x4 so the first executeBindings attaches every listener created just above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so it replaces the initial all-ones value and any
                // pending 0x2 with only the listener-attach bit.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x2, which executeBindings ignores, until
            // the next executeBindings clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for an id the layout does not declare. A value of the wrong type for a
        // known id throws ClassCastException at the cast.
        if (com.syrolix.bivy.BR.onTextChanged == variableId) {
            setOnTextChanged((androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) variable);
        }
        else if (com.syrolix.bivy.BR.viewModel == variableId) {
            setViewModel((com.syrolix.bivy.checkin.viewModel.CheckInMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnTextChanged(@Nullable androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged OnTextChanged) {
        // Only stores the value: no dirty bit, property notification or rebind follows, and the
        // text watchers attached in executeBindings do not read this field.
        this.mOnTextChanged = OnTextChanged;
    }

    @Override
    public void setViewModel(@Nullable com.syrolix.bivy.checkin.viewModel.CheckInMessageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 has no branch in executeBindings; the callbacks pick up the new model on
            // their next event.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that viewModel changed, then schedules executeBindings.
        notifyPropertyChanged(com.syrolix.bivy.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches by callback id: 2 clears the selected contacts, 4 finishes the Activity and 5
        // saves the message. Each branch does nothing when its target is null.
        if (sourceId == 2) {
            // callback when clearSearchBtn clicked
            //  is viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.syrolix.bivy.checkin.viewModel.CheckInMessageViewModel viewModel = mViewModel;



            // If no view model has been set yet, a click on clear search is ignored.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.deleteAllSelectedContacts();
            }
        }
        else if (sourceId == 4) {
            // callback when buttonCheckInMessageCancel clicked
            //  is view != null
            boolean viewJavaLangObjectNull = false;
            // view
            android.view.View view = callbackArg_0;
            // view.getContext()
            android.content.Context viewGetContext = null;
            // view.getContext() != null
            boolean viewGetContextJavaLangObject = false;
            // (Activity) view.getContext()
            android.app.Activity caseView = null;
            // (Activity) view.getContext() != null
            boolean caseViewJavaLangObjectNull = false;



            viewJavaLangObjectNull = (view) != (null);
            if (viewJavaLangObjectNull) {

                viewGetContext = view.getContext();


                viewGetContextJavaLangObject = (viewGetContext) != (null);
                if (viewGetContextJavaLangObject) {


                // The view's context must be an Activity, or this cast throws before finish is
                // reached.
                caseView = (android.app.Activity) view.getContext();

                    caseViewJavaLangObjectNull = (caseView) != (null);
                    if (caseViewJavaLangObjectNull) {



                        caseView.finish();
                    }
                }
            }
        }
        else if (sourceId == 5) {
            // callback when buttonCheckInMessageSave clicked
            //  is viewModel != null
            boolean viewModelJavaLangObjectNull1 = false;
            // viewModel
            com.syrolix.bivy.checkin.viewModel.CheckInMessageViewModel viewModel1 = mViewModel;


            viewModelJavaLangObjectNull1 = (viewModel1) != (null);
            if (viewModelJavaLangObjectNull1) {

                    // viewModel.getMessage()
                    LiveData<String> viewModelGetMessage = null;
                    // viewModel.getMessage() != null
                    boolean viewModelGetMessageJavaLangObjectNull1 = false;



                    // Reads the message from the view model's LiveData, not from the EditText, so
                    // the saved text depends on what the view model holds; getValue returns null
                    // if that LiveData was never given a value.
                    viewModelGetMessage = viewModel1.getMessage();

                    viewModelGetMessageJavaLangObjectNull1 = (viewModelGetMessage) != (null);
                    if (viewModelGetMessageJavaLangObjectNull1) {



                        viewModel1.saveMessage(viewModelGetMessage.getValue());
                    }
            }
        }
    }
    /**
     * Dispatches text events the same way: id 1 sends search text to onTextChanged and id 3 sends
     * message text to onMessageChanged. The start, before and count arguments are dropped; only
     * the CharSequence is forwarded.
     */
    public final void _internalCallbackOnTextChanged(int sourceId , java.lang.CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        if (sourceId == 1) {
            // callback when searchContact onTextChanged
            //  is viewModel != null
            boolean viewModelJavaLangObjectNull3 = false;
            // viewModel
            com.syrolix.bivy.checkin.viewModel.CheckInMessageViewModel viewModel3 = mViewModel;
            // viewModel.onTextChanged(callbackArg_0)
            java.lang.CharSequence viewModelOnTextChangedCallbackArg0 = null;

            viewModelJavaLangObjectNull3 = (viewModel3) != (null);
            if (viewModelJavaLangObjectNull3) {





                // read viewModel.onTextChanged(callbackArg_0)
                viewModelOnTextChangedCallbackArg0 = callbackArg_0;
                viewModel3.onTextChanged(viewModelOnTextChangedCallbackArg0);
            }
        }
        else if (sourceId == 3) {
            // callback when message onTextChanged
            //  is viewModel != null
            boolean viewModelJavaLangObjectNull2 = false;
            // viewModel
            com.syrolix.bivy.checkin.viewModel.CheckInMessageViewModel viewModel2 = mViewModel;
            // viewModel.onMessageChanged(callbackArg_0)
            java.lang.CharSequence viewModelOnMessageChangedCallbackArg0 = null;

            viewModelJavaLangObjectNull2 = (viewModel2) != (null);
            if (viewModelJavaLangObjectNull2) {





                // read viewModel.onMessageChanged(callbackArg_0)
                viewModelOnMessageChangedCallbackArg0 = callbackArg_0;
                viewModel2.onMessageChanged(viewModelOnMessageChangedCallbackArg0);
            }
        }
    }

    @Override
    public void executeBindings() {
        // Copies and clears the mask under the lock, so a change made while this pass runs sets a
        // fresh bit and schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs only after invalidateAll. A view model change alone (0x2) skips this block and
        // leaves the listeners as they were.
        if ((dirtyFlags & 0x4L) != 0) {

            this.buttonCheckInMessageCancel.setOnClickListener(mboundView4);
            this.buttonCheckInMessageSave.setOnClickListener(mboundView2);
            this.clearSearchBtn.setOnClickListener(mboundView5);
            // Registers only the on-change hook. The before, after and inverse listeners are null,
            // so nothing writes text back into the view model through two-way binding.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.message, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mboundView3androidTextAttrChanged, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchContact, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)mboundView1androidTextAttrChanged, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
