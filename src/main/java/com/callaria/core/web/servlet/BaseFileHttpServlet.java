/*
 * Sends a file's raw bytes to the client labeled as GBK-encoded HTML. doGet resolves the disk path
 * the same way the download servlet does: the servlet path, without its leading slash, is a
 * relative root, and the URI text after the servlet path is appended. Paths containing a ".."
 * segment, or naming an absent file, get a 404. view then copies the file unchanged, with no
 * Content-Disposition header.
 */
package com.callaria.core.web.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文件显示基本类,把请求的文件内容以text/html输出到客户端.
 * 
 */
public class BaseFileHttpServlet extends HttpServlet {

	protected static final Log logger = LogFactory
			.getLog(BaseFileHttpServlet.class);

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// 根据客户端请求的URL拼出资源所在的磁盘路径
		String rootPath = getRootPath(request);
		// Null when the decoded URI does not contain the servlet path.
		String reqPath = getRequestFilePath(request);
		// 拒绝跳出根目录的请求路径
		if (containsParentReference(reqPath)) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, reqPath
					+ "资源不存在!");
			return;
		}
		// For servlet path "/view" and URI "/ctx/view/a/b.html" this gives "view//a/b.html", which
		// is relative to the working directory.
		String filePath = rootPath + "/" + reqPath;

		File file = new File(filePath);
		// 判断文件是否存在
		if (!file.exists()) {
			logger.info(file.getPath() + "文件不存在!");
			response.sendError(HttpServletResponse.SC_NOT_FOUND, reqPath
					+ "资源不存在!");
			return;
		}
		// 显示文件内容
		view(file, request, response);
	}

	// 判断路径中是否含有".."段
	private static boolean containsParentReference(String path) {
		if (path == null)
			return false;
		// Both '/' and '\' separate segments; only an exact ".." segment counts.
		String[] segments = path.split("[/\\\\]");
		for (int i = 0; i < segments.length; i++) {
			if ("..".equals(segments[i]))
				return true;
		}
		return false;
	}

	/**
	 * 获取下载Webapp目录的相对路径
	 */
	protected String getRootPath(HttpServletRequest request) {
		try {
			String sPath = request.getServletPath();
			if (sPath.startsWith("/"))
				sPath = sPath.substring(1);
			return URLDecoder.decode(sPath, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// 所有JAVA实现都应该支持UTF-8
			// 如果不支持此编码,是完全不可思意的.
			throw new RuntimeException("不支持UTF-8编码.", e);
		}
	}

	/**
	 * 根据请求路径判断请求的文件全路经
	 * 
	 * @param request
	 *            http请求.
	 * @return 判断路径.注意,此处返回的路径不包含http://或者https://
	 */
	protected String getRequestFilePath(HttpServletRequest request) {
		// 返回URI中servlet路径之后的部分
		// 如：{${contextPath}/download/}com/test.zip
		String servletPath = null;
		String uri = null;

		try {
			// 解析URL成UTF-8编码
			servletPath = URLDecoder.decode(request.getServletPath(), "UTF-8");
			uri = URLDecoder.decode(request.getRequestURI(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// 所有JAVA实现都应该支持UTF-8
			// 如果不支持此编码,是完全不可思意的.
			throw new RuntimeException("不支持UTF-8编码.", e);
		}

		int idx = uri.indexOf(servletPath);
		if (idx < 0)
			return null;
		// Checked before the substring so that a URI ending at the servlet path maps to "/".
		if (uri.endsWith(servletPath))
			return "/";
		return uri.substring(idx + servletPath.length());
	}

	protected void view(File file, HttpServletRequest request,
			HttpServletResponse response) throws FileNotFoundException,
			IOException {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);

			long length = file.length();
			int count = 0;
			byte[] buffer = new byte[65000];
			// 设置响应ContentType
			response.setContentType("text/html; charset=GBK");
			// 设置内容长度
			response.setContentLength((int) length);

			while ((count = fis.read(buffer, 0, 65000)) != -1) {
				response.getOutputStream().write(buffer, 0, count);
			}
			response.flushBuffer();
		} finally {
			// Closing in finally releases the file even if the write to the client fails.
			if (fis != null)
				fis.close();
		}
	}

}
