/*
 * Checks two BMCommon helpers. The foreground test sets the running-task list that the shadow
 * ActivityManager returns, and the pause test reads the static RESUME_TIME_FLAG that
 * onPauseTimeSet writes.
 */
package com.jalvatix.hecontent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.jalvatix.hecontent.utils.BMCommon;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BMCommonTest extends AppTest
{
	private void setTopActivityPackages(String... packages)
	{
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		for (String packageName : packages)
		{
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			// Only topActivity is filled in, and the first entry in the list counts as the task on
			// top.
			task.topActivity = new ComponentName(packageName, packageName + ".Main");
			tasks.add(task);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	@Test
	public void sentToBackgroundOnlyWhenAnotherAppIsOnTop()
	{
		setTopActivityPackages("com.other.app", app.getPackageName());
		assertTrue(BMCommon.isApplicationSentToBackground(app));
		setTopActivityPackages(app.getPackageName(), "com.other.app");
		assertFalse(BMCommon.isApplicationSentToBackground(app));
		// An empty task list counts as not in the background.
		setTopActivityPackages();
		assertFalse(BMCommon.isApplicationSentToBackground(app));
	}

	@Test
	public void pauseStoresTheSecondsOfTheClock()
	{
		BMCommon.RESUME_TIME_FLAG = -1;
		int before = Calendar.getInstance().get(Calendar.SECOND);
		new BMCommon().onPauseTimeSet();
		int after = Calendar.getInstance().get(Calendar.SECOND);
		// The clock can tick to the next second during the call, so either reading passes. The
		// flag was set to -1 first, which is outside 0 to 59, so a flag left unset fails.
		assertTrue(BMCommon.RESUME_TIME_FLAG == before || BMCommon.RESUME_TIME_FLAG == after);
	}
}
