/*
 * Resolves resource paths through the static servlet context under /WEB-INF, or directly as
 * file-system paths when no context has been set. Both methods prefix the same way, e.g.
 * "conf/a.xml" becomes "/WEB-INF/conf/a.xml".
 */
package com.callaria.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import javax.servlet.ServletContext;

/**
 * 资源定位者，用于根据Web环境下的资源相对路径得到其它环境下资源文件位置。<br>
 * Web环境下使用相对于WEB应用目录的绝对路径（/WEB-INF/...），<br>
 * 脱离Web环境时直接使用给定路径（/WEB-INF省略掉）。
 * 
 */
public abstract class ResourceLocation {
	/**
	 * Web环境上下文，<br>
	 * 当未配置或该属性值为null时，则表示当前运行于Web环境之外。
	 */
	public static ServletContext servletContext = null;

	public static InputStream getInputStream(String resource)
			throws FileNotFoundException {
		if (servletContext != null) {
			// 补全前导/并加上/WEB-INF前缀，以满足ServletContext资源定位的要求
			if (resource == null)
				throw new FileNotFoundException("请指定资源文件的路径");
			if (!resource.startsWith("/"))
				resource = new StringBuffer("/").append(resource).toString();
			resource = new StringBuffer("/WEB-INF").append(resource).toString();
			// The servlet context returns null rather than throwing when nothing exists at that
			// path.
			return servletContext.getResourceAsStream(resource);
		}
		// Outside a web context the path is opened as given, relative to the working directory if
		// not absolute.
		return new FileInputStream(resource);
	}

	public static File getRealFile(String resource)
			throws FileNotFoundException {
		if (servletContext != null) {
			// 补全前导/并加上/WEB-INF前缀，以满足ServletContext资源定位的要求
			if (resource == null)
				throw new FileNotFoundException("请指定资源文件的路径");
			if (!resource.startsWith("/"))
				resource = new StringBuffer("/").append(resource).toString();
			resource = new StringBuffer("/WEB-INF").append(resource).toString();
			URL url = null;
			try {
				url = servletContext.getResource(resource);
			} catch (MalformedURLException e) {
				throw new FileNotFoundException(new StringBuffer("资源URL错误:")
						.append(resource).toString());
			}
			if (url == null)
				throw new FileNotFoundException(resource);
			// The resource URL is parsed as a URI and its decoded path is used, so %20 becomes a
			// space.
			return new File(URI.create(url.toString()).getPath());
		}
		return new File(resource);
	}
}
