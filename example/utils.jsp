<%@ page contentType="text/html; charset=UTF-8" import="com.callaria.web.utils.*,com.callaria.cossweb.utils.*,com.callaria.common.web.*,com.callaria.common.remote.impl.HessianRemoteProxyImpl,com.callaria.base.bo.BaseUser,com.callaria.example.Org" %>
<%
	RequestThreadLocal.setHttpServletRequest(request);
	ResponseThreadLocal.setHttpServletResponse(response);
	String pid = RequestUtil.getParamValue(request, "pid");
	NavigatPathUtil nav = new NavigatPathUtil(new Org(0), "find", "utils.jsp?pid=");
	nav.setPid("-1", "全部机构");
	nav.buildNavigatPath(Org.class.getName(), "getName", "getParentId", pid.length() == 0 ? "-1" : pid);
	CalendarTable calendar = new CalendarTable();
	calendar.setYear(2008);
	calendar.setMonth(2);
	BaseUser remote = (BaseUser) new HessianRemoteProxyImpl().getRemoteProxy("127.0.0.1", request.getLocalPort(),
			IntegrationConfig.getProperty("remote.prefix"), "user", BaseUser.class);
%>
<html><body>
<p id="url"><%= RequestUtil.buildURL(request) %></p>
<p id="context"><%= RequestUtil.getAbsContextPath(request) %></p>
<p id="encoding"><%= request.getCharacterEncoding() %> <%= RequestUtil.getParamValue(request, "name") %></p>
<p id="thread"><%= RequestThreadLocal.getHttpServletRequest().getRequestURI() %> <%= ResponseThreadLocal.getHttpServletResponse() == response %></p>
<p id="nav"><%= nav.getNavigatPath() %></p>
<p id="remote"><%= remote.getUserName() %></p>
<%= calendar.show() %>
</body></html>
