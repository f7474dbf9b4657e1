/*
 * Binds PersonDao to the SQL map namespace Person through BaseSqlMapDAO, using the DaoManager it
 * is given.
 */
package com.callaria.database.ibatis;

import com.ibatis.dao.client.DaoManager;

public class PersonDaoImpl extends BaseSqlMapDAO implements PersonDao {
	public PersonDaoImpl(DaoManager daoManager) {
		super(daoManager);
	}

	protected String getNameSpace() {
		return "Person";
	}
}
