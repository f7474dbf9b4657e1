<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><p>请先登录, 登录后返回: <span id="toUrl">${requestScope.toUrl}</span></p>
<p><a href="login.do">登录</a></p></body></html>
