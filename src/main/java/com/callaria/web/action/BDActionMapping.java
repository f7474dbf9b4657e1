/*
 * Wraps a Struts ActionMapping in a project type that does not extend it, so actions get mapping
 * data through delegation. Every getter, setter, finder and configuration method forwards to the
 * wrapped mapping, so changes made here are visible to Struts and to any other wrapper of the same
 * mapping. findForward is the one method that converts its result, turning the Struts forward into
 * a new BDActionForward. equals and hashCode also defer to the wrapped mapping, so two wrappers
 * around one mapping compare equal.
 */
package com.callaria.web.action;

import com.callaria.base.bo.BaseObject;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ExceptionConfig;
import org.apache.struts.config.ForwardConfig;
import org.apache.struts.config.ModuleConfig;

/**
 * <p>Description:封装ActionMapping对象的操作</p>
 */

public class BDActionMapping extends BaseObject
{
  /**
   * Held for the wrapper's lifetime; a null mapping makes every delegating method throw
   * NullPointerException.
   */
  private org.apache.struts.action.ActionMapping _mapping;
  public org.apache.struts.action.ActionMapping getActionMapping(){ return _mapping;}
  /**
   * BDAction builds a new wrapper for each request, so the only lasting state is what the wrapped
   * mapping holds.
   */
  public BDActionMapping(ActionMapping mapping){ _mapping=mapping;}

  /**
   * The forward found is copied into a new BDActionForward on each call, taking name, path,
   * redirect and contextRelative, so changing the result does not alter the configured forward.
   */
  public BDActionForward findForward(String name)
  {
    // Struts searches the mapping's local forwards first and then the module's global forwards by
    // name.
    ActionForward af = _mapping.findForward(name);
    // Returning null here makes procErrMsg and procSysMsg hand Struts a null forward when error or
    // info is not configured.
    if(af==null)
    {
      return null;
    }
    else
      return new BDActionForward(af);
  }


	public void addExceptionConfig(ExceptionConfig config){ _mapping.addExceptionConfig(config);}
	public void addForwardConfig(ForwardConfig config){ _mapping.addForwardConfig(config);}
  /**
   * A wrapper equals only another BDActionMapping that wraps an equal mapping; a raw ActionMapping
   * never matches.
   */
  public boolean equals(Object obj){  return obj instanceof BDActionMapping && _mapping.equals(((BDActionMapping) obj)._mapping);}
  public ExceptionConfig findException(Class type){  return _mapping.findException(type);}
  public ExceptionConfig findExceptionConfig(String type){  return _mapping.findExceptionConfig(type);}
  public ExceptionConfig[] findExceptionConfigs() {  return _mapping.findExceptionConfigs();}
  public ForwardConfig findForwardConfig(String name){  return _mapping.findForwardConfig(name);}
  public ForwardConfig[] findForwardConfigs() {  return _mapping.findForwardConfigs();}
  public String[] findForwards(){  return _mapping.findForwards(); }
  /**
   * Freezing locks the wrapped mapping, after which the Struts setters reached through this class
   * throw IllegalStateException.
   */
  public void freeze() { _mapping.freeze();}

  public ModuleConfig getApplicationConfig() {  return _mapping.getApplicationConfig();}
  public String getAttribute(){  return _mapping.getAttribute();}
  public String getForward(){     return _mapping.getForward();}
  public String getInclude(){     return _mapping.getInclude();}
  public String getInput(){     return _mapping.getInput();}
  public ActionForward getInputForward(){     return _mapping.getInputForward();}
  public ModuleConfig getModuleConfig(){     return _mapping.getModuleConfig();}
  public String getMultipartClass(){     return _mapping.getMultipartClass();}
  public String getName(){     return _mapping.getName();}
  public String getParameter(){     return _mapping.getParameter();}
  public String getPath(){     return _mapping.getPath();}
  public String getPrefix(){     return _mapping.getPrefix();}
  public String[] getRoleNames() {     return _mapping.getRoleNames();}
  public String getRoles(){     return _mapping.getRoles();}
  public String getScope(){     return _mapping.getScope();}
  public String getSuffix(){     return _mapping.getSuffix();}
  public String getType() {     return _mapping.getType();}
  public boolean getUnknown(){     return _mapping.getUnknown();}
  public boolean getValidate(){     return _mapping.getValidate();}

  /**
   * Uses the wrapped mapping's hash so that it agrees with equals.
   */
  public int hashCode(){     return _mapping.hashCode();}

  public void removeExceptionConfig(ExceptionConfig config){  _mapping.removeExceptionConfig(config);}
  public void removeForwardConfig(ForwardConfig config){  _mapping.removeForwardConfig(config);}

  public void setApplicationConfig(ModuleConfig moduleConfig) {     _mapping.setApplicationConfig(moduleConfig);}
  public void setAttribute(String attribute){     _mapping.setAttribute(attribute);}
  public void setForward(String forward){     _mapping.setForward(forward);}
  public void setInclude(String include){     _mapping.setInclude(include);}
  public void setInput(String input){     _mapping.setInput(input);}
  public void setModuleConfig(ModuleConfig moduleConfig){     _mapping.setModuleConfig(moduleConfig);}
  public void setMultipartClass(String multipartClass){     _mapping.setMultipartClass(multipartClass);}
  public void setName(String name){     _mapping.setName(name);}
  public void setParameter(String parameter){     _mapping.setParameter(parameter);}
  public void setPath(String path){     _mapping.setPath(path);}
  public void setPrefix(String prefix){     _mapping.setPrefix(prefix);}
  public void setRoles(String roles){     _mapping.setRoles(roles);}
  public void setScope(String scope){     _mapping.setScope(scope);}
  public void setSuffix(String suffix){     _mapping.setSuffix(suffix);}
  public void setType(String type){     _mapping.setType(type);}
  public void setUnknown(boolean unknown){     _mapping.setUnknown(unknown);}
  public void setValidate(boolean validate){     _mapping.setValidate(validate);}

  public String toString(){     return _mapping.toString();}

}
