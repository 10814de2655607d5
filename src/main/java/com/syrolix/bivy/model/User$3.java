/*
 * Fills two lookup arrays, indexed by the ordinals of User.Privacy and User.SharingLocation, that
 * map each listed constant to a case number from 1 to 3.
 */
package com.syrolix.bivy.model;

// Switch lookup tables for the User enums
public class User$3 {
	public static final int[] $SwitchMap$com$syrolix$bivy$model$User$Privacy;
	public static final int[] $SwitchMap$com$syrolix$bivy$model$User$SharingLocation;

	static {
		// Each array is sized by values().length, so every ordinal has a slot. Each assignment
		// sits in its own try, so a constant absent at run time throws NoSuchFieldError only for
		// that entry, which stays 0 and matches no case number.
		$SwitchMap$com$syrolix$bivy$model$User$Privacy = new int[User.Privacy.values().length];
		try {
			$SwitchMap$com$syrolix$bivy$model$User$Privacy[User.Privacy.friends.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$syrolix$bivy$model$User$Privacy[User.Privacy.all.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$syrolix$bivy$model$User$Privacy[User.Privacy.none.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {
		}

		$SwitchMap$com$syrolix$bivy$model$User$SharingLocation = new int[User.SharingLocation.values().length];
		try {
			$SwitchMap$com$syrolix$bivy$model$User$SharingLocation[User.SharingLocation.friends.ordinal()] = 1;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$syrolix$bivy$model$User$SharingLocation[User.SharingLocation.members.ordinal()] = 2;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$syrolix$bivy$model$User$SharingLocation[User.SharingLocation.none.ordinal()] = 3;
		}
		catch (NoSuchFieldError e) {
		}
	}
}
