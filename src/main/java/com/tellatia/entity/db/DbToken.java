/*
 * Constants naming a token table and its id and token columns.
 */
package com.tellatia.entity.db;

import java.io.Serializable;

public class DbToken implements Serializable {

    public static final String TABLE_NAME = "token";
    public static final String _ID = "id";
    public static final String COLUMN_NAME_token = "token";
}
