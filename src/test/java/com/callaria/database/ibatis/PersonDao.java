package com.callaria.database.ibatis;

import com.ibatis.sqlmap.client.SqlMapExecutor;

/**
 * 调用方的 DAO 接口 (测试用): 通过 SQL Map "Person" 读写 T_PERSON
 */
public interface PersonDao extends SqlMapExecutor {
}
