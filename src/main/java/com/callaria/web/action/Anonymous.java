package com.callaria.web.action;

/**
 * 匿名类表示无需授权的Action
 * 该类只用于标识，不用实现任何方法
 */

public interface Anonymous
{
}
