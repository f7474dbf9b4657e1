/*
 * Keeps ErrorMessage entries in the order they were added and renders them as HTML list items, one
 * per line, each using the entry's own toString as the item text.
 */
package com.callaria.base.bo;

import java.util.ArrayList;
import java.util.List;

public class ErrorMessages extends BaseEntity {

	private List errList = new ArrayList();

	/**
	 * A null argument leaves the list empty, because addErrMsg skips null.
	 */
	public ErrorMessages(ErrorMessage errMsg) {
		addErrMsg(errMsg);
	}
	
	public void addErrMsg(ErrorMessage errMsg) {
		if (errMsg != null) {
			errList.add(errMsg);
		}
	}

	/**
	 * There is no null check here, so a new entry is built and added for every call.
	 */
	public void addErrMsg(String key, String msg) {
		errList.add(new ErrorMessage(key, msg));
	}

	public int getErrCount() {
		return errList.size();
	}

	public ErrorMessage getErrMsg(int idx) {
		return (ErrorMessage) errList.get(idx);
	}

	public ErrorMessage[] getErrMsgs() {
		ErrorMessage[] errMsgs = new ErrorMessage[errList.size()];
		errList.toArray(errMsgs);
		return errMsgs;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < getErrCount(); i++) {
			sb.append("<li>").append(getErrMsg(i).toString()).append("</li>\n");
		}
		return sb.toString();
	}

}
