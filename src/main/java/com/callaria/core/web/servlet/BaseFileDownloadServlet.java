/*
 * Serves files from disk as downloads for GET requests. doGet builds a disk path from the servlet
 * path, used as a relative root directory, plus the part of the request URI after it. It rejects
 * any path with a ".." segment, answers 404 when the file is absent, and otherwise streams the
 * bytes through download. Subclasses shape the response by overriding getRealFileName, which
 * decides whether a Content-Disposition filename is sent, and getMimeType. getRootPath and
 * getRequestFilePath can be overridden to change where files are looked up.
 */
package com.callaria.core.web.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文件下载基本类.
 */
public class BaseFileDownloadServlet extends HttpServlet {

	protected static final Log logger = LogFactory
			.getLog(BaseFileDownloadServlet.class);

	public void init(ServletConfig servletConfig) throws ServletException {
		super.init(servletConfig);
	}

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// 根据客户端请求的URL拼出资源所在的磁盘路径
		String rootPath = getRootPath(request);
		// reqPath is null when the decoded URI does not contain the servlet path, and
		// containsParentReference lets null through.
		String reqPath = getRequestFilePath(request);
		// 拒绝跳出根目录的请求路径
		if (containsParentReference(reqPath)) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, reqPath
					+ "资源不存在!");
			return;
		}
		// With the default methods, servlet path "/download" and URI "/app/download/com/test.zip"
		// give "download" + "/" + "/com/test.zip". The root is relative, so java.io.File resolves
		// it against the process working directory.
		String filePath = rootPath + "/" + reqPath;

		File file = new File(filePath);
		// 判断文件是否存在
		if (!file.exists()) {
			logger.info(file.getPath() + "文件不存在!");
			response.sendError(HttpServletResponse.SC_NOT_FOUND, reqPath
					+ "资源不存在!");
			return;
		}
		// 获取文件名
		String realName = getRealFileName(filePath, request);
		// 下载文件到客户端
		download(file, realName, request, response);
	}

	// 判断路径中是否含有".."段
	private static boolean containsParentReference(String path) {
		if (path == null)
			return false;
		// Splits on both '/' and '\', so a backslash-separated "..", as in "a\..\b", is caught
		// too; only whole segments match, so "a..b" passes.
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
			// The leading slash is stripped before decoding, so a mapping like "/download" yields
			// the root "download".
			return URLDecoder.decode(sPath, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// 所有JAVA实现都应该支持UTF-8
			// 如果不支持此编码,是完全不可思意的.
			throw new RuntimeException("不支持UTF-8编码.", e);
		}
	}
	/** 获取真实的文件名. */
	protected String getRealFileName(String filePath, HttpServletRequest request) {
		// 子类可以重写此方法来显示下载对话框显示的默认文件名.
		return null;
	}

	// 根据请求路径判断请求的文件名
	public String parseRealFileName(HttpServletRequest request) {
		String uri = null;
		// 解析URL成UTF-8编码
		try {
			uri = URLDecoder.decode(request.getRequestURI(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// 所有JAVA实现都应该支持UTF-8
			// 如果不支持此编码,是完全不可思意的.
			throw new RuntimeException("不支持UTF-8编码.", e);
		}

		// 取得URI中最后一个'/'的位置,后面的串就是请求的文件名
		int idx = uri.lastIndexOf("/");
		// A trailing slash would leave an empty name, so it is cut off and the previous segment
		// taken: "/app/files/" gives "files", and "/app/files/a.txt" gives "a.txt".
		if (idx == uri.length() - 1) {
			// 如果以"/"结尾,则取前一个'/'之后的部分.
			uri = uri.substring(0, idx);
			idx = uri.lastIndexOf("/");
		}
		return uri.substring(idx + 1);
	}

	// 根据请求路径判断请求的文件全路经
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

		// Both strings are decoded first so their indexes line up; the first occurrence of the
		// servlet path in the URI is used.
		int idx = uri.indexOf(servletPath);
		if (idx < 0)
			return null;
		// A URI ending in the servlet path maps to "/", the root directory itself.
		if (uri.endsWith(servletPath))
			return "/";
		return uri.substring(idx + servletPath.length());
	}

	protected String getMimeType(File file) {
		// 子类可以重写此方法取得具体的MIME-TYPE
		return "application/octet-stream";
	}

	// 下载文件到客户端
	protected void download(File file, String fileName,
			HttpServletRequest request, HttpServletResponse response)
			throws FileNotFoundException, IOException {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);

			long length = file.length();
			int count = 0;
			// The file is copied in chunks of up to 65000 bytes until read returns -1.
			byte[] buffer = new byte[65000];
			// 设置响应ContentType
			response.setContentType(getMimeType(file) + "; charset=UTF-8");
			// 设置内容长度
			response.setContentLength((int) length);

			// No header is sent when the name is null or blank, which is the default because
			// getRealFileName returns null.
			if (fileName != null && fileName.trim().length() > 0) {
				// 设置显示文件名
				fileName = URLEncoder.encode(fileName, "UTF-8");
				response.setHeader("Content-Disposition",
						"attachment; filename=" + fileName);
			}

			while ((count = fis.read(buffer, 0, 65000)) != -1) {
				response.getOutputStream().write(buffer, 0, count);
			}
			response.flushBuffer();
		} finally {
			// Closing in finally releases the file handle even when writing to the client throws.
			if (fis != null)
				fis.close();
		}
	}

	public void destroy() {
		super.destroy();
	}
}
