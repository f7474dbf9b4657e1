package com.callaria.base.bo;

/**
 * User Interface: Base User supplied function to get user base info and user
 * track client addr
 */

public interface BaseUser {

	/**
	 * Numeric ID of this user. Unlike getOrgID, which returns a String, this is an int.
	 */
	public int getUserID();

	/**
	 * get OrgName
	 * 
	 * @return String orgName;
	 */
	public String getOrgName();

	/**
	 * get UserName
	 * 
	 * @return String UserName;
	 */
	public String getUserName();

	/**
	 * get UserAccount
	 * 
	 * @return String UserAccount
	 */
	public String getUserAccount();

	/**
	 * return this user organization ID, must return a stable ID
	 * 
	 * @return ID
	 */
	public String getOrgID();

	/**
	 * this method usually called by remote caller
	 * 
	 * @return String hostAddress
	 */
	public String getRemoteAddr();

	/**
	 * addressString can be set by remote caller
	 * 
	 * @param addressString
	 *            String
	 */
	public void setRemoteAddr(String addressString);

	/**
	 * judge this user has specified Permisson
	 * 
	 * @param name
	 *            the Permisson to be judged
	 * @return if the user has permisson return true,else return false
	 */
	public boolean isAllowed(String name);

}
