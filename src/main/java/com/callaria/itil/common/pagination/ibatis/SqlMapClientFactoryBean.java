/*
 * Spring's iBATIS SqlMapClient factory bean with one extra write-only property, dbType, that
 * nothing here reads.
 */
package com.callaria.itil.common.pagination.ibatis;

/**
 * Spring的SqlMapClientFactoryBean，外加目标数据库类型(dbType)属性
 */
public class SqlMapClientFactoryBean extends
		org.springframework.orm.ibatis.SqlMapClientFactoryBean {
	// 目标数据库类型，如oracle、mysql
	private String dbType;

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}
}
