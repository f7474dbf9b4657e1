/*
 * Hands out numbers per key from a sequence table holding one seq_value row per seq_key, using the
 * caller's Connection, which it never closes. nextval locks the row, increments it and returns the
 * new number, creating the row on first use; currentval only reads.
 */
package com.callaria.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Sequence {

    private Connection conn;

    public Sequence(Connection conn) {
        if (conn == null)
            throw new NullPointerException("The Connection Is Null!");
        this.conn = conn;
    }
    
    /**
     * Example: a stored 5 is read, the row becomes 6 and 6 is returned. For an unknown key a row
     * holding 1 is inserted and 1 is returned.
     */
    public long nextval(String seq_key) throws SQLException{
        long seq_value = 0;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String qry = "";
        
        qry = "select seq_value from sequence where seq_key=? for update";
        // Saved so the caller's mode is restored in finally. By JDBC rules, switching back to
        // auto-commit true commits the update and frees the row lock, while a caller already in
        // manual mode keeps the work in its own transaction.
        boolean autoCommit = conn.getAutoCommit();
        
        try {
            conn.setAutoCommit(false); // 在事务中锁住该行, 读取和加一之间别人不能取号
            ps = conn.prepareStatement(qry);
            ps.setString(1,seq_key);
            rs = ps.executeQuery();
            if (rs.next()) {
                seq_value = rs.getLong(1);
                qry = "update sequence set seq_value=seq_value+1 where seq_key=?";
                // The select's result set and statement are closed before ps is reused, so finally
                // only has to close the last statement.
                close(rs,ps);
                ps = conn.prepareStatement(qry);
                ps.setString(1,seq_key);
                ps.execute();
            } else {
                qry = "insert into sequence(seq_key,seq_value) values(?,1)";
                close(rs,ps);
                ps = conn.prepareStatement(qry);
                ps.setString(1,seq_key);
                ps.execute();
                seq_value = 0;
            }
             
        } catch (SQLException ex) {
            throw ex;
        } finally{
            close(rs,ps);
            conn.setAutoCommit(autoCommit);
        }

        return seq_value+1;
    }
    
    /**
     * Reads without locking and returns 0 when no row exists for the key.
     */
    public long currentval(String seq_key) throws SQLException{
        long seq_value = 0;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String qry = "";
        
        qry = "select seq_value from sequence where seq_key=?";
        try {
            ps = conn.prepareStatement(qry);
            ps.setString(1,seq_key);
            rs = ps.executeQuery();
            if (rs.next()) {
                seq_value = rs.getLong(1);
            }
             
        } catch (SQLException ex) {
            throw ex;
        } finally{
            close(rs,ps);
        }

        return seq_value;
    }

    /**
     *  关闭RerultSet & PreparedStatement
     * 
     * <p>
     * 
     * @param rs -
     *            ResultSet对象
     * @param ps -
     *            PrepareStatement对象
     */
    private static void close(ResultSet rs, Statement ps) {
        // Each close is tried on its own and errors are swallowed, so a failing ResultSet close
        // still lets the statement close.
        try {
            if (rs != null)
                rs.close();
        } catch (Exception ex1) {
        }
        try {
            if (ps != null)
                ps.close();
        } catch (Exception ex1) {
        }
    }
}
