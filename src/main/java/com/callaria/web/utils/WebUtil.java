/*
 * Exposes the core WebUtil in this package without adding members.
 */
package com.callaria.web.utils;

public class WebUtil extends com.callaria.core.web.util.WebUtil {

}
