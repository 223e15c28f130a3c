/*
 * Keeps chat messages (table_msg_data) and message contacts (table_msg_user), keyed by owner uid,
 * in a local database behind a lazily created singleton. init must run first: it chooses the
 * database file, may hand an older copy to b_2.c, and opens the DbHelper that every other method
 * uses. Writes go either through ORMLite DAOs or through DbHelper.Execute, with SQL bound by ?
 * marks or built with String.format plus escapeSql. Reads parse the string rows of
 * DbHelper.Select. Failures are printed and turned into false, 0 or null rather than thrown.
 */
package com.tellatia.data.database;

import android.content.Context;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import com.tellatia.data.database.dbClass.table_msg_data;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.data.database.dbHelper.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import f.a.a.a.b_2;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbMgr {

	private static DbMgr mInstance;

	/**
	 * Stays null until init. Methods that catch only SQLException throw a NullPointerException if
	 * called before init; the others return their failure value.
	 */
	private DbHelper _dbHelper = null;
	private Context _context = null;
	/**
	 * The same file name is used under both the old cache directory and the app files directory.
	 */
	final String DbFName = "youdoujiao.db";

	private DbMgr() {
		super();
	}

	  /**
	  * 创建静态单例
	  * 
	  * @return DbMgr
  	*/
	public static DbMgr instance() {
		if (mInstance == null) {
			// The second null check inside the lock stops two threads that both saw null from each
			// creating a manager.
			synchronized (DbMgr.class) {
				if (mInstance == null) {
					mInstance = new DbMgr();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 转义拼接进SQL字符串中的单引号
	  * @param value
	  * @return String
	  */
	private static String escapeSql(String value) {
		// Doubles each quote, so a value like it's becomes it''s inside '...'. Null stays null,
		// and String.format then writes the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	public boolean init(Context context) {
		_context = context;

		boolean bRet = false;
		// The database lives in the app's private files directory, and mkdirs covers a missing
		// parent.
		File dbf = new File(_context.getFilesDir().getAbsolutePath() + "/" + DbFName);
		if (!dbf.getParentFile().exists()) {
			dbf.getParentFile().mkdirs();
		}

		File dbfOld = new File(CommonUtils.getDiskCacheDir(_context) + "/" + DbFName);
		// A database left at the cache path is passed, together with the new path, to b_2.c. An
		// IOException there is printed, and init goes on to open the new path.
		if (dbfOld.exists()) {
			try {
				b_2.c(dbfOld, dbf);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Only the first init creates the helper. Later calls keep it and its path, though
		// _context is replaced.
		if (_dbHelper == null)
			_dbHelper = new DbHelper(_context, dbf.getAbsolutePath());

		Logger.error(DbMgr.class.getSimpleName(), "db status = " + _dbHelper.isOpen());
		bRet = _dbHelper.isOpen();

		return bRet;
	}
	/**
	 * 新增聊天
	  * @param msg table_msg_data
	  * @return boolean
	  */
	public boolean addMsgData(table_msg_data msg) {
		try {
			Dao<table_msg_data, ?> daoMsg = (Dao<table_msg_data, ?>) _dbHelper.getDao(table_msg_data.class);
			// Inserts one row and returns false only when the DAO lookup or the insert throws
			// SQLException.
			daoMsg.create(msg);
		} catch ( SQLException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	/**
	 * 新增消息人
	  * @param user table_msg_user
	  * @return boolean
	  */
	public boolean addMsgUser(table_msg_user user) {

		try {
			boolean r = false;
			Dao<table_msg_user, ?> daoUser = (Dao<table_msg_user, ?>) _dbHelper.getDao(table_msg_user.class);
			// Upsert keyed on ownerUid and userid: a new pair is inserted, and an existing one
			// gets its username and userimg replaced. getMsgUser also returns null after its own
			// SQLException, which leads to an insert attempt.
			table_msg_user u = getMsgUser(user.getOwnerUid(), user.getUserid());
			if (null == u) {
				daoUser.create(user);
				r = true;
			} else {
				// String.format with no arguments returns the text as is; params are listed in the
				// order of the ? marks.
				String sql = String.format("update table_msg_user set username=?,userimg=? where ownerUid=? and userid=?");
				Object[] params = {user.getUsername(), user.getUserimg(), user.getOwnerUid(), user.getUserid()};
				_dbHelper.Execute(sql, params);
				r = true;
			}
			return r;
		} catch ( SQLException e) {
			e.printStackTrace();
			return false;
		}
		

	}
	/**
	 * 更新消息状态
	  * @param msgId
	  * @param arg1
	  * @return boolean
	  */
	public boolean updateMsgDataWithStatusByMsgId(String msgId, String arg1) {
		
		try {
			// Sets arg1 on every row whose obj equals msgId, across all owners and users.
			String sql = String.format("update table_msg_data set arg1=? where obj=?");
			Object[] params = {arg1, msgId};
			
			return _dbHelper.Execute(sql, params);
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 更新消息内容，时间戳
	  * @param msgId
	  * @param c
	  * @param time
	  * @return boolean
	  */
	public boolean updateMsgDataWidthMsgIdDataByTime(String msgId, String c, long time) {
		try {
			// Matches on time alone, so every row with that exact timestamp, for any owner or
			// user, gets the new content and obj.
			String sql = String.format("update table_msg_data set content=?, obj=? where time=?");
			Object[] params = {c, msgId, time};
			return _dbHelper.Execute(sql, params);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * 获取时间戳
	  * @param objId
	  * @return long
	  */
	public long getMsgDataWidthMsgTimeById(String objId){
		long time = 0;
		try {
			// Returns the first matching row's time. It returns 0 when there is no Record, no row,
			// or a value that does not parse as a long. There is no ORDER BY, so when several rows
			// match, SQLite decides which comes first.
			String sql = String.format("select time from table_msg_data where obj='%s'", escapeSql(objId));
			DatabaseHelper.Record  re = _dbHelper.Select(sql);
			if (null == re) {
				return 0;
			}
			if (re.listRowCol != null &&re.listRowCol.size() > 0) {
				time = Long.valueOf(re.listRowCol.get(0).get(0));
			}
			return time;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 删除聊天消息
	  * @param userOften
	  * @return boolean
	  */
	public boolean deleteUserDataByUId(table_msg_user userOften){

		try {
			// Removes the whole conversation between owner and user for every sourceFrom value.
			// The table_msg_user row is left in place.
			String sql = String.format("delete from table_msg_data where ownerUid='%s' and userid='%s'", escapeSql(userOften.getOwnerUid()), escapeSql(userOften.getUserid()));
			return _dbHelper.Execute(sql);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 删除聊天类型消息
	  * @param userOften
	  * @return boolean
	  */
	public boolean deleteUserMsgDataOtherMsgByType(table_msg_data userOften){

		try {
			// Works like deleteUserDataByUId but is limited to the sourceFrom of the given
			// message.
			String sql = String.format("delete from table_msg_data where ownerUid='%s' and userid='%s' and sourceFrom=%d", escapeSql(userOften.getOwnerUid()), escapeSql(userOften.getUserid()), userOften.getSourceFrom());
			return _dbHelper.Execute(sql);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 根据时间戳删除聊天
	  * @param userOften
	  * @return boolean
	  */
	public boolean deleteUserMsgDataOtherMsgById(table_msg_data userOften){

		try {
			// Deletes the messages of that owner and user whose time equals the message's time,
			// for any sourceFrom.
			String sql = String.format("delete from table_msg_data where ownerUid='%s' and userid='%s' and time=%d", escapeSql(userOften.getOwnerUid()), escapeSql(userOften.getUserid()), userOften.getTime());
			return _dbHelper.Execute(sql);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 根据消息类型删除所有聊天消息
	  * @param ownerUid
	  * @param sourceFrom
	  * @return boolean
	  */
	public boolean deleteMsgDataAllByType(String ownerUid, int sourceFrom){

		try {
			// Clears one sourceFrom for the owner across all users.
			String sql = String.format("delete from table_msg_data where ownerUid='%s' and sourceFrom=%d", escapeSql(ownerUid), sourceFrom);
			return _dbHelper.Execute(sql);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 按消息类型清空未读
	  * @param ownerUid
	  * @param sourceFrom
	  * @return boolean
	  */
	public boolean clearAllMsgUnreadCount(String ownerUid, int sourceFrom){
		
		try {
			// isRead is compared and written as the text '1' or '0', and the unread counts below
			// look for '0'.
			String sql = String.format("update table_msg_data set isRead='1' where ownerUid='%s' and sourceFrom=%d", escapeSql(ownerUid), sourceFrom);
			return _dbHelper.Execute(sql);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 按条清除未读，通过时间戳
	  * @param msg
	  * @return boolean
	  */
	public boolean clearMsgUnreadByOneTime(table_msg_data msg){

		try {
			// Marks as read only the rows matching owner, user, sourceFrom and the exact time of
			// msg.
			String sql = String.format("update table_msg_data set isRead='1' where ownerUid='%s' and userid='%s' and sourceFrom=%d and time=%d",
					escapeSql(msg.getOwnerUid()), escapeSql(msg.getUserid()), msg.getSourceFrom(), msg.getTime());
			return _dbHelper.Execute(sql);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 通过消息类型清除消息未读数
	  * @param msg
	  * @return boolean
	  */
	public boolean clearMsgUnreadByOneType(table_msg_data msg){

		try {
			String sql = String.format("update table_msg_data set isRead='1' where ownerUid='%s' and userid='%s' and sourceFrom=%d",
					escapeSql(msg.getOwnerUid()), escapeSql(msg.getUserid()), msg.getSourceFrom());
			return _dbHelper.Execute(sql);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 清空三种消息类型的未读
	  * @param ownerUid
	  * @param sourceFrom1
	  * @param sourceFrom2
	  * @param sourceFrom3
	  * @return boolean
	  */
	public boolean clearOtherMsgUnreadCount(String ownerUid, int sourceFrom1, int sourceFrom2, int sourceFrom3) {
		try {
			// The three types are ORed, so passing the same value twice simply covers fewer types.
			String sql = String.format("update table_msg_data set isRead='1' where ownerUid='%s' and (sourceFrom=%d or sourceFrom=%d or sourceFrom=%d)", escapeSql(ownerUid), sourceFrom1, sourceFrom2, sourceFrom3);
			return _dbHelper.Execute(sql);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 按用户清空未读
	  * @param ownerUid
	  * @param userid
	  * @param sourceFrom
	  * @return boolean
	  */
	public boolean clearUserMsgUnreadCount(String ownerUid, String userid, int sourceFrom){
		
		try {
			String sql = String.format("update table_msg_data set isRead='1' where ownerUid='%s' and userid='%s' and sourceFrom=%d", escapeSql(ownerUid), escapeSql(userid), sourceFrom);
			return _dbHelper.Execute(sql);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 按消息类型获取未读数
	  * @param ownerUid
	  * @param sourceFrom
	  * @return int
	  */
	public int getAllMsgUnreadCountByType(String ownerUid, int sourceFrom){
		try {
			// count(*) yields one row with one column, whose text is parsed. The method also
			// returns 0 for a missing Record and for any exception.
			String sql = String.format("select count(*) from table_msg_data  where ownerUid='%s' and isRead='0' and sourceFrom=%d", escapeSql(ownerUid), sourceFrom);
			DatabaseHelper.Record re = _dbHelper.Select(sql);
			if (re == null)
				return 0;

			if (re.listRowCol != null && re.listRowCol.size() > 0) {
				String v1 = re.listRowCol.get(0).get(0);
				return Integer.valueOf(v1);
			}

			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 获取三种消息类型的未读数
	  * @param ownerUid
	  * @param sourceFrom1
	  * @param sourceFrom2
	  * @param sourceFrom3
	  * @return int
	  */
	public int getOtherMsgUnreadCount(String ownerUid, int sourceFrom1, int sourceFrom2, int sourceFrom3){
		try {
			// Example: with 3, 0 and 4 unread rows of types 1, 2 and 5, calling with 1, 2, 5 gives
			// 7.
			String sql = String.format("select count(*) from table_msg_data  where ownerUid='%s' and isRead='0' and (sourceFrom=%d or sourceFrom=%d or sourceFrom=%d)", escapeSql(ownerUid), sourceFrom1, sourceFrom2, sourceFrom3);
			DatabaseHelper.Record re = _dbHelper.Select(sql);
			if (re == null)
				return 0;

			if (re.listRowCol != null && re.listRowCol.size() > 0) {
				String v1 = re.listRowCol.get(0).get(0);
				return Integer.valueOf(v1);
			}

			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * 获取消息未读数
	  * @param ownerUid
	  * @param userid
	  * @param sourceFrom
	  * @return int
	  */
	public int getMsgUnreadCountByUser(String ownerUid, String userid, int sourceFrom){

		try {
			// Counts the unread rows of the given type in one conversation.
			String sql = String.format("select count(*) from table_msg_data  where ownerUid='%s' and userid='%s' and isRead='0' and sourceFrom=%d", escapeSql(ownerUid), escapeSql(userid), sourceFrom);
			DatabaseHelper.Record re = _dbHelper.Select(sql);
			if (re == null)
				return 0;
			
			if (re.listRowCol != null && re.listRowCol.size() > 0) {
				String v1 = re.listRowCol.get(0).get(0);
				return Integer.valueOf(v1);
			}
			
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	/**
	  * 获取指定用户最后的一条记录
	  * @param ownerUid
	  * @param userid
	  * @param sourceFrom
	  * @return table_msg_data
	  */
	public table_msg_data getLastMsgDataByUser(String ownerUid, String userid, int sourceFrom){
		try {
			// Gets the newest message of one conversation and type, read by column index in the
			// order of this select list. ownerUid is not selected and comes from the argument.
			String sql = String.format("select userid,time,isSender,isRead,content,sourceFrom,extern,obj,arg1,arg2,arg3 from table_msg_data "
					+ " where ownerUid='%s' and userid='%s' and sourceFrom=%d ORDER BY time DESC  LIMIT 1 ", escapeSql(ownerUid), escapeSql(userid), sourceFrom);
			DatabaseHelper.Record re = _dbHelper.Select(sql);
			if (re == null)
				return null;
			
			if (re.listRowCol != null && re.listRowCol.size() > 0) {
				List<String> lst = re.listRowCol.get(0);
				String _userid = lst.get(0);
				long time = Long.valueOf(lst.get(1));
				// True only when the stored value parses to exactly 1. A null in time, isSender,
				// isRead or sourceFrom throws, and the method then returns null.
				boolean isSender = (1 == Integer.valueOf(lst.get(2)));
				boolean isRead = (1 == Integer.valueOf(lst.get(3)));
				String content = lst.get(4);
				int sourceFromTmp = Integer.valueOf(lst.get(5));
				String extern = lst.get(6);
				String obj = lst.get(7);
				String arg1 = lst.get(8);
				String arg2 = lst.get(9);
				String arg3 = lst.get(10);
				
				table_msg_data msg = new table_msg_data(ownerUid, _userid, time, isSender, isRead, content, sourceFromTmp, extern,obj,arg1,arg2,arg3);
				
				return msg;
			}
			
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 获取指定用户的消息列表
	  * @param ownerUid
	  * @param userid
	  * @param sourceFrom
	  * @return List
	  */
	public List<table_msg_data> getMsgDataList(String ownerUid, String userid, int sourceFrom) {
		
		Dao<table_msg_data, ?> daoMsg;
		try {
			daoMsg = (Dao<table_msg_data, ?>) _dbHelper.getDao(table_msg_data.class);
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("ownerUid", ownerUid);
			fieldValues.put("userid", userid);
			fieldValues.put("sourceFrom", sourceFrom);
		
			// queryForFieldValues ANDs an equality test on each map entry, keyed by column name.
			// No order is requested, and an SQLException gives null.
			List<table_msg_data> listMsgDB = daoMsg.queryForFieldValues(fieldValues);
			return listMsgDB;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * 按消息类型获取消息人列表
	  * @param ownerUid
	  * @param sourceFrom
	  * @return List
	  */
	public List<table_msg_user> getMsgUserList(String ownerUid, int sourceFrom) {
		
		try {
			// The inner subquery takes the userids that have messages of this type for the owner,
			// one per userid. The join keeps only those that also have a table_msg_user row for
			// the owner.
			String sql = String.format(" select t1.ownerUid,t1.userid,t1.username,t1.userimg from "
					+ " (select userid from table_msg_data where ownerUid='%s' and sourceFrom=%d  group BY userid ORDER BY time DESC) t2 "
					+ " inner join (select * from table_msg_user where ownerUid='%s') t1 on t1.userid=t2.userid ", escapeSql(ownerUid), sourceFrom, escapeSql(ownerUid));
			DatabaseHelper.Record re = _dbHelper.Select(sql);
			if (re == null)
				return null;

			if (re.listRowCol != null && re.listRowCol.size() > 0) {

				List<table_msg_user> listOwner = new ArrayList<table_msg_user>();

				for (int i = 0; i < re.listRowCol.size(); i++) {
					List<String> lst = re.listRowCol.get(i);

					String _ownerUid = lst.get(0);
					String _userid = lst.get(1);
					String _username = lst.get(2);
					String _userimg = lst.get(3);

					// The argument ownerUid equals _ownerUid here because the join filters on it.
					table_msg_user msg = new table_msg_user(ownerUid, _userid, _username, _userimg);
					listOwner.add(msg);
				}

				return listOwner;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		// Reached when the query returns no rows, so an empty result is null rather than an empty
		// list.
		return null;
	}	

	/**
	 * 按消息类型获取所有消息
	  * @param ownerUid
	  * @param sourceFrom
	  * @return List
	  */
	public List<table_msg_data> getMsgDataListByType(String ownerUid, int sourceFrom) {
		
		Dao<table_msg_data, ?> daoMsg;
		try {
			daoMsg = (Dao<table_msg_data, ?>) _dbHelper.getDao(table_msg_data.class);
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("ownerUid", ownerUid);
			fieldValues.put("sourceFrom", sourceFrom);
		
			// Returns every message of one type for the owner, all users together, in no requested
			// order.
			List<table_msg_data> listMsgDB = daoMsg.queryForFieldValues(fieldValues);
			return listMsgDB;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}	

	/**
	 * 获取消息人
	  * @param ownerUid
	  * @param userid
	  * @return table_msg_user
	  */
	public table_msg_user getMsgUser(String ownerUid, String userid) {
		
		Dao<table_msg_user, ?> daoUser;
		try {
			daoUser = (Dao<table_msg_user, ?>) _dbHelper.getDao(table_msg_user.class);
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("ownerUid", ownerUid);
			fieldValues.put("userid", userid);
		
			List<table_msg_user> msgUsers = daoUser.queryForFieldValues(fieldValues);
			// Only the first match is returned if more than one row shares the pair; no match
			// gives null.
			if (msgUsers != null && msgUsers.size() > 0) {
				return msgUsers.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
		
		return null;
	}
}
