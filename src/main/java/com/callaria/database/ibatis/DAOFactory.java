package com.callaria.database.ibatis;

import com.ibatis.common.resources.Resources;
import com.ibatis.dao.client.Dao;
import com.ibatis.dao.client.DaoManager;
import com.ibatis.dao.client.DaoManagerBuilder;

import java.io.IOException;
import java.io.Reader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Description: DAO Factory
 * </p>
 * 
 */
public class DAOFactory {

    private static final Log logger = LogFactory.getLog(DAOFactory.class);

    /**
     * Built lazily once and shared by all callers of this class.
     */
    private static DaoManager daoManager;

    /**
     *  初始化DaoManager
     */
    private static synchronized void initDaoManager() {
        // The null check is repeated inside the synchronized method, so concurrent first calls
        // build only one manager.
        if (daoManager == null) {
            // Loaded from the classpath. A missing or unreadable file ends in the RuntimeException
            // below.
            String resource = "sqlMapDao-oracle.xml";
            Reader reader;
            try {
                reader = Resources.getResourceAsReader(resource);
                try {
                    daoManager = DaoManagerBuilder.buildDaoManager(reader);
                } finally {
                    // The reader is closed even when building fails.
                    reader.close();
                }
            } catch (IOException e) {
                // The IOException is logged and rethrown unchecked, so callers need no throws
                // clause.
                logger.error("构造DAO管理器失败,请查看配置文件:" + resource, e);
                throw new RuntimeException("构造DAO管理器失败,请查看配置文件:" + resource, e);
            }
        }
    }

    /**
     * 取得一个DaoManager
     * 
     * @return
     */
    public static DaoManager getDaomanager() {
        if (daoManager == null) {
            initDaoManager();
        }
        return daoManager;
    }

    /**
     * get a new DAO instance in the default DaoManager.
     * 
     * @param cls
     *            The DAO class to use
     * @return A new DAO instance of the specified DAO type.
     */
    public static Dao getDao(Class cls) {
        // Every call goes through the single shared DaoManager.
        return getDaomanager().getDao(cls);
    }

    /**
     * get a new DAO instance in the specified context of the default DaoManager.
     * 
     * @param cls
     *            The DAO class to use
     * @param contextId
     *            id of the DAO context in sqlMapDao-oracle.xml
     * @return A new DAO instance of the specified DAO type.
     */
    public static Dao getDao(Class cls, String contextId) {
        return getDaomanager().getDao(cls, contextId);
    }

}
