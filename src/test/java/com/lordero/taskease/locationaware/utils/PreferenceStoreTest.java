package com.lordero.taskease.locationaware.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest
{
	@Test
	public void storedValuesComeBackAndMissingKeysGiveTheDefault()
	{
		Context context = RuntimeEnvironment.getApplication();
		assertNull(PreferenceStore.getString2(context, "userName"));
		assertEquals("none", PreferenceStore.getStringWithDefault(context, "userName", "none"));
		assertEquals(7, PreferenceStore.getInt2(context, "interval", 7));

		PreferenceStore.putString(context, "userName", "field1");
		PreferenceStore.putInt(context, "interval", 15);
		PreferenceStore.putBoolean(context, "remember", true);

		assertEquals("field1", PreferenceStore.getString2(context, "userName"));
		assertEquals(15, PreferenceStore.getInt2(context, "interval", 7));
		assertEquals(Boolean.TRUE, PreferenceStore.getBoolean2(context, "remember", false));
		assertEquals("field1", context.getSharedPreferences("TODOLAPreferenceFile", 0).getString("userName", null));
	}
}
