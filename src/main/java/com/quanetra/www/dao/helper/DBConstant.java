/*
 * Holds the database name as a single compile-time constant for the DAO helper package.
 */
package com.quanetra.www.dao.helper;

public final class DBConstant {
  //数据库名称
  public static final String DATABASE_NAME = "chevron";
}
