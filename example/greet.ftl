<html><body><#list messages as m><p>${m}</p></#list><p>action: ${actionName}</p></body></html>
