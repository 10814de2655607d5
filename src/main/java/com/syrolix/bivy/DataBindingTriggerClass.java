/*
 * Empty class whose only content is the androidx @BindingBuildInfo annotation.
 */
package com.syrolix.bivy;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {

}
