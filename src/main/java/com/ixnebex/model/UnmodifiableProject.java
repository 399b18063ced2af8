/*
 * A Project that always reports itself read-only and ignores every setModified call.
 */
package com.ixnebex.model;

final class UnmodifiableProject extends Project {

	UnmodifiableProject() {
		super();
	}

	@Override
	public void setModified(boolean modified) {
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}
	
}
