/*
 * A Realm-storable wrapper that holds one nullable Long behind the RealmVar interface.
 */
package com.syrolix.bivy.model;

import io.realm.RealmObject;

public class RealmLong extends RealmObject implements RealmVar<Long> {
	
	private Long var;

	@Override
	public Long getVar() {
		return var;
	}

	@Override
	public void setVar(Long var) {
		this.var = var;
	}

}
