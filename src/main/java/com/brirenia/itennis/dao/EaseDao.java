/*
 * Stores MyEaseUser records in a local SQLite database through xUtils DbUtils, keyed by userName.
 * The first getInstance call creates the single instance and its DbUtils from the Context it is
 * given. Contexts passed on later calls are ignored. A save replaces any row that has the same
 * userName and then broadcasts a "com.home.msg" intent. Database errors are printed and not
 * rethrown, so callers get null or false instead.
 */
package com.brirenia.itennis.dao;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.brirenia.itennis.bean.MyEaseUser;

import java.util.List;

public class EaseDao {

   private static EaseDao instance;
   private static DbUtils dbUtils;
	private Context mContext;

	private EaseDao(){

	}

	public static EaseDao getInstance(Context mContext) {
		if (instance == null) {
			instance = new EaseDao();
			dbUtils = DbUtils.create(mContext);
			instance.mContext = mContext;
		}

		return instance;
	}

	/**保存单个用户**/
	public void saveUser(MyEaseUser user) {
		try {
			if (user != null) {
				// Looking the user up first turns the save into delete-then-insert, so a userName
				// never has more than one row.
				MyEaseUser MyEaseUser = getUser(user.getUserName());
				if (MyEaseUser != null) {
					dbUtils.delete(MyEaseUser.class, WhereBuilder.b("userName",
							"=", user.getUserName()));
				}
				dbUtils.save(user);
				Intent intent = new Intent("com.home.msg");
				mContext.sendBroadcast(intent);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**保存多个用户**/
	public void saveUser(List<MyEaseUser> users) {
		try {
			if (users != null && users.size() > 0) {
				for (MyEaseUser MyEaseUser : users) {
					// Each single save sends its own broadcast, so a list of 3 users sends 4
					// broadcasts in total.
					saveUser(MyEaseUser);
				}
				Intent intent=new Intent("com.home.msg");
				mContext.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**根据username 查询指定的 user**/
	public MyEaseUser getUser(String username) {
		MyEaseUser MyEaseUser=null;
		// A null or empty username returns null without running a query.
		if (!TextUtils.isEmpty(username)) {
			try {
				MyEaseUser = dbUtils.findFirst(Selector.from(MyEaseUser.class).where("userName", "=", username));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return MyEaseUser;
	}


	/**根据username 删除指定的 user**/
	public boolean    deleteUser(MyEaseUser user){
		boolean success = false;
		try {
			// Only DbException is caught here, so a null user throws a NullPointerException out of
			// this method.
			dbUtils.delete(MyEaseUser.class, WhereBuilder.b("userName", "=", user.getUserName()));
			success=true;
		} catch (DbException e) {
			e.printStackTrace();
		}

		return  success;
	}


}
