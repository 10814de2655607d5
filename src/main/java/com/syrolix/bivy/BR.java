/*
 * Integer ids for data-binding variables; DataBinderMapperImpl.InnerBrLookup maps the same numbers
 * back to these names.
 */
package com.syrolix.bivy;

public class BR {
  public static final int _all = 0;

  public static final int clickListener = 1;

  public static final int contact = 2;

  public static final int onTextChanged = 3;

  public static final int viewModel = 4;
}
