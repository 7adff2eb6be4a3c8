/*
 * Tests MySQLite as a table of checked flags. A new table of 3 rows starts all false, updateTable
 * writes the flags by row id, and getSelected returns the one-based ids of checked rows or null
 * when none is checked. insert appends a row, clear empties the table so that getAll returns null,
 * and initTable fills it again.
 */
package com.landalin.flowerlibutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteTest {

	@Test
	public void selectionTableKeepsWhatIsChecked() {
		MySQLite table = new MySQLite(RuntimeEnvironment.getApplication(), 3);
		assertArrayEquals(new boolean[] { false, false, false }, table.getAll());
		assertNull(table.getSelected());

		table.updateTable(new boolean[] { true, false, true });
		assertArrayEquals(new boolean[] { true, false, true }, table.getAll());
		// Ids are one-based: the flags {true, false, true} give ids 1 and 3.
		assertArrayEquals(new int[] { 1, 3 }, table.getSelected());

		table.insert(MySQLite.TABLE, MySQLite.SELECTED, "true");
		// The appended row takes id 4, and the stored text "true" counts as checked.
		assertArrayEquals(new int[] { 1, 3, 4 }, table.getSelected());

		table.clear(MySQLite.TABLE);
		// An empty table gives null from getAll, not an empty array.
		assertNull(table.getAll());
		table.initTable(2);
		assertEquals(2, table.getAll().length);
		// Ids go on from 5 after clear, so updateTable's ids 1 and 2 match no row.
		table.updateTable(new boolean[] { true, true });
		assertNull(table.getSelected());
	}
}
