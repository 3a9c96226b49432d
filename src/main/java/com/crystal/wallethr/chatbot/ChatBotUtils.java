/*
 * Holds shared chatbot constants and helpers: the runtime permissions and their request code,
 * input-mode codes, option labels and entity ids. Two methods read service-account credentials
 * from a raw resource, one to build an EntityTypesClient and one to read the project id. Two more
 * turn ISO date strings into display date and time text. Most fields are non-final statics shared
 * across the app, and getProjectId also stores its result in projectId.
 */
package com.crystal.wallethr.chatbot;

import android.Manifest;
import android.content.Context;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.google.api.gax.core.FixedCredentialsProvider;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.auth.oauth2.ServiceAccountCredentials;
import com.google.cloud.dialogflow.v2beta1.EntityTypesClient;
import com.google.cloud.dialogflow.v2beta1.EntityTypesSettings;

import java.io.InputStream;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class ChatBotUtils {
    /**
     * These two permissions are requested together as one array.
     */
    public static final String[] MY_PERM = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * This is the request code that goes with the MY_PERM permission request.
     */
    public final static int MY_PERM_VAL = 11;

    /**
     * Integer codes for the input mode. They are not final, so any code can reassign them.
     */
    public static int SPEECH_INPUT = 3, TEXT_INPUT = 2;
    public static JSONObject data = new JSONObject();
    public static List<String> dayTypeList = Arrays.asList("First Half", "Full Day", "Second Half");
    public static List<String> confirmation = Arrays.asList("Yes Apply", "Cancel");

    public static String projectId;
    public static String eventEntityId = "<EVENT_ENTITY_ID>";
    public static String categoryEntityId = "<CATEGORY_ENTITY_ID>";
    public static String profileEntityId = "<PROFILE_ENTITY_ID>";
    public static String eventType;
    /**
     * The raw resource holding the credentials JSON. Both client helpers below open it again on
     * each call.
     */
    public static int rawResource = R.raw.wallethrmobile;

    /**
     * Any failure while reading the resource, parsing credentials or creating the client is
     * caught, and the method returns null, so callers must check for null. Try-with-resources
     * closes the stream once the client is built.
     */
    public static EntityTypesClient getEntityTypesClient(Context context) {
        EntityTypesClient entityTypesClient = null;
        GoogleCredentials credentials;
        try (InputStream inputStream = context.getResources().openRawResource(ChatBotUtils.rawResource)) {
            credentials = GoogleCredentials.fromStream(inputStream);
            EntityTypesSettings entityTypesSettings = EntityTypesSettings.newBuilder().setCredentialsProvider(FixedCredentialsProvider.create(credentials)).build();
            entityTypesClient = EntityTypesClient.create(entityTypesSettings);
        } catch (Exception e) {
            e.getStackTrace();
        }
        return entityTypesClient;
    }

    /**
     * The credentials are cast to ServiceAccountCredentials, and any other type fails inside the
     * try. The method returns the static field, so on failure it returns the last stored id, which
     * is null if no earlier call succeeded.
     */
    public static String getProjectId(Context context) {
        GoogleCredentials credentials;
        try (InputStream inputStream = context.getResources().openRawResource(ChatBotUtils.rawResource)) {
            credentials = GoogleCredentials.fromStream(inputStream);
            ServiceAccountCredentials serviceAccountCredentials = (ServiceAccountCredentials) credentials;
            projectId = serviceAccountCredentials.getProjectId();
        } catch (Exception e) {
            e.getStackTrace();
        }
        return projectId;
    }

    /**
     * Parses the input with ISO_FORMAT_TYPE_2 and reformats it with DATE_FORMAT. It returns null
     * when parsing throws ParseException.
     */
    public static String getParsedDate(String dateParam) {
        String resultDate = null;
        try {
            resultDate = DateTimeHelper.DATE_FORMAT.format(Objects.requireNonNull(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(dateParam)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultDate;
    }

    /**
     * Uses the same parse as getParsedDate but formats with HH_MM_24_HOURS, so only the time of
     * day is kept. It returns null on ParseException.
     */
    public static String getParsedTime(String dateParam) {
        String resultDate = null;
        try {
            resultDate = DateTimeHelper.HH_MM_24_HOURS.format(Objects.requireNonNull(DateTimeHelper.ISO_FORMAT_TYPE_2.parse(dateParam)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultDate;
    }
}
