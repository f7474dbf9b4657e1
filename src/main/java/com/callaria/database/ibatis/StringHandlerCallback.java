/*
 * Converts between Java strings and Oracle CLOB columns for iBATIS. Reading copies a CLOB's
 * characters into a String. Writing creates a temporary CLOB on the driver connection underneath a
 * DBCP pooled connection and binds it. valueOf passes strings through unchanged.
 */
package com.callaria.database.ibatis;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;

import oracle.sql.CLOB;

import org.apache.commons.dbcp.PoolableConnection;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 类用于处理clob到string的转化
 * 
 */
public class StringHandlerCallback implements TypeHandlerCallback {

    private static final Log logger = LogFactory.getLog(StringHandlerCallback.class);

    public StringHandlerCallback() {
    }

    /**
     * method: getResult
     * 
     * @param getter -
     *            A ResultGetter with the column value encapsulated
     * @return clob对应的string
     *  
     */
    public Object getResult(ResultGetter getter) throws SQLException {
    	// The cast needs the driver to return an Oracle CLOB; a null or zero-length CLOB reads
    	// back as an empty string, never null.
    	CLOB clob =(CLOB) getter.getClob();
        if (clob == null || clob.length() == 0) {
            return "";
        } else {
            StringBuffer buffer = new StringBuffer("");
            BufferedReader reader = new BufferedReader(clob.getCharacterStream());
            try {
                int c = 0;
                // Reads one character at a time until read returns -1. An IOException is logged
                // and rethrown unchecked, since the interface only allows SQLException.
                while ((c = reader.read()) != -1)
                    buffer.append((char) c);
            } catch (IOException e) {
                logger.error("错误", e);
                throw new RuntimeException(e);
            }
            if (logger.isDebugEnabled())
                logger.debug(buffer);
            return buffer.toString();
        }
    }

    /**
     * method: setParameter
     * 
     * @param setter -
     *            A ParameterSetter to set a column value
     * @param obj
     *            参数对应的string内容
     * 
     */
    public void setParameter(ParameterSetter setter, Object obj) throws SQLException {
        StringBuffer buffer = new StringBuffer("");
        // A null argument is stored as an empty CLOB rather than SQL NULL.
        if (obj != null)
            buffer.append(obj.toString());
        if (logger.isDebugEnabled())
            logger.debug(buffer);
        logger.debug(setter.getPreparedStatement().getConnection());
        // CLOB.createTemporary needs the Oracle connection itself, so the statement's connection
        // is cast to DBCP's PoolableConnection and unwrapped with getDelegate(). Any other
        // connection type throws ClassCastException.
        PoolableConnection conn = (PoolableConnection)setter.getPreparedStatement().getConnection();
        CLOB clob = CLOB.createTemporary(conn.getDelegate(), true, 1);
        Writer writer = clob.getCharacterOutputStream();
        try {
            writer.write(buffer.toString());
            // Closing the writer before setClob makes sure the text is fully written into the CLOB
            // when it is bound.
            writer.close();
        } catch (IOException e) {
            logger.error("错误", e);
            throw new RuntimeException(e);
        }
        setter.setClob(clob);
    }

    /**
     * method: valueOf
     * @param s -The value to convert to an Object
     * @return  该属性所对应的类
     */
    public Object valueOf(String s) {
        return s;
    }

}
