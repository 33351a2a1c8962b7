/*
 * Stand-in for JACOB's ActiveXComponent (see README): starts no program, it only names the one
 * asked for in the lines that Dispatch prints.
 */
package com.jacob.activeX;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class ActiveXComponent extends Dispatch {

	public ActiveXComponent(String programmId) {
		super(programmId);
		System.out.println("new ActiveXComponent(" + programmId + ")");
	}

	public Variant getProperty(String name) {
		return Dispatch.get(this, name);
	}

	public void setProperty(String name, Variant value) {
		Dispatch.put(this, name, value);
	}
}
