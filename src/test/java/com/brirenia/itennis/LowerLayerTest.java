/*
 * Saves a user through UserDao, then reads it back through a newly created UserDao and checks the
 * id, user id, phone and name.
 */
package com.brirenia.itennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.brirenia.itennis.bean.User;
import com.brirenia.itennis.dao.UserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LowerLayerTest {

	@Test
	public void userDaoRestoresTheSavedUserWithItsNumber() {
		Context context = RuntimeEnvironment.getApplication();
		// Clearing the singleton makes getInstance build a fresh UserDao, which must start with no
		// user.
		UserDao.instance = null;
		UserDao dao = UserDao.getInstance(context);
		assertNull(dao.getUser());
		User user = new User();
		user.setId(7);
		user.setuID("ace_01");
		user.setPhone("5550100");
		user.setName("Ann");
		dao.saveUser(user);

		// Cleared again so that the read does not come from the instance that saved the user.
		UserDao.instance = null;
		User back = UserDao.getInstance(context).getUser();
		assertEquals(7, back.getId());
		assertEquals("ace_01", back.getUserid());
		assertEquals("5550100", back.getPhone());
		assertEquals("Ann", back.getName());
	}
}
