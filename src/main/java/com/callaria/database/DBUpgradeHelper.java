package com.callaria.database;

import java.sql.Connection;

/**
 * 
 * 数据库升级帮助接口
 * 
 * 例如，帮助进行自定义数据的生成等。
 * 类的实现需要有一个默认的空构造函数。
 * 
 */
public interface DBUpgradeHelper {

    /**
     * 
     * 设置数据库连接，由升级工具使用，免除重复连接
     * 
     * @param connection
     *            数据库连接
     */
    public void setConnection(Connection connection);
}
