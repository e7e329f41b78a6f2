/*
 * Robolectric tests that ListItemDB counts, pages and clears its rows, and that counting and
 * paging leave no cursor open.
 */
package cn.com.selretro.SiYuanDaily.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class ListItemDBTest {
	@Test
	public void addCountPageAndDeleteAll() {
		ListItemDB db = new ListItemDB(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 5; i++) {
			db.add(new M_listitem("title" + i, "sub" + i, "item" + i, "webpic" + i, "weburl" + i));
		}
		assertEquals(5, db.getCount());

		// The first argument acts as an offset and the second as a row count in insert order, so
		// (1, 2) returns the rows for title1 and title2.
		List<HashMap<String, Object>> page = db.getAllData(1, 2);
		assertEquals(2, page.size());
		HashMap<String, Object> row = page.get(0);
		assertEquals("title1", row.get("Title"));
		assertEquals("sub1", row.get("Subtitle"));
		// The third constructor argument comes back as Image, the fourth as DetailImage and the
		// fifth as URL.
		assertEquals("item1", row.get("Image"));
		assertEquals("weburl1", row.get("URL"));
		assertEquals("webpic1", row.get("DetailImage"));
		assertEquals("title2", page.get(1).get("Title"));

		assertTrue(db.deleteAll());
		assertEquals(0, db.getCount());
		// Paging an empty table gives an empty list, not null.
		assertTrue(db.getAllData(0, 10).isEmpty());
	}

	@Test
	public void countAndPageCloseTheirCursors() {
		ListItemDB db = new ListItemDB(RuntimeEnvironment.getApplication());
		db.add(new M_listitem("title", "sub", "item", "webpic", "weburl"));
		db.getCount();
		db.getAllData(0, 10);
		// ShadowCloseGuard records resources that were dropped without being closed, and any
		// message that names a Cursor fails with that message.
		for (Throwable open : ShadowCloseGuard.getErrors()) {
			assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
		}
	}
}
