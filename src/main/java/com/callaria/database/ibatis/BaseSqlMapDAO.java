/*
 * Runs named iBATIS SQL map statements in one of two modes chosen at construction. Built with a
 * DaoManager, it routes every call through an ExtSqlMapDaoTemplate whose executor comes from the
 * DaoManager's transaction for this DAO. Built with the no-arg constructor, the template stays
 * null and each call uses Spring's SqlMapClientTemplate from SqlMapClientDaoSupport instead. In
 * both modes statement ids pass through convertSqlId first, so a subclass namespace prefixes them.
 */
package com.callaria.database.ibatis;

import com.ibatis.common.util.PaginatedList;
import com.ibatis.dao.client.Dao;
import com.ibatis.dao.client.DaoException;
import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.template.SqlMapDaoTemplate;
import com.ibatis.dao.engine.transaction.sqlmap.SqlMapDaoTransaction;
import com.ibatis.sqlmap.client.SqlMapExecutor;
import com.ibatis.sqlmap.client.SqlMapTransactionManager;
import com.ibatis.sqlmap.client.event.RowHandler;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class BaseSqlMapDAO extends SqlMapClientDaoSupport implements
		SqlMapExecutor, Dao {
	/**
	 * Null exactly when the no-arg constructor was used; every statement method tests it to pick
	 * the iBATIS DAO path or the Spring path.
	 */
	private ExtSqlMapDaoTemplate sqlMapDaoTemplate;

	private DaoManager daoManager;

	/**
	 * Overrides the template's lookups to call back into the owning DAO, so a subclass that
	 * overrides getSqlMapExecutor or getSqlMapTransactionManager changes what the template uses.
	 */
	private static class ExtSqlMapDaoTemplate extends SqlMapDaoTemplate {
		final BaseSqlMapDAO dao;

		public ExtSqlMapDaoTemplate(BaseSqlMapDAO dao, DaoManager daoManager) {
			super(daoManager);
			this.dao = dao;
		}

		public SqlMapExecutor getSqlMapExecutor() {
			return dao.getSqlMapExecutor();
		}

		public SqlMapTransactionManager getSqlMapTransactionManager() {
			return dao.getSqlMapTransactionManager();
		}
	}

	public BaseSqlMapDAO(DaoManager daoManager) {
		this.daoManager = daoManager;
		sqlMapDaoTemplate = new ExtSqlMapDaoTemplate(this, daoManager);
	}

	/**
	 * Spring's DataSourceUtils returns the connection bound to the current Spring-managed
	 * transaction when there is one, otherwise one from the configured DataSource.
	 */
	public Connection getCurrentConnection() {
		return DataSourceUtils.getConnection(getDataSource());
	}

	public Connection getConnection() {
		return getCurrentConnection();
	}

	/**
	 * Leaves daoManager and sqlMapDaoTemplate null, which selects the Spring SqlMapClientTemplate
	 * path in every statement method.
	 */
	public BaseSqlMapDAO() {
	}

	/**
	 * 返回名字空间
	 * @return
	 */
	protected String getNameSpace() {
		return "";
	}

	/**
	 * Example: with getNameSpace() returning "order", id "insert" becomes "order.insert". A null
	 * or empty namespace, as in this base class, leaves the id as given.
	 */
	protected String convertSqlId(String oldId) {
		if (getNameSpace() == null || getNameSpace().length() == 0) {
			return oldId;
		} else {
			return getNameSpace() + "." + oldId;
		}
	}
	protected SqlMapExecutor getSqlMapExecutor() {
		// Asks the DaoManager for the transaction it keeps for this DAO and takes its SqlMap. The
		// cast throws ClassCastException unless that DAO context uses a SQL map transaction.
		SqlMapDaoTransaction trans = (SqlMapDaoTransaction) daoManager
				.getTransaction(this);
		return trans.getSqlMap();
	}

	protected SqlMapTransactionManager getSqlMapTransactionManager() {
		SqlMapDaoTransaction trans = (SqlMapDaoTransaction) daoManager
				.getTransaction(this);
		return trans.getSqlMap();
	}

	public int delete(String id, Object parameterObject) {
		if (sqlMapDaoTemplate == null)
			return getSqlMapClientTemplate().delete(convertSqlId(id),
					parameterObject);
		else
			return sqlMapDaoTemplate.delete(convertSqlId(id), parameterObject);
	}

	public Object insert(String id, Object parameterObject) {
		if (sqlMapDaoTemplate == null)
			return getSqlMapClientTemplate().insert(convertSqlId(id),
					parameterObject);
		else
			return sqlMapDaoTemplate.insert(convertSqlId(id), parameterObject);

	}

	/**
	 * Skips the first skip rows and returns at most max rows of the result.
	 */
	public List queryForList(String id, Object parameterObject, int skip, int max) {
		if (sqlMapDaoTemplate == null)
			return getSqlMapClientTemplate().queryForList(convertSqlId(id),
					parameterObject, skip, max);
		else
			return sqlMapDaoTemplate.queryForList(convertSqlId(id),
					parameterObject, skip, max);
	}

	public List queryForList(String id, Object parameterObject) {
		if ( sqlMapDaoTemplate == null )
			return getSqlMapClientTemplate().queryForList( convertSqlId(id),parameterObject);
		else
			return sqlMapDaoTemplate.queryForList(convertSqlId(id),
					parameterObject);
	
	}

	/**
	 * Builds a Map keyed by each result's keyProp property, holding its valueProp value, or the
	 * whole result object in the three-argument form below.
	 */
	public Map queryForMap(String id, Object parameterObject, String keyProp,
			String valueProp) {
		if (sqlMapDaoTemplate == null)
			return getSqlMapClientTemplate().queryForMap(convertSqlId(id),
					parameterObject, keyProp, valueProp);
		else
			return sqlMapDaoTemplate.queryForMap(convertSqlId(id),
					parameterObject, keyProp, valueProp);
	}

	public Map queryForMap(String id, Object parameterObject, String keyProp) {
		if (sqlMapDaoTemplate == null)
			return getSqlMapClientTemplate().queryForMap(convertSqlId(id),
					parameterObject, keyProp);
		else
			return sqlMapDaoTemplate.queryForMap(convertSqlId(id),
					parameterObject, keyProp);

	}

	public Object queryForObject(String id, Object parameterObject,
			Object resultObject) {
		if (sqlMapDaoTemplate == null)
			return getSqlMapClientTemplate().queryForObject(convertSqlId(id),
					parameterObject, resultObject);
		else
			return sqlMapDaoTemplate.queryForObject(convertSqlId(id),
					parameterObject, resultObject);
	}

	public Object queryForObject(String id, Object parameterObject) {
		if ( sqlMapDaoTemplate == null )
			return getSqlMapClientTemplate().queryForObject(convertSqlId(id), parameterObject);
		else
			return sqlMapDaoTemplate.queryForObject(convertSqlId(id),
					parameterObject);
	
	}

	public PaginatedList queryForPaginatedList(String id,
			Object parameterObject, int pageSize) {
		if ( sqlMapDaoTemplate == null )
		return getSqlMapClientTemplate().queryForPaginatedList( convertSqlId(id),parameterObject, pageSize);
		else
			return sqlMapDaoTemplate.queryForPaginatedList(convertSqlId(id), parameterObject,
					pageSize);
	
	}

	public void queryWithRowHandler(String id, Object parameterObject,
			RowHandler rowHandler) {
		if ( sqlMapDaoTemplate == null )
			getSqlMapClientTemplate().queryWithRowHandler( convertSqlId(id),parameterObject, rowHandler);
		else
			sqlMapDaoTemplate.queryWithRowHandler(convertSqlId(id),
					parameterObject, rowHandler);
	
	}

	public int update(String id, Object parameterObject) {
		if ( sqlMapDaoTemplate == null )
			return getSqlMapClientTemplate().update(convertSqlId(id), parameterObject);
		else
			return sqlMapDaoTemplate.update(convertSqlId(id), parameterObject);
	
	}
	public void startBatch() {
		if (sqlMapDaoTemplate == null) {
			// In the Spring path the checked SQLException is wrapped in the unchecked
			// DaoException, so the method keeps the same signature in both modes.
			try {
				getSqlMapClient().startBatch();
			} catch (SQLException e) {
				throw new DaoException("Failed to startBatch.  Cause: " + e, e);
			}
		} else
			sqlMapDaoTemplate.startBatch();
	}

	/**
	 * Returns the count reported for the statements queued since startBatch.
	 */
	public int executeBatch() {
		if (sqlMapDaoTemplate == null) {
			try {
				return getSqlMapClient().executeBatch();
			} catch (SQLException e) {
				throw new DaoException("Failed to executeBatch.  Cause: " + e, e);
			}
		} else
			return sqlMapDaoTemplate.executeBatch();
	}


}
