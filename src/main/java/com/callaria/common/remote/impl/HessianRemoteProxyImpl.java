/*
 * Builds Hessian client proxies for remote interfaces. The address form assembles an HTTP URL and
 * hands it to the URL form, which asks a fresh HessianProxyFactory for a proxy of the given
 * interface. Every failure from the factory is logged at debug level and rethrown as
 * RemoteAccessException, carrying the URL and interface name and keeping the original exception as
 * its cause.
 */
package com.callaria.common.remote.impl;

import com.callaria.common.remote.IRemoteProxy;
import com.callaria.common.remote.RemoteAccessException;
import com.caucho.hessian.client.HessianProxyFactory;

import java.net.MalformedURLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * hessian 远程接口调用代理
 */
public class HessianRemoteProxyImpl implements IRemoteProxy {
	private final static Log logger = LogFactory.getLog(HessianRemoteProxyImpl.class);

	private final static String protoType = "http://";

	public Object getRemoteProxy(String ipAddr, int port, String urlPrefix,
			String remoteServiceName, Class clazz) throws RemoteAccessException {
		StringBuffer buff = new StringBuffer();
		buff.append(protoType);
		buff.append(ipAddr);
		buff.append(":").append(port);
		buff.append(urlPrefix);
		buff.append(remoteServiceName);
		return getRemoteProxy(buff.toString(), clazz);
	}
	public Object getRemoteProxy(String url, Class clazz) throws RemoteAccessException {
		// A new factory is created on each call, so no factory settings are shared between calls.
		HessianProxyFactory factory = new HessianProxyFactory();
		try {
			if (logger.isDebugEnabled())
				logger.debug(new StringBuffer().append("获取远程服务,地址URL为:").append(
						url).toString());
			return factory.create(clazz, url);
		} catch (MalformedURLException e) {
			if (logger.isDebugEnabled())
				logger.debug(new StringBuffer().append("无法获取远程对象代理,远程服务URL为:")
						.append(url).append(",服务接口为:").append(clazz.getName())
						.toString());
			throw new RemoteAccessException(new StringBuffer().append("无法获取远程对象代理,远程服务URL为:")
						.append(url).append(",服务接口为:").append(clazz.getName())
						.toString(),e);
		} catch (Exception e) {
			// Any other exception is wrapped the same way, so callers only have to handle
			// RemoteAccessException.
			if (logger.isDebugEnabled())
				logger.debug(new StringBuffer().append("无法获取远程对象代理,远程服务URL为:")
						.append(url).append(",服务接口为:").append(clazz.getName())
						.append(",异常:").append(e.getMessage())
						.toString());
			throw new RemoteAccessException(new StringBuffer().append("无法获取远程对象代理,远程服务URL为:")
						.append(url).append(",服务接口为:").append(clazz.getName())
						.toString(),e);
		}
	}
}
