/*
 * Lets a child tag such as EntityDetailTag read the current entity from an enclosing tag.
 */
package com.callaria.web.taglib;

public interface EntityProvider {
	public Object getEntity();
}
