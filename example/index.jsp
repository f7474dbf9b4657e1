<%@ page contentType="text/html; charset=UTF-8" import="com.callaria.core.ApplicationManager,com.callaria.base.bo.BaseUser" %>
<% ApplicationManager am = ApplicationManager.getInstance(); %>
<html><head><title>callaria example</title><script src="base.js"></script></head><body>
<p>容器: <%= am.getContainer() == null ? "无" : am.getContainer().getClass().getName()
	+ ", 组件user: " + ((BaseUser) am.getContainer().getComponent("user")).getUserName() %></p>
<p>License: <%= am.getLicErrorMsg() == null ? "有效" : am.getLicErrorMsg() %></p>
<ul>
<li>Struts 1: <a href="hello.do">hello.do</a> <a href="login.do">login.do</a> <a href="hello.do?fail=1">hello.do?fail=1</a></li>
<li>标签: <a href="list.jsp">list.jsp</a> <a href="logic.jsp?q=1">logic.jsp</a></li>
<li>文件: <a href="base.js">base.js</a> <a href="example/download/readme.txt">下载</a> <a href="example/view/index.html">显示</a></li>
<li><a href="chart.jsp">cewolf</a> <a href="fail.ww">WebWork</a> <a href="greet.action">Struts 2</a> <a href="missing.action">Struts 2 (无模板)</a></li>
<li><a href="utils.jsp?pid=9">工具类</a></li>
</ul>
</body></html>
