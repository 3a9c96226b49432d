/*
 * Home-screen widget provider that rebuilds the chat_bot_widget layout for each widget id on every
 * update. It binds two click targets, tvWidget and voiceInput, to PendingIntents that open
 * ChatBotActivity with the InputType extra set to "Text" or "Voice". The finished views are then
 * pushed to AppWidgetManager for that id.
 */
package com.crystal.wallethr.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.crystal.wallethr.R;
import com.crystal.wallethr.chatbot.ui.ChatBotActivity;

public class ChatBotWidget extends AppWidgetProvider
{
	public static final String EXTRA_INPUT_TYPE = "EXTRA_INPUT_TYPE";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		for (int appWidgetId : appWidgetIds)
		{
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	private void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int widgetId)
	{
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.chat_bot_widget);

		Intent inputTypeTextIntent = new Intent(context, ChatBotActivity.class);
		inputTypeTextIntent.setAction(EXTRA_INPUT_TYPE);
		inputTypeTextIntent.putExtra("InputType", "Text");
		// Android ignores extras when it compares intents. Without a distinct data URI, both
		// intents share request code 0 and would resolve to one PendingIntent, so
		// FLAG_UPDATE_CURRENT would let the Voice extras replace the Text ones. Encoding each
		// intent into its own URI keeps them apart.
		inputTypeTextIntent.setData(Uri.parse(inputTypeTextIntent.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent onClickTextPendingIntent = PendingIntent.getActivity(context, 0, inputTypeTextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent inputTypeVoiceIntent = new Intent(context, ChatBotActivity.class);
		inputTypeVoiceIntent.setAction(EXTRA_INPUT_TYPE);
		inputTypeVoiceIntent.putExtra("InputType", "Voice");
		inputTypeVoiceIntent.setData(Uri.parse(inputTypeVoiceIntent.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent onClickVoicePendingIntent = PendingIntent.getActivity(context, 0, inputTypeVoiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		views.setOnClickPendingIntent(R.id.tvWidget, onClickTextPendingIntent);
		views.setOnClickPendingIntent(R.id.voiceInput, onClickVoicePendingIntent);
		appWidgetManager.updateAppWidget(widgetId, views);
	}
}
