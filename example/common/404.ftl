<html><body><p>页面不存在 (404)</p></body></html>
