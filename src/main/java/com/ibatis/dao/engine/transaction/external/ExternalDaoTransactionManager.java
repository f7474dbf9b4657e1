/*
 * Builds an iBATIS SqlMapClient from a SQL map config that the properties point to. The client is
 * wired to the Spring bean named "dataSource" and to the database type from DBConnection. The
 * manager then hands out SqlMapDaoTransaction wrappers around that one client. configure must run
 * before startTransaction, because client is only set there. Commit and rollback cast the
 * transaction and pass the call on to it.
 */
package com.ibatis.dao.engine.transaction.external;

import com.callaria.database.DBConnection;
import com.callaria.database.ibatis.SqlMapClientFactoryBean;
import com.callaria.utils.SpringUtil;
import com.ibatis.dao.client.DaoException;
import com.ibatis.dao.client.DaoTransaction;
import com.ibatis.dao.engine.transaction.DaoTransactionManager;
import com.ibatis.dao.engine.transaction.sqlmap.SqlMapDaoTransaction;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;

/**
 * 外部事务管理器
 */
public class ExternalDaoTransactionManager implements DaoTransactionManager {
	/**
	 * This client is shared by every transaction the manager starts, and it stays null until
	 * configure succeeds.
	 */
	private SqlMapClient client;

	/**
	 * 配置事务管理器
	 * 	<p>1) 如果需要从URL读取map配置文件，则需要在properties中定义“SqlMapConfigURL”
	 * 	<p>2) 如果需要从classpath中读取map配置文件，则需要在properties中定义“SqlMapConfigResource”
	 */
	public void configure(Properties properties) {
		try {
			Resource location;
			// The URL key is checked first, so when both keys are present, SqlMapConfigURL wins.
			if (properties.containsKey("SqlMapConfigURL")) {
				location = new UrlResource((String)properties.get("SqlMapConfigURL"));
			}
			else if (properties.containsKey("SqlMapConfigResource")) {
				location = new ClassPathResource((String)properties.get("SqlMapConfigResource"));
			}
			else {
				throw new DaoException("EXTERNAL transaction manager requires either 'SqlMapConfigURL' or 'SqlMapConfigResource' to be specified as a property.");
			}
			
		    SqlMapClientFactoryBean scfb = SqlMapClientFactoryBean.initInstance(location, (DataSource)SpringUtil.getBean("dataSource"), DBConnection.getType());
			client = (SqlMapClient)scfb.getObject();
		}
		catch (IOException e) {
			throw new DaoException("构建ExternalDaoTransactionManager失败,原因: " + e.getMessage(), e);
		}
		catch(SQLException e) {
			// Any SQLException is reported as the connection pool not having been created yet.
			throw new DaoException("构建ExternalDaoTransactionManager失败,因为数据库连接池还没有创建.", e);
		}
		catch(Exception e) {
			// This branch also catches the DaoException raised for missing keys and wraps it again
			// with its message.
			throw new DaoException("构建ExternalDaoTransactionManager失败,原因: " + e.getMessage(), e);
		}
	}

	public DaoTransaction startTransaction() {
		// Each call wraps the same client in a new transaction object.
		return new SqlMapDaoTransaction(client);
	}

	/**
	 * Only transactions from startTransaction fit this cast, and any other DaoTransaction type
	 * causes a ClassCastException.
	 */
	public void commitTransaction(DaoTransaction trans) {
		((SqlMapDaoTransaction)trans).commit();
	}

	public void rollbackTransaction(DaoTransaction trans) {
		((SqlMapDaoTransaction)trans).rollback();
	}

}
