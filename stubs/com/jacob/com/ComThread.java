/*
 * Stand-in for JACOB's ComThread (see README): prints the call, there is no COM to release.
 */
package com.jacob.com;

public class ComThread {

	public static void Release() {
		System.out.println("ComThread.Release()");
	}
}
