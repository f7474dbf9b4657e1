package com.callaria.common.remote;

/**
 * 远程接口获取接口定义
 * 
 */
public interface IRemoteProxy {
	/**
	 * 获取接口代理对象
	 * @param ipAddr IP地址
	 * @param port 端口
	 * @param urlPrefix URL地址前缀
	 * @param remoteServiceName 远程服务名称
	 * @param clazz 接口类型
	 */
	public Object getRemoteProxy(String ipAddr,int port,String urlPrefix,String remoteServiceName, Class clazz) throws RemoteAccessException ;
	/**
	 * 普通的获取接口代理对象
	 * @param url 服务地址URL
	 * @param clazz 接口类型
	 */
	public Object getRemoteProxy(String url,Class clazz) throws RemoteAccessException ;
}
