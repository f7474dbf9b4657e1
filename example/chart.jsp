<%@ page contentType="text/html; charset=UTF-8" import="com.callaria.webchart.*,org.jfree.data.general.DefaultPieDataset,org.jfree.data.category.DefaultCategoryDataset" %>
<%@ taglib uri="/WEB-INF/example.tld" prefix="cewolf" %>
<%
	DefaultPieDataset pie = new DefaultPieDataset();
	pie.setValue("Beijing", 30);
	pie.setValue("Shanghai", 50);
	MapDatasetProducer mapProducer = new MapDatasetProducer();
	mapProducer.addDataset("city", pie);
	pageContext.setAttribute("mapProducer", mapProducer);
	DefaultCategoryDataset bars = new DefaultCategoryDataset();
	bars.addValue(3, "alarms", "Jan");
	bars.addValue(5, "alarms", "Feb");
	pageContext.setAttribute("baseProducer", new BaseDatasetProducer(bars));
%>
<html><body>
<cewolf:chart id="pie" type="pie" title="Users"><cewolf:data><cewolf:producer id="mapProducer"><cewolf:param name="valKey" value='<%= request.getParameter("key") == null ? "city" : request.getParameter("key") %>'/></cewolf:producer></cewolf:data></cewolf:chart>
<cewolf:img chartid="pie" renderer="/cewolf" width="300" height="200"/>
<cewolf:chart id="bar" type="verticalbar" title="Alarms"><cewolf:data><cewolf:producer id="baseProducer"/></cewolf:data></cewolf:chart>
<cewolf:img chartid="bar" renderer="/cewolf" width="300" height="200"/>
</body></html>
