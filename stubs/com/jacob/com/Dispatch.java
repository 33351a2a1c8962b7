/*
 * Stand-in for JACOB's Dispatch (see README): there is no COM and no Excel on this machine.
 * Each call prints one line naming the object, the member and its arguments, and returns a new
 * Dispatch for the result; nothing more happens.
 */
package com.jacob.com;

import java.util.Arrays;
import java.util.stream.Collectors;

public class Dispatch {

	private final String name;

	public Dispatch(String name) {
		this.name = name;
	}

	public static Variant call(Dispatch dispatch, String member, Object... args) {
		String aufruf = member + "(" + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(", ")) + ")";
		System.out.println(dispatch.name + "." + aufruf);
		// Always wraps a Dispatch, unlike JACOB, whose Variant holds the real result.
		return new Variant(new Dispatch(aufruf));
	}

	public static Variant get(Dispatch dispatch, String member) {
		System.out.println(dispatch.name + "." + member);
		return new Variant(new Dispatch(member));
	}

	public static void put(Dispatch dispatch, String member, Object value) {
		System.out.println(dispatch.name + "." + member + " = " + value);
	}
}
