/*
 * Static request helpers built on Struts RequestUtils and used by tags such as EmptyTag. Both
 * lookup overloads call the Struts lookup and turn any failure into a logged null. setTokenFlag
 * and chkTokenFlag form a pair: the first stores in the session a string made from chosen request
 * parameters, and the second rebuilds that string from a later request and compares the two. All
 * buildURL overloads end in the four-argument form, which rebuilds the URI or full URL and its
 * query from the parameter map. The remaining methods read the scheme, context path, cookies and
 * parameters, or copy parameters into attributes or a string.
 */
package com.callaria.web.utils;

import com.callaria.base.logs.LogManager;
import com.callaria.base.logs.LogWriter;
import com.callaria.utils.TextUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.JasperException;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.struts.util.RequestUtils;

public class RequestUtil extends RequestUtils {

    /**
     * Fetched once when the class loads; both lookup methods skip logging when it is null.
     */
    private static LogWriter lw = LogManager.getLogWriter();

    /**
     * <p>
     * 用 途: 查找失败时记录日志并返回null，而不抛出异常<br>
     * </p>
     */
    public static Object lookup(PageContext pageContext, String name,
            String scopeName) throws JspException {
        try {
            // Any exception from the Struts lookup is logged and replaced by null, so EmptyTag
            // treats a failed lookup as an empty value.
            return RequestUtils.lookup(pageContext, name, scopeName);
        } catch (Exception e) {
            if (lw != null) {
                lw.error(e.getMessage(), e);
            }
            return null;
        }
    }

    /**
     * <p>
     * 用 途: 查找失败时记录日志并返回null，而不抛出异常<br>
     * </p>
     */
    public static Object lookup(PageContext pageContext, String name,
            String property, String scopeName) throws JspException {
        try {
            // Same handling as the scope-only lookup, applied also to failures while reading the
            // named property.
            return RequestUtils.lookup(pageContext, name, property, scopeName);
        } catch (Exception e) {
            if (lw != null) {
                lw.error(e.getMessage(), e);
            }
            return null;
        }
    }

    /**
     * 根据请求信息设置entity属性值
     * 
     * @param request
     *            请求信息
     * @param entity
     *            实体bean
     * @throws JasperException
     *             发生异常时，向上抛出异常信息
     * @return 返回设置好的实体bean
     * 
     */

    public static Object putEntity(ServletRequest request, Object entity)
            throws JasperException {
        // With a null request or entity, nothing is populated and null is returned instead of the
        // entity.
        if (request == null || entity == null)
            return null;
        try {
            // Jasper's introspect copies each request parameter that matches a bean property onto
            // that property, as jsp:setProperty with property "*" does.
            JspRuntimeLibrary.introspect(entity, request);
            return entity;
        } catch (JasperException e) {
            throw e;
        }
    }

    /**
     * 取得特定名称列表中对应的值，并与之前注册的值相比较
     * 
     * @param request
     * @param tokenParams
     *            多个用，隔开
     * @return
     */
    public static boolean chkTokenFlag(HttpServletRequest request,
            String prefix, String tokenParams) {
        // Without a list, the single parameter tokenTimeFlag is used.
        if (tokenParams == null) {
            tokenParams = "tokenTimeFlag";
        }
        HttpSession session = request.getSession();
        // The session key includes the whole list text, so the check and the set only meet when
        // given the same prefix and the same list spelling; prefix "order" with list "a,b" uses
        // key "order_a,b".
        String oldVal = (String) session.getAttribute(prefix + "_" + tokenParams);
        // The check fails when nothing is stored, as happens before any setTokenFlag that found at
        // least one listed parameter.
        if (oldVal == null) {
            return false;
        }
        String[] params = TextUtil.trimSplit(tokenParams, ",");
        StringBuffer newVal = new StringBuffer();
        // Values are joined in list order, each followed by ";", and parameters absent from the
        // request are skipped; a=1 and b=2 give "1;2;".
        for (int i = 0; i < params.length; i++) {
            String val = request.getParameter(params[i]);
            if (val != null) {
                newVal.append(val).append(";");
            }
        }
        if (newVal.length() == 0) {
            return false;
        }
        // The stored value stays in the session, so later requests with the same values keep
        // matching until setTokenFlag stores a new one.
        return newVal.toString().equals(oldVal);
    }

    /**
     * 根据参数列表的内容，生成唯一标识，并与上次生成的值相比较，如果相同则返回true<br>
     * 参数名列表被假设为：“tokenTimeFlag”或者是“用,分割的多个页面参数”<br>
     * 此方法应是成对调用的setToken的对立标志，因此没有加上多次连续判断的处理过程……
     * 
     * @param request
     *            web请求
     * @return 相同返回true否则false
     */
    public static boolean chkTokenFlag(HttpServletRequest request,
            String prefix) {
        return chkTokenFlag(request, prefix, null);
    }

    public static void setTokenFlag(HttpServletRequest request,
            String prefix, String tokenParams) {
        if (tokenParams == null) {
            tokenParams = "tokenTimeFlag";
        }
        String params[] = TextUtil.trimSplit(tokenParams, ",");
        StringBuffer newVal = new StringBuffer();
        for (int i = 0; i < params.length; i++) {
            String val = request.getParameter(params[i]);
            if (val != null) {
                newVal.append(val).append(";");
            }
        }
        // A request carrying none of the listed parameters leaves any earlier stored value
        // unchanged.
        if (newVal.length() > 0)
            request.getSession().setAttribute(prefix + "_" + tokenParams, newVal.toString());
    }

    public static void setTokenFlag(HttpServletRequest request,
            String prefix) {
        setTokenFlag(request, prefix, null);
    }

    public static String buildURL(HttpServletRequest request, boolean buildURI) {
        return buildURL(request, buildURI, null);
    }

    public static String buildURL(HttpServletRequest request, boolean buildURI,
            String enc) {
        return buildURL(request, buildURI, enc, null);
    }

    /**
     * 通过请求参数重建原来的url，buildURI为true时只返回请求URI，否则返回完整URL，<br>
     * 如：http://127.0.0.1:8080/mof350/jsp/index.jsp?a=3&b=4
     * 
     * @param request
     *            http请求对象
     * @param buildURI
     *            为true时只返回请求URI，否则返回完整URL
     * @param enc
     *            有时可能需要转换编码，所以需要这个字符集
     * @param filterParams
     *            过滤参数的map，例如ajax请求会的参数形式如下： {_dc=1208397439122, id=0}
     * @return 原来的url
     */
    public static String buildURL(HttpServletRequest request, boolean buildURI,
            String enc, Map filterParams) {
        StringBuffer originalURL = null;
        // The URI form holds only the path, and the URL form adds scheme, host and port; neither
        // includes the original query string.
        if (buildURI) {
            originalURL = new StringBuffer(request.getRequestURI());
        } else {
            originalURL = request.getRequestURL();
        }
        // The query is rebuilt from the parsed parameters, so form parameters of a POST appear as
        // well, in the map's key order.
        Map parameters = request.getParameterMap();
        if (parameters != null && parameters.size() > 0) {
            originalURL.append("?");
            Iterator iter = parameters.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                // Only the keys of filterParams matter and their values are never read; a map
                // holding _dc drops that ajax parameter.
                if (filterParams != null && filterParams.size() > 0
                        && filterParams.containsKey(key)) {
                    continue;
                }
                String[] values = (String[]) parameters.get(key);
                // Each value of a repeated parameter gets its own key=value pair, and keys are
                // never encoded.
                for (int i = 0; i < values.length; i++) {
                    if (values[i] != null) {
                        // With enc set, values are URL-encoded in that charset, and an unknown
                        // charset falls back to the raw value; with enc null, values are appended
                        // unencoded.
                        if (enc != null) {
                            try {
                                originalURL.append(key).append("=").append(
                                        URLEncoder.encode(values[i], enc))
                                        .append("&");
                            } catch (UnsupportedEncodingException e) {
                                originalURL.append(key).append("=").append(
                                        values[i]).append("&");
                            }
                        } else {
                            originalURL.append(key).append("=").append(
                                    values[i]).append("&");
                        }
                    }
                }
            }
            // 把最后的&去掉
            int idx = originalURL.length() - 1;
            // Removes the trailing '&', or the lone '?' when every parameter was filtered or null;
            // "/app/a.jsp?a=3&b=4&" ends as "/app/a.jsp?a=3&b=4".
            if (originalURL.charAt(idx) == '?'
                    || originalURL.charAt(idx) == '&') {
                originalURL.deleteCharAt(idx);
            }
        }
        return originalURL.toString();
    }

    public static String buildURL(HttpServletRequest request) {
        return buildURL(request, true);
    }

    public static String buildURL(HttpServletRequest request,
            String enc) {
        return buildURL(request, true, enc);
    }

    /**
     * 取得绝对Context Path
     * 
     * @param request
     * @return
     */
    public static String getAbsContextPath(HttpServletRequest request) {
        /* 处理绝对路径 */
        String realCP = getProtocolStr(request); //协议（http|https）
        realCP += "://" + request.getServerName();// 取得主机地址,如127.0.0.1
        realCP += ":" + request.getServerPort(); // 取得主机端口，如端口8080
        realCP += getContextPath(request);
        return realCP;
    }

    public static String getContextPath(HttpServletRequest request) {
        String contextpath = request.getContextPath();
        // A null or "/" context path becomes "", so the root application adds nothing after the
        // port.
        if (contextpath == null || contextpath.equals("/"))
            contextpath = "";
        return contextpath;
    }

    /**
     * 获取URL的协议（http|https）
     * 
     * @param request
     * @return
     */
    public static String getProtocolStr(HttpServletRequest request) {
        String url = request.getRequestURL().toString();
        String[] urlArr = url.split("://");
        if (urlArr.length < 2) {
            throw new IllegalArgumentException(
                    new StringBuffer("无效的URL:").append(url).toString());
        }
        return urlArr[0];
    }

    /**
     * 取得指定名字得cookie
     * 
     * @param request
     * @param cookieName
     *            cookie名字
     * @return
     */
    public static Cookie getCookie(HttpServletRequest request, String cookieName) {
        if (cookieName == null)
            return null;
        // getCookies may return null when the request has no cookies; otherwise the first cookie
        // with an equal name wins.
        Cookie cs[] = request.getCookies();
        if (cs != null) {
            for (int i = 0; i < cs.length; i++) {
                if (cookieName.equals(cs[i].getName()))
                    return cs[i];
            }
            return null;
        } else
            return null;
    }

    /**
     * 取得指定名字得cookie的值
     * 
     * @param request
     * @param cookieName
     *            cookie名字
     * @return
     */
    public static String getCookieValue(HttpServletRequest request,
            String cookieName) {
        Cookie c = getCookie(request, cookieName);
        if (c != null)
            return c.getValue();
        else
            return null;
    }

    /**
     * 根据参数名从请求中取得其值，并进行相关默认值的设置
     * 
     * @param request
     *            HTTP请求
     * @param param
     *            参数名
     * @return 参数值，如果为null则返回“”
     */
    public static String getParamValue(HttpServletRequest request, String param) {
        String ret = request.getParameter(param);
        // A missing parameter becomes "", and whitespace is trimmed in either case, so callers
        // never get null.
        if (ret == null) ret = "";
        return ret.trim();
    }

    /**
     * 将自身请求中的参数变成request的属性
     * 
     * @param request
     */
    @SuppressWarnings("unchecked")
    public static void chgParam2Attr(HttpServletRequest request) {
        Enumeration paramNames = request.getParameterNames();
        while (paramNames.hasMoreElements()) {
            String paramName = (String) paramNames.nextElement();
            // getParameter yields only the first value of a repeated parameter, and any attribute
            // of the same name is overwritten.
            request.setAttribute(paramName, request.getParameter(paramName));
        }
    }

    /**
     * 按照 例如&name1=value1&name2=value2&name3=value3的格式组合参数
     * 
     * @param request
     *            请求对象
     * @return 如果请求对象中没有参数，则返回一个空的字符串
     */
    public static String convertParam2Str(HttpServletRequest request) {
        return convertParam2Str(request, "=", "&", null);
    }

    /**
     * 按照 例如&name1=value1&name2=value2&name3=value3的格式组合参数, 可以过滤指定参数串
     * 
     * @param request
     *            请求对象
     * @param filterParaName
     *            要过滤的参数名称
     * @return 如果请求对象中没有参数，则返回一个空的字符串
     */
    @SuppressWarnings("unchecked")
    public static String convertParam2Str(HttpServletRequest request,
            String[] filterParaName) {
        return convertParam2Str(request, "=", "&", filterParaName);
    }

    public static String convertParam2Str(HttpServletRequest request,
            String token0, String token1, String[] fileterParam) {
        StringBuffer buf = new StringBuffer();
        // A null or empty filter array means no parameter is skipped.
        boolean hasFileterParam = fileterParam != null
                && fileterParam.length >= 1;
        boolean filterParam = false;
        Enumeration paramNames = request.getParameterNames();
        while (paramNames.hasMoreElements()) {
            String paramName = (String) paramNames.nextElement();

            if (hasFileterParam) {
                for (int i = 0; i < fileterParam.length; i++) {
                    if (paramName.equals(fileterParam[i])) {
                        filterParam = true;
                        break;
                    }
                }
                // The flag is reset before skipping, so the next parameter starts unfiltered.
                if (filterParam) {
                    filterParam = false;
                    continue;
                }
            }

            // token1 comes before every pair, so the result starts with it, e.g. "&a=1&b=2"; only
            // first values are used and nothing is encoded.
            buf.append(token1).append(paramName).append(token0).append(
                    request.getParameter(paramName));
        }
        return buf.toString();
    }

}
