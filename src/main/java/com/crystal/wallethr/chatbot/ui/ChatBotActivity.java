package com.crystal.wallethr.chatbot.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.chatbot.ChatBotFactory;
import com.crystal.wallethr.chatbot.ChatBotUtils;
import com.crystal.wallethr.chatbot.ICallback;
import com.crystal.wallethr.chatbot.ui.adapter.ChatAdapter;
import com.crystal.wallethr.core.log.CrystalLog;
import com.crystal.wallethr.core.util.StringUtil;
import com.google.api.gax.core.FixedCredentialsProvider;
import com.google.api.gax.core.NoCredentialsProvider;
import com.google.api.gax.grpc.InstantiatingGrpcChannelProvider;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.dialogflow.v2beta1.DetectIntentResponse;
import com.google.cloud.dialogflow.v2beta1.EventInput;
import com.google.cloud.dialogflow.v2beta1.QueryInput;
import com.google.cloud.dialogflow.v2beta1.QueryResult;
import com.google.cloud.dialogflow.v2beta1.SessionName;
import com.google.cloud.dialogflow.v2beta1.SessionsClient;
import com.google.cloud.dialogflow.v2beta1.SessionsSettings;
import com.google.cloud.dialogflow.v2beta1.TextInput;
import com.google.protobuf.Value;

import io.grpc.ManagedChannelBuilder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The chat screen of the assistant. Each typed or spoken text is sent to the Dialogflow agent in
 * the session uuid; the reply's action is handed to ChatBotFactory, whose actions answer through
 * addAssistantText, addSuggestionList and mAdapter. While the agent still asks for parameters,
 * its own prompt is shown instead.
 */
public class ChatBotActivity extends AppCompatActivity implements ICallback {

    public static final String TAG = ChatBotActivity.class.getSimpleName();
    public static final String EXTRA_INPUT_TYPE = "InputType";
    public static final String INPUT_TYPE_VOICE = "Voice";
    private static final String LANGUAGE_CODE = "en";
    private static final String WELCOME_EVENT = "WELCOME";
    /**
     * ChatAdapter's view type of the "typing" row that a reply replaces.
     */
    private static final int PROGRESS_ROW = 0;

    /**
     * Dialogflow session id, shared by every query until an action starts a new session.
     */
    public static String uuid;

    /**
     * Address ("host:port") of the Dialogflow agent; the library's own endpoint unless set. An
     * agent on this device (127.0.0.1 or localhost) is reached over plain gRPC without the
     * service account.
     */
    public static String agentEndpoint = SessionsSettings.getDefaultEndpoint();

    public ChatAdapter mAdapter;
    private RecyclerView mChatList;
    private EditText mInput;
    private SessionsClient mSessionsClient;
    private SessionName mSession;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatbot_activity);
        setTitle(R.string.chatbot_title);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        mChatList = findViewById(R.id.chatRecyclerView);
        mInput = findViewById(R.id.chatInput);
        ImageButton send = findViewById(R.id.chatSend);
        ImageButton voice = findViewById(R.id.chatVoice);

        mAdapter = new ChatAdapter(this);
        mAdapter.setCallBackListner(value -> sendMessage(value, ChatBotUtils.TEXT_INPUT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        mChatList.setLayoutManager(layoutManager);
        mChatList.setAdapter(mAdapter);
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mAdapter.getItemCount() > 0) {
                    mChatList.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        });

        send.setOnClickListener(v -> sendTypedText());
        mInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendTypedText();
                return true;
            }
            return false;
        });
        voice.setOnClickListener(v -> startVoiceInput());

        ActivityCompat.requestPermissions(this, ChatBotUtils.MY_PERM, ChatBotUtils.MY_PERM_VAL);
        startSession();
        if (INPUT_TYPE_VOICE.equals(getIntent().getStringExtra(EXTRA_INPUT_TYPE))) {
            startVoiceInput();
        }
    }

    /**
     * Opens the client at agentEndpoint, with the agent's service account from
     * ChatBotUtils.rawResource unless the agent is local, and greets the user through the agent's
     * welcome event. If the account or the project id cannot be read, the chat says so.
     */
    private void startSession() {
        mAdapter.addBotMsg("");
        mExecutor.execute(() -> {
            try {
                String projectId = ChatBotUtils.getProjectId(this);
                SessionsSettings.Builder settings = SessionsSettings.newBuilder().setEndpoint(agentEndpoint);
                if (agentEndpoint.startsWith("127.0.0.1:") || agentEndpoint.startsWith("localhost:")) {
                    settings.setCredentialsProvider(NoCredentialsProvider.create())
                            .setTransportChannelProvider(InstantiatingGrpcChannelProvider.newBuilder()
                                    .setEndpoint(agentEndpoint).setChannelConfigurator(ManagedChannelBuilder::usePlaintext).build());
                } else {
                    GoogleCredentials credentials;
                    try (InputStream inputStream = getResources().openRawResource(ChatBotUtils.rawResource)) {
                        credentials = GoogleCredentials.fromStream(inputStream);
                    }
                    settings.setCredentialsProvider(FixedCredentialsProvider.create(credentials));
                }
                mSessionsClient = SessionsClient.create(settings.build());
                mSession = SessionName.of(projectId, uuid);
                detectIntent(QueryInput.newBuilder()
                        .setEvent(EventInput.newBuilder().setName(WELCOME_EVENT).setLanguageCode(LANGUAGE_CODE)).build());
            } catch (Exception e) {
                CrystalLog.e(TAG, "Assistant not available", e);
                runOnUiThread(() -> addAssistantText(getString(R.string.chatbot_not_available)));
            }
        });
    }

    private void sendTypedText() {
        String text = mInput.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(text)) {
            return;
        }
        mInput.setText("");
        sendMessage(text, ChatBotUtils.TEXT_INPUT);
    }

    /**
     * Shows the text as the user's message and sends it to the agent. inputType tells typed
     * (ChatBotUtils.TEXT_INPUT) from spoken (ChatBotUtils.SPEECH_INPUT) text.
     */
    public void sendMessage(String message, int inputType) {
        if (StringUtil.isNullOrEmpty(message)) {
            return;
        }
        CrystalLog.d(TAG, "Query (" + (inputType == ChatBotUtils.SPEECH_INPUT ? "voice" : "text") + "): " + message);
        mAdapter.addMyChat(message);
        mAdapter.addBotMsg("");
        final QueryInput queryInput = QueryInput.newBuilder()
                .setText(TextInput.newBuilder().setText(message).setLanguageCode(LANGUAGE_CODE)).build();
        // Runs after the session task on the same single thread, so the client is ready or has
        // failed by then.
        mExecutor.execute(() -> {
            if (mSessionsClient == null) {
                runOnUiThread(() -> addAssistantText(getString(R.string.chatbot_not_available)));
                return;
            }
            // An action may have started a new session since the last query.
            mSession = SessionName.of(mSession.getProject(), uuid);
            detectIntent(queryInput);
        });
    }

    private void detectIntent(QueryInput queryInput) {
        try {
            DetectIntentResponse response = mSessionsClient.detectIntent(mSession, queryInput);
            runOnUiThread(() -> dialogFlowResponse(response));
        } catch (Exception e) {
            CrystalLog.e(TAG, "detectIntent failed", e);
            runOnUiThread(() -> addAssistantText(getString(R.string.chatbot_no_reply)));
        }
    }

    @Override
    public void dialogFlowResponse(DetectIntentResponse response) {
        if (isFinishing() || response == null) {
            return;
        }
        QueryResult queryResult = response.getQueryResult();
        if (!queryResult.getAllRequiredParamsPresent()) {
            // The agent is still collecting parameters: show its prompt, and offer the day
            // types when one of those is asked for.
            addAssistantText(queryResult.getFulfillmentText());
            if (isDayTypeMissing(queryResult)) {
                addSuggestionList(ChatBotUtils.dayTypeList);
            }
            return;
        }
        ChatBotFactory.handleActions(this, queryResult.getAction(), queryResult);
    }

    private boolean isDayTypeMissing(QueryResult queryResult) {
        for (Map.Entry<String, Value> entry : queryResult.getParameters().getFieldsMap().entrySet()) {
            if (entry.getKey().toLowerCase(Locale.ENGLISH).endsWith("daytype")
                    && StringUtil.isNullOrEmpty(entry.getValue().getStringValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a reply of the assistant. It takes the place of the "typing" row when one is shown,
     * else it is added below the last message. Empty text adds nothing.
     */
    public void addAssistantText(String message) {
        if (StringUtil.isNullOrEmpty(message)) {
            return;
        }
        int count = mAdapter.getItemCount();
        if (count > 0 && mAdapter.getItemViewType(count - 1) == PROGRESS_ROW) {
            mAdapter.addBotMsg(message);
        } else {
            mAdapter.addMsg(message);
        }
    }

    /**
     * Shows the texts as chips; tapping one sends it as the user's message.
     */
    public void addSuggestionList(List<String> suggestions) {
        mAdapter.addSuggestionMsg(new ArrayList<>(suggestions));
    }

    private void startVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.chatbot_speak_now));
        try {
            startActivityForResult(intent, ChatBotUtils.SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            addAssistantText(getString(R.string.chatbot_no_voice));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ChatBotUtils.SPEECH_INPUT && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                sendMessage(results.get(0), ChatBotUtils.SPEECH_INPUT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mExecutor.shutdownNow();
        if (mSessionsClient != null) {
            mSessionsClient.close();
        }
    }
}
