/*
 * Builds a SQL condition string and its ordered bind values side by side, so the text's '?' marks
 * line up with the values list for PreparedStatement.setObject(). Each addParameter call appends
 * text and at most one value, and addParameters merges another instance's text and values. Date
 * values bound in fragments containing '>' or '<' are also remembered as start or end dates.
 */
package com.callaria.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 *         <p>
 *         描述：
 *         </p>
 *         其它说明：<br>
 *         设置有装载格式的查询条件（存入PreparedStatement的setObject()）
 *         <p>
 *         <br>
 *         使用方法：
 *         <p>
 *         
 *           Parameters param = new Parameters("is_enabled=?",new Boolean(true));<br>
 *           param.addParameter(" and id in (?)",new Integer(1));<br>
 *         </p>
 * 
 */
public class Parameters implements Serializable, Cloneable {
    private static final long serialVersionUID = 8541173375970905913L;

    // 查询条件
    private StringBuffer params = new StringBuffer();

    // 查询信息
    private ArrayList values = new ArrayList();

    // 有必要时，作了特殊标识
    private Date sdate, edate;

    // 构造函数
    public Parameters() {
    }

    /**
     * @param 构造Parameters的对象
     */
    public Parameters(String qry, Object value) {
        addParameter(qry, value);
    }

    public Parameters(String qry) {
        addParameter(qry);
    }

    public void addParameter(String qry, Object value) {
        params.append(qry);
        // A null value appends the text but adds no bind value.
        if (value != null) {
            if (value instanceof Date) {
                // indexOf(...) > 0 needs '?' after the first character. The '>' test runs first,
                // so " and d >= ?" sets sdate, " and d <= ?" sets edate, and a fragment holding
                // both signs sets sdate.
                if ((qry != null) && (qry.indexOf("?") > 0) && (qry.indexOf(">") > 0)) {
                    this.sdate = (Date)value;
                } else if ((qry != null) && (qry.indexOf("?") > 0) && (qry.indexOf("<") > 0)) {
                    this.edate = (Date)value;
                }
            }
            values.add(value);
        }
    }

    public void addParameter(String qry) {
        params.append(qry);
    }

    /**
     * Copies only the text and values; the other instance's start and end dates are not carried
     * over.
     */
    public void addParameters(Parameters param) {
        if (param == null)
            return;
        params.append(param.getParamStr());
        values.addAll(param.getValues());
    }

    public String getParamStr() {
        return params.toString();
    }

    public Object clone() {
        try {
            Parameters param = (Parameters)super.clone();
            // super.clone() shares the buffer and list, so both are replaced with copies; the
            // value objects and the dates stay shared.
            param.params = new StringBuffer(params.toString());
            param.values = (ArrayList)values.clone();

            return param;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * Returns the live list, so a caller's changes alter the bound values.
     */
    public ArrayList getValues() {
        return values;
    }

    public Date getEndDate() {
        return edate;
    }

    public Date getStartDate() {
        return sdate;
    }
}
