/*
 * Checks Tools' JSON helpers. A lookup by id returns the field's text, or "" when either the key
 * or the id is absent, and reading an asset that does not exist gives an empty array instead of an
 * exception.
 */
package com.fm.cs3.tools;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void getJsonDataPicksEntryByIdAndAnswersEmptyWhenAbsent() throws Exception {
		JSONArray array = new JSONArray("[{\"id\": 1, \"channel\": \"a\"}, {\"id\": 9, \"channel\": \"b\"}]");
		assertEquals("b", Tools.getJsonData(array, 9, "channel"));
		assertEquals("", Tools.getJsonData(array, 9, "des"));
		assertEquals("", Tools.getJsonData(array, 5, "channel"));
	}

	@Test
	public void readJsonFileOfMissingAssetIsEmpty() {
		assertEquals(0, Tools.readJsonFile(RuntimeEnvironment.getApplication(), "Missing").length());
	}
}
