/*
 * Home-screen widget provider that wires six buttons to app screens. onUpdate rebuilds each
 * widget's views through updateWidget. That method makes one PendingIntent per button, each with
 * its own request code from 1 to 6 and FLAG_UPDATE_CURRENT, so the extras are replaced on every
 * update. Three buttons open ListTop with a start mode of 0, 1 or 2. The other three open
 * ViewEntry with -1 ids and a quick-create code of 10, 0 or 3. The remaining lifecycle callbacks
 * only write a log line.
 */
package com.britenex.garlevia.mod.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.garlevia.ListTop;
import com.garlevia.R;
import com.garlevia.ViewEntry;

public class OdAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        Log.d("ExampleAppWidgetProvider", "onUpdate");
        // Every id is rebuilt in full, and an empty array does nothing.
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.d("ExampleAppWidgetProvider", "onDeleted");
    }

    @Override
    public void onEnabled(Context context) {
        Log.d("ExampleAppWidgetProvider", "onEnabled");
    }

    @Override
    public void onDisabled(Context context) {
        Log.d("ExampleAppWidgetProvider", "onDisabled");
    }

	/**
	 * Builds RemoteViews from the widget layout and pushes them for one widget id. The method is
	 * static, so it needs no provider instance.
	 */
	static void updateWidget(Context context, AppWidgetManager appWidgetManager,
            int appWidgetId) {
        Intent app = new Intent(context, ListTop.class);
        app.putExtra("mExtraStartMode", 0);
        app.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The distinct request codes keep the six PendingIntents apart. Intents that differ only
        // in extras compare as equal, so a shared code would make them share one PendingIntent.
        PendingIntent appIntent = PendingIntent.getActivity(context, 1, app, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent text = new Intent(context, ViewEntry.class);
        text.putExtra("mSelectedId", -1L);
        text.putExtra("mQuickCreate", 10);
        text.putExtra("mExtraMarkerid", -1);
        // ViewEntry launches use FLAG_ACTIVITY_NEW_TASK, while the ListTop launches use CLEAR_TOP,
        // which removes any activities above an existing ListTop.
        text.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent textIntent = PendingIntent.getActivity(context, 2, text, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent camera = new Intent(context, ViewEntry.class);
        camera.putExtra("mSelectedId", -1L);
        camera.putExtra("mQuickCreate", 0);
        camera.putExtra("mExtraMarkerid", -1);
        camera.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent cameraIntent = PendingIntent.getActivity(context, 3, camera, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent speech = new Intent(context, ViewEntry.class);
        speech.putExtra("mSelectedId", -1L);
        speech.putExtra("mQuickCreate", 3);
        speech.putExtra("mExtraMarkerid", -1);
        speech.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent voiceIntent = PendingIntent.getActivity(context, 4, speech, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent search = new Intent(context, ListTop.class);
        search.putExtra("mExtraStartMode", 1);
        search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent searchIntent = PendingIntent.getActivity(context, 5, search, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent calendar = new Intent(context, ListTop.class);
        calendar.putExtra("mExtraStartMode", 2);
        calendar.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent calendarIntent = PendingIntent.getActivity(context, 6, calendar, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.appwidget_provider);
        // Each view id gets exactly one of the six PendingIntents; iv_orange opens ListTop in
        // start mode 0.
        views.setOnClickPendingIntent(R.id.iv_orange, appIntent);
        views.setOnClickPendingIntent(R.id.iv_text, textIntent);
        views.setOnClickPendingIntent(R.id.iv_camera, cameraIntent);
        views.setOnClickPendingIntent(R.id.iv_voice, voiceIntent);
        views.setOnClickPendingIntent(R.id.iv_search, searchIntent);
        views.setOnClickPendingIntent(R.id.iv_calendar, calendarIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

}
