// Stand-in for the xUtils 2 library (com.lidroid.xutils.db.sqlite.Selector), written for this app from its
// callers (db/DBManager); not the library's own code. A query over one entity table, optionally ordered by a column.
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    /** 查询该类对应的表（表名 = 类的简单名） */
    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** 按列排序，desc 为 true 时倒序 */
    public Selector orderBy(String columnName, boolean desc) {
        // Replaces any earlier ordering, whereas xUtils' Selector appends another column.
        this.orderBy = "\"" + columnName + "\"" + (desc ? " DESC" : " ASC");
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** ORDER BY 子句（不含 ORDER BY 关键字），未排序时为 null */
    public String getOrderBy() {
        return orderBy;
    }
}
