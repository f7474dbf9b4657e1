/*
 * Base for the project's actions. The final Struts execute sets the request and response charset,
 * wraps the mapping and form in BD types, and delegates to the abstract four-argument execute. Any
 * Throwable escaping that call is stored as request attribute exception and routed to the
 * mapping's error forward. procErrMsg and procSysMsg put a message in the request and pick the
 * error or info forward. dispatchMethod resolves a method name by reflection and refuses execute
 * and blank names. The logging helpers prefix each message with @ and the concrete class name.
 */
package com.callaria.web.action;

import com.callaria.base.logs.LogManager;
import com.callaria.base.logs.LogWriter;
import com.callaria.base.resource.Configuration;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public abstract class BDAction extends DispatchAction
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


	public final ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		try
        {
			// The encoding comes from configuration with GB2312 as the default, and the same name
			// is put into the response content type.
			request.setCharacterEncoding(Configuration.getConfig("ENCODING", "GB2312"));
			response.setContentType(new StringBuffer("text/html; charset=").append(Configuration.getConfig("ENCODING", "GB2312")).toString());
		}
        catch (Exception err)
        {
			// On failure the bad name is logged and the shared configuration is overwritten with
			// GB2312, so later requests use that default instead of failing again.
			error(new StringBuffer("UnsupportedCharset ").append(Configuration.getConfig("ENCODING")).toString(), err);// 无效的字符编码,编码改为"gb2312"
			Configuration.setConfig("ENCODING", "GB2312");
		}
		try
		{
			// Fresh wrappers are built for each request; the subclass reaches the original form
			// through getActionForm on the BDActionForm.
			return execute(new BDActionMapping(mapping), new BDActionForm(form), request, response);
		}
		catch(Throwable ex)
		{
			// Catching Throwable also turns Errors into the error page rather than letting them
			// reach the container.
			request.setAttribute("exception", ex);
			return mapping.findForward("error");
		}
	}

	/**
	 * Sets errMsg, and sets exception only when ex is non-null, then returns the error forward
	 * through BDActionMapping, which yields null when that forward is absent.
	 */
	public BDActionForward procErrMsg(BDActionMapping mapping, HttpServletRequest request, String errMsg, Exception ex)
	{
		request.setAttribute("errMsg", errMsg);
		if(ex!=null) request.setAttribute("exception", ex);
		return mapping.findForward("error");
	}
	public BDActionForward procErrMsg(BDActionMapping mapping, HttpServletRequest request, String errMsg)
	{
		return procErrMsg(mapping, request, errMsg, null);
	}
	/**
	 * Same pattern for a non-error notice: the sysMsg attribute and the info forward.
	 */
	public BDActionForward procSysMsg(BDActionMapping mapping, HttpServletRequest request, String sysMsg)
	{
		request.setAttribute("sysMsg", sysMsg);
		return mapping.findForward("info");
	}

	abstract public BDActionForward execute(BDActionMapping mapping, BDActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception;

    protected ActionForward dispatchMethod(ActionMapping mapping,
                                           ActionForm form,
                                           HttpServletRequest request,
                                           HttpServletResponse response,
                                           String name) throws Exception {

        // Make sure we have a valid method name to call.
        // This may be null if the user hacks the query string.
        if ((name == null) || (name.trim().length() == 0)) {
          return unspecified(mapping, form, request, response);
        }
        // Refusing execute keeps a request parameter from re-entering the entry point through
        // reflection.
        if("execute".equals(name))
        {
          throw new IllegalAccessException("非法访问,execute方法不可执行.");
        }
        // Identify the method object to be dispatched to
        Method method = null;

        try {
            // Struts' getMethod looks up a public method taking mapping, form, request and
            // response; a missing one is rethrown with the requested name in the message.
            method = getMethod(name);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodException(new StringBuffer("非法访问,不存在方法[").append(name).append("].").toString());
        }

        ActionForward forward = null;

        try {
            Object args[] = { mapping, form, request, response };
            // The arguments are the plain Struts objects passed in, not the BD wrappers, and the
            // result must be an ActionForward or the cast fails.
            forward = (ActionForward) method.invoke(this, args);
        } catch (ClassCastException e) {
            throw e;
        } catch (IllegalAccessException e) {
            throw e;
        } catch (InvocationTargetException e) {
            // Rethrow the target exception if possible so that the
            // exception handling machinery can deal with it
            Throwable t = e.getTargetException();
            // Checked and runtime exceptions from the target method are unwrapped; Errors stay
            // wrapped in the InvocationTargetException.
            if (t instanceof Exception) {
                throw ((Exception) t);
            } else {
                throw e;
            }
        }

        return forward;

    }

    /**
     * Rejects a request that lacks the dispatch parameter.
     *
     * @param mapping    ActionMapping for this request
     * @param form       ActionForm for this request
     * @param request    HttpServletRequest for this request
     * @param response   HttpServletResponse for this request
     *
     * @exception Exception always, naming the missing parameter
     */
    protected ActionForward unspecified(ActionMapping mapping,
                                        ActionForm form,
                                        HttpServletRequest request,
                                        HttpServletResponse response) throws Exception
    {
      throw new UnsupportedOperationException(new StringBuffer("非法调用,缺少").append(mapping.getParameter()).append("参数.").toString());
    }
}
