<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><p>异常: ${requestScope.exception.message}</p></body></html>
