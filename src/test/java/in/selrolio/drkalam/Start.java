/*
 * Prints a walkthrough instead of asserting anything. It loads the main screen and prints its URL,
 * then adds two widgets and prints the toast. After that it runs the queued update service and
 * prints each widget's quote, clicks the first widget, and runs and prints again.
 */
package in.selrolio.drkalam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The start (README): Android's part, as launcher and home screen, and no more.
@RunWith(RobolectricTestRunner.class)
public class Start {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

	@Test
	public void run() {
		WebView page = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.webView1);
		System.out.println("Main screen loads " + shadowOf(page).getLastLoadedUrl());

		// Creates two widget ids for MyWidget with the widget layout, which triggers the widget's
		// first update.
		int[] ids = shadowOf(manager).createWidgets(MyWidget.class, R.layout.my_widget, 2);
		System.out.println("Widgets added, toast: " + ShadowToast.getTextOfLatestToast());
		show(ids);
		shadowOf(manager).getViewFor(ids[0]).performClick();
		// Idling the main looper delivers the click, so a new service start is queued for show to
		// pick up.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Touched widget " + ids[0]);
		show(ids);
	}

	// runs the UpdateService that MyWidget started, then prints each widget's quote
	private void show(int[] ids) {
		// getNextStartedService takes the oldest queued start intent. startCommand passes no flags
		// and start id 1.
		Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		for (int id : ids) {
			TextView quote = shadowOf(manager).getViewFor(id).findViewById(R.id.quotes);
			System.out.println("Widget " + id + ": " + quote.getText());
		}
	}
}
