/*
 * Fills home-screen widgets with text from DBHelper, then stops itself. For each start it picks
 * one random number and writes the string getAuthor returns for it into every widget id in
 * EXTRA_APPWIDGET_IDS. Each widget gets a click intent that broadcasts APPWIDGET_UPDATE to
 * MyWidget, which starts this service again, so a tap shows new text. All the work runs inside
 * onStart.
 */
package in.selrolio.drkalam;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Random;

public class UpdateService extends Service {
	String[] Data;
	ComponentName thisWidget;
	DBHelper dbhelper;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		
		   AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
	       thisWidget = new ComponentName(this, MyWidget.class);
	       // MyWidget.onUpdate always puts this extra; an empty array skips the loop and the
	       // service just stops.
	       int[] appWidgetIds = intent.getIntArrayExtra(
	               AppWidgetManager.EXTRA_APPWIDGET_IDS);
	       Random rand = new Random(); 
	       // nextInt(105) gives 0 to 104, so value runs from 1 to 105. It is drawn once, so every
	       // widget shows the same text.
	       final int value = rand.nextInt(105) +1; 

	       for (int widgetId : appWidgetIds) {
	    	   // Each widget gets a fresh helper and repeats createDataBase and getData before the
	    	   // lookup.
	    	   dbhelper = new DBHelper(UpdateService.this);
				try {
					dbhelper.createDataBase();
					dbhelper.getData();
				  
		    	   String quotes = dbhelper.getAuthor(value);
		    	   
		    	   RemoteViews remoteViews = new RemoteViews(this
		                    .getPackageName(), R.layout.my_widget);
		    	   remoteViews.setTextViewText(R.id.quotes, quotes);
	    	   //set and register click listener
		    	   Intent clickIntent = new Intent(getApplicationContext(),MyWidget.class);
		    	   clickIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
		    	   // The whole id array is attached, so a tap on any widget asks for all of them
		    	   // to update.
		    	   clickIntent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds );
		    	   // Request code 0 and the same intent for every widget make each call match the
		    	   // same PendingIntent.
		    	   PendingIntent pending = PendingIntent.getBroadcast(getApplicationContext() , 0, clickIntent,0);
		    	   remoteViews.setOnClickPendingIntent(R.id.quotes, pending);

		    	   // Update the widget 		    	   
		            appWidgetManager.updateAppWidget(widgetId, remoteViews);
				} catch(Exception e) {
	    			// A failure for one widget shows a toast and the loop moves on to the next id.
	    			Toast toast = Toast.makeText(UpdateService.this, " " + e, Toast.LENGTH_LONG);
	    			toast.show();
	    			e.printStackTrace();
				}
	       }
	       
	        // Stops after one pass, whether the updates succeeded or not.
	        stopSelf();

	       super.onStart(intent, startId);
	}
}
