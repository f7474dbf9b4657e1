/*
 * Base form bean that carries a command string and can wrap another Struts form. Struts calls the
 * ActionMapping versions of reset and validate. These wrap the mapping in a BDActionMapping and
 * forward to the overridable BDActionMapping versions. By default reset does nothing and validate
 * returns an empty error set, which Struts treats as no errors. The logging helpers work as in
 * BDAction.
 */
package com.callaria.web.action;

import com.callaria.base.logs.LogManager;
import com.callaria.base.logs.LogWriter;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class BDActionForm extends ActionForm implements Serializable
{
  public static String copyright = "Copyright(c) 2004,Example Corp.";
  public static String getCopyright(){ return copyright;}

  private static LogWriter lw=LogManager.getLogWriter();
  public void debug(String msg){  lw.debug(new StringBuffer("@").append(this.getClass().getName()).append("\n").append(msg).toString()); }
  public static void sdebug(String msg){  lw.debug(msg); }

  public void error(String msg, Throwable exp){ lw.error(new StringBuffer("@").append(this.getClass().getName()).append("\n").append(msg).toString(), exp); }
  public static void serror(String msg, Throwable exp){ lw.error(msg, exp); }


  public void info(String msg){   lw.info(new StringBuffer("@").append(this.getClass().getName()).append("\n").append(msg).toString()); }

  public void warning(String msg){   lw.warning(new StringBuffer("@").append(this.getClass().getName()).append("\n").append(msg).toString()); }

  /**
   * Defaults to ADD until a request or subclass sets another command; the CMD constants are the
   * expected values, but setCommand accepts any string.
   */
  private String command = CMD_ADD;
  public static final String CMD_ADD     = "ADD";
  public static final String CMD_DEL     = "DEL";
  public static final String CMD_SAVE    = "SAVE";
  public static final String CMD_EDIT    = "EDIT";
  public static final String CMD_UPDATE  = "UPDATE";
  public static final String CMD_SHOW    = "SHOW";
  public static final String CMD_QUERY   = "QUERY";
  public static final String CMD_LIST    = "LIST";

  /**
   * Set only by the wrapping constructor, as BDAction does with each incoming form; it stays null
   * for forms Struts creates directly.
   */
  private ActionForm owner=null;
  public ActionForm getActionForm(){ return owner;}

	public BDActionForm()
	{super();
	}
	public BDActionForm(ActionForm owner)
	{super();
		this.owner=owner;
	}

	public void reset(ActionMapping mapping, HttpServletRequest request){  reset(new BDActionMapping(mapping), request); }
  public void reset(BDActionMapping mapping, HttpServletRequest request){}

	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request){ return validate(new BDActionMapping(mapping), request);}
	/**
	 * Subclasses override this to report field errors; returning an empty set lets the request
	 * through.
	 */
	public BDActionErrors validate(BDActionMapping mapping, HttpServletRequest request){ return new BDActionErrors();}

  public String getCommand(){ return command;}
  public void   setCommand(String command){ this.command = command;}
}
