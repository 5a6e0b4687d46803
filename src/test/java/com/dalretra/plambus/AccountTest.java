package com.dalretra.plambus;

import com.dalretra.plambus.bean.User;
import com.dalretra.plambus.interfaces.UserInterface;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.talrera.baishan.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {
	private void loggedIn(LoginActivity login, String phone) {
		idleUntil(login::isFinishing);
		assertEquals(1, Utils.LOGIN);
		assertEquals(phone, PublicUtils.getStringByKey(login, "phoneNumber"));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		logIn("", "x");
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		logIn("13800000001", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		LoginActivity login = logIn("13800000001", "wrong");
		idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals(0, Utils.LOGIN);
	}

	@Test
	public void changeTheNameAndThePasswordFromTheProfile() {
		loggedIn(logIn("13800000001", "123456"), "13800000001");
		UserNameActivity profile = Robolectric.setupActivity(UserNameActivity.class);

		profile.findViewById(R.id.user_nickname).performClick();
		NameActivity name = next(profile, NameActivity.class);
		type(name, R.id.update_text, "新名字");
		name.findViewById(R.id.updatename_ok).performClick();
		idleUntil(name::isFinishing);
		Catcher catcher = new Catcher();
		UserInterface info = new UserInterface(RuntimeEnvironment.getApplication(), catcher);
		info.disableProgressDialog();
		info.sendGetRequest(0, "http://203.0.113.10:90/busInterface/client/bus/searchUserInfo?userId=1", false);
		assertEquals("新名字", ((User) catcher.await().obj).nickName);

		profile.findViewById(R.id.user_password).performClick();
		UpdatePasswordActivity password = next(profile, UpdatePasswordActivity.class);
		type(password, R.id.password1, "654321");
		type(password, R.id.password2, "654&321");
		type(password, R.id.password3, "654&321");
		password.findViewById(R.id.updatepswd_ok).performClick();
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		type(password, R.id.password1, "123456");
		password.findViewById(R.id.updatepswd_ok).performClick();
		idleUntil(password::isFinishing);
		// the start's automatic login sends the stored password
		assertEquals("654&321", PublicUtils.getStringByKey(password, "password"));
		Utils.LOGIN = 0;
		// The password is sent whole: one that only shares its part before '&' is wrong.
		logIn("13800000001", "654&000");
		idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		loggedIn(logIn("13800000001", "654&321"), "13800000001");
	}
}
