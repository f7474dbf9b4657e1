package com.callaria.base.bo;

import java.io.Serializable;

/**
 * Base serializable entity.
 */
public class BaseEntity implements Serializable {

	// Constructors

	public BaseEntity() {
	}

}
