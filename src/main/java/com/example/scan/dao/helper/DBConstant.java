/*
 * Holds the database name string as one shared constant.
 */
package com.example.scan.dao.helper;

/**
 * DB常量
 * <p>
 */
public final class DBConstant {
    public static final String DATABASE_NAME = "chevronScanner";
}
