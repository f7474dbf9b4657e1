<%@ page contentType="text/html; charset=UTF-8" %>
<html><body><p>错误: ${requestScope.errMsg} ${requestScope.exception.message}</p></body></html>
