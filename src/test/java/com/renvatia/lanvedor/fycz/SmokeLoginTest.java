package com.renvatia.lanvedor.fycz;

import com.renvatia.lanvedor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeLoginTest {
	@Test
	public void newUserLogsIn() throws Exception {
		TestSupport.newLoggedInUser();
	}
}
