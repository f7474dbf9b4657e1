<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><p>信息: ${requestScope.sysMsg}</p></body></html>
