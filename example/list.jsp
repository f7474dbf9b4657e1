<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/callaria-tags" prefix="c" %>
<%@ taglib uri="/WEB-INF/example.tld" prefix="ex" %>
<html><body>
<c:pageControl pagename="list.jsp" rowPerPage="10">
<table>
<ex:orgList count="10" keyword='<%= request.getParameter("keyword") %>'>
<tr><td><c:detail property="id" pattern="000"/></td><td><c:detail property="name" length="8" extend="…" filter="true"/></td><td><c:detail property="created" pattern="yyyy-MM-dd"/></td></tr>
</ex:orgList>
</table>
<p class="num"><c:page/></p>
<p class="pages"><c:page showType="1"/></p>
</c:pageControl>
</body></html>
