/*
 * Keeps one process-wide instance of the pagination SqlMapClientFactoryBean. initInstance creates
 * and configures it once, and getInstance reads it. isInit makes the parent's afterPropertiesSet
 * run at most once per instance.
 */
package com.callaria.database.ibatis;

import javax.sql.DataSource;

import org.springframework.core.io.Resource;

public class SqlMapClientFactoryBean extends com.callaria.itil.common.pagination.ibatis.SqlMapClientFactoryBean {
	private static SqlMapClientFactoryBean instance = null;

	private boolean isInit = false;

	public static SqlMapClientFactoryBean getInstance() {
		// Only triggers DAOFactory's DaoManager build, and returns null unless that build or an
		// earlier initInstance call set instance.
		if (instance == null) {
			DAOFactory.getDaomanager();
		}
		return instance;
	}

	public static synchronized SqlMapClientFactoryBean initInstance(
			Resource res, DataSource ds, String dbType) throws Exception {
		if (instance == null) {
			instance = new SqlMapClientFactoryBean();
			instance.setConfigLocation(res);
			instance.setDataSource(ds);
			instance.setDbType(dbType);
			instance.afterPropertiesSet();
			instance.isInit = true;
		}
		return instance;
	}

	private SqlMapClientFactoryBean() {
	}

	public synchronized void afterPropertiesSet() throws Exception {
		if (!isInit) {
			super.afterPropertiesSet();
			isInit = true;
		}
	}

}
