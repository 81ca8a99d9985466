/*
 * Robolectric tests of the home-screen widget and of DBHelper against the same copied quotes.db.
 * The first test follows the path from widget creation to UpdateService to the quote shown, and
 * then a tap. The second checks that every quote id from 1 to 105 is present and distinct, and
 * that the asset copy never overwrites an existing file.
 */
package in.selrolio.drkalam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same path DBHelper copies to, so the test can read and edit the copied database
	 * directly.
	 */
	private final String path = app.getDatabasePath("quotes.db").getPath();

	@Test
	public void showsQuoteFromDatabaseAndTapUpdatesAgain() {
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int[] ids = shadowOf(manager).createWidgets(MyWidget.class, R.layout.my_widget, 2);
		assertEquals("Touch For Next Quote...", ShadowToast.getTextOfLatestToast());

		Intent start = shadowOf(app).getNextStartedService();
		// The service start must carry every created widget id, in order.
		assertArrayEquals(ids, start.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, start);
		service.create().startCommand(0, 1);
		// The service must stop itself once the widgets are updated.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		TextView quote = shadowOf(manager).getViewFor(ids[1]).findViewById(R.id.quotes);
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)) {
			// The text shown on the second widget must match exactly one row, so it comes straight
			// from the database.
			assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM quotes WHERE quote = ?",
					new String[] { quote.getText().toString() }));
		}

		quote.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping the quote must start the update service again for all the widgets.
		assertArrayEquals(ids, shadowOf(app).getNextStartedService().getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
	}

	@Test
	public void everyIdDrawnHasAQuoteAndCopyingIsDoneOnce() throws Exception {
		DBHelper helper = new DBHelper(app);
		helper.createDataBase();
		Set<String> quotes = new HashSet<>();
		for (int id = 1; id <= 105; id++) {
			// Reopened on every pass because getAuthor closes the connection after each read.
			helper.getData();
			String quote = helper.getAuthor(id);
			assertNotNull("quote " + id, quote);
			quotes.add(quote);
		}
		// 105 distinct texts mean no two ids share a quote.
		assertEquals(105, quotes.size());

		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE)) {
			// Changes the copied file so the next createDataBase call can show whether it copies
			// again.
			db.execSQL("UPDATE quotes SET quote = ? WHERE _id = ?", new Object[] { "kept", 1 });
		}
		helper.createDataBase();
		helper.getData();
		// Still reading "kept" proves the second call left the existing file alone.
		assertEquals("kept", helper.getAuthor(1));
	}
}
