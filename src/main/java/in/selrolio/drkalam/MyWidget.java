/*
 * Acts as the home-screen widget provider. When the first instance is enabled it prepares the
 * database and shows a hint toast. On each update it starts UpdateService with the ids of all its
 * widgets, and that service fills in the text. A tap on a widget broadcasts an update back here,
 * which starts the service again.
 */
package in.selrolio.drkalam;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.IOException;

public class MyWidget extends AppWidgetProvider {
	@Override
	  public void onEnabled(Context context) {
		super.onEnabled(context);
		DBHelper dbHelper = new DBHelper(context);
		
		try {
			dbHelper.createDataBase();
		} catch (IOException ioe) {
			// Setup failure is reported as a toast, and the hint toast still follows.
			Toast toast = Toast.makeText(context, " " + ioe, Toast.LENGTH_LONG);
			toast.show();
		}
		
		Toast toast = Toast.makeText(context, "Touch For Next Quote...", Toast.LENGTH_LONG);
		toast.show();
	}
	
	  @Override
	  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	    super.onUpdate(context, appWidgetManager, appWidgetIds);
	    
	    ComponentName thisWidget = new ComponentName(context,
        MyWidget.class);

    // The ids come from the manager rather than the appWidgetIds argument, so every instance is
    // refreshed, not only the ones requested.
    int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
    Intent intent = new Intent(context, UpdateService.class);

    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
    context.startService(intent); //calls onStart in UpdateService

	    }//end of method
	}//end of class
