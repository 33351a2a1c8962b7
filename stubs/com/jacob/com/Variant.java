/*
 * Stand-in for JACOB's Variant (see README): holds the value of a stand-in COM call.
 */
package com.jacob.com;

public class Variant {

	private final Object value;

	public Variant(Object value) {
		this.value = value;
	}

	public Dispatch toDispatch() {
		return (Dispatch) value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
