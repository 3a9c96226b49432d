/*
 * Finds the app's widget provider the way a launcher does: it queries broadcast receivers for the
 * update action and reads the provider's metadata XML for its initial layout. It then has
 * Robolectric's widget manager create the widget. Tapping the widget's microphone must open the
 * chat screen, and that screen must start a speech recognizer for result. Feeding back "Hello"
 * shows it in the chat, and the greeting then appears a second time.
 */
package com.crystal.wallethr.chatbot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.speech.RecognizerIntent;

import com.crystal.wallethr.R;
import com.crystal.wallethr.chatbot.ui.ChatBotActivity;
import com.crystal.wallethr.testing.AppDriver;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.xmlpull.v1.XmlPullParser;

/** The home-screen widget, as a launcher finds it in the manifest: its microphone opens the chat for speech. */
@RunWith(RobolectricTestRunner.class)
public class ChatBotWidgetTest {

    @Test
    public void theWidgetsMicrophoneOpensTheAssistantListening() throws Exception {
        try (ChatSteps chat = ChatSteps.with(AppDriver.start())) {
            AppDriver app = chat.app;
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.app.getPackageName());
            // Takes the first receiver that answers the update action; the test relies on it being
            // the widget provider.
            ActivityInfo provider = app.app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA).get(0).activityInfo;
            int layout = initialLayout(app, provider.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app.app));
            // Loads the provider class named in the manifest and creates a widget with the layout
            // read from its XML.
            int id = widgets.createWidget(Class.forName(provider.name).asSubclass(AppWidgetProvider.class), layout);

            widgets.getViewFor(id).findViewById(R.id.voiceInput).performClick();
            Activity screen = app.open(ChatBotActivity.class);
            chat.see("How can I help you?");
            // The chat screen's next activity started for result must be the speech recognizer.
            ShadowActivity.IntentForResult listen = shadowOf(screen).getNextStartedActivityForResult();
            org.junit.Assert.assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.intent.getAction());

            shadowOf(screen).receiveResult(listen.intent, Activity.RESULT_OK, new Intent()
                    .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList("Hello"))));
            chat.see("Hello");
            // Two messages end with the greeting: the opening one and one more after Hello.
            app.waitFor(() -> app.texts().stream().filter(t -> t.endsWith("How can I help you?")).count() == 2);
        }
    }

    /** The initialLayout of the provider's appwidget-provider resource. */
    private static int initialLayout(AppDriver app, int info) throws Exception {
        // Advances to the first start tag, the root element, and reads its android:initialLayout
        // reference. getAttributeResourceValue returns 0 when the attribute is missing.
        XmlResourceParser xml = app.app.getResources().getXml(info);
        while (xml.next() != XmlPullParser.START_TAG) {
            // to the root element
        }
        return xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
    }
}
