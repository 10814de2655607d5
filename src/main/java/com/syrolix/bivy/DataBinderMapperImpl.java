/*
 * Turns inflated layout views into binding objects for the two data-bound layouts, and converts
 * between binding-variable ids and their names. getDataBinder maps a resource layout id to a small
 * internal number through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag string before
 * building the matching binding class. getLayoutId runs the other way, from a tag string to a
 * resource id, and convertBrIdToString reads names that mirror the constants in BR. The static
 * tables must stay in step: each tag in InnerLayoutIdLookup has to equal the string compared in
 * getDataBinder.
 */
package com.syrolix.bivy;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syrolix.bivy.databinding.ActivityCheckInMessageBindingImpl;
import com.syrolix.bivy.databinding.LayoutSearchContactBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The library's base-adapter mapper is returned as a dependency so layouts it knows are
    // resolved alongside the two here.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static final int LAYOUT_ACTIVITYCHECKINMESSAGE = 1;

  private static final int LAYOUT_LAYOUTSEARCHCONTACT = 2;

  /**
   * Internal numbers start at 1 on purpose, because a lookup miss in a SparseIntArray yields 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_check_in_message, LAYOUT_ACTIVITYCHECKINMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_contact, LAYOUT_LAYOUTSEARCHCONTACT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layout id gives 0 here, fails the > 0 test and falls through to the null
    // return, so unknown layouts are not an error.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHECKINMESSAGE: {
          // A known layout whose root carries any other tag string throws rather than returning
          // null, so a mismatched tag fails loudly.
          if ("layout/activity_check_in_message_0".equals(tag)) {
            return new ActivityCheckInMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_check_in_message is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEARCHCONTACT: {
          if ("layout/layout_search_contact_0".equals(tag)) {
            return new LayoutSearchContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_search_contact is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The array form only checks that the first view has a tag; for either registered layout it
    // returns null whenever it does not throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag and an unknown tag both give 0, the same "no layout" value used by the lookup in
    // getDataBinder.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id outside 0 to 4.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * Keys 0 to 4 match the constants in BR one for one.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "clickListener");
      sKeys.put(2, "contact");
      sKeys.put(3, "onTextChanged");
      sKeys.put(4, "viewModel");
    }

    private InnerBrLookup() {
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_check_in_message_0", R.layout.activity_check_in_message);
      sKeys.put("layout/layout_search_contact_0", R.layout.layout_search_contact);
    }

    private InnerLayoutIdLookup() {
    }
  }
}
