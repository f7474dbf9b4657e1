<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/callaria-tags" prefix="c" %>
<% request.setAttribute("items", new java.util.ArrayList()); request.setAttribute("user", "admin"); %>
<html><body>
<c:empty name="items"><p>items为空</p></c:empty><c:notEmpty name="items"><p>items不为空</p></c:notEmpty>
<c:empty name="user"><p>user为空</p></c:empty><c:notEmpty name="user"><p>user不为空</p></c:notEmpty>
<c:empty parameter="q"><p>q为空</p></c:empty><c:notEmpty parameter="q"><p>q不为空</p></c:notEmpty>
</body></html>
