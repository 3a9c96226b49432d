/*
 * Backs the chatbot's RecyclerView with an in-memory list of Chat items, each tagged with one of
 * five view-type codes. The add methods append or replace items and then refresh the whole list.
 * getItemViewType reads the stored code, onCreateViewHolder inflates the matching row layout, and
 * onBindViewHolder fills the row according to which content the Chat carries. Suggestion chips
 * report taps through AdapterCallBackListener, and file rows open the file in an external viewer
 * through a FileProvider URI.
 */
package com.crystal.wallethr.chatbot.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.R;
import com.crystal.wallethr.chatbot.beans.Chat;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.views.dotprogressbar.DotProgressBar;
import com.google.android.material.chip.ChipGroup;
import com.robertlevonyan.views.chip.Chip;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only source of rows; every add method ends with notifyDataSetChanged, so each change rebinds
     * all visible rows.
     */
    private List<Chat> mDataSet;
    /**
     * View-type codes stored in each Chat; any stored code outside 1 to 4 is treated as PROGRESS.
     */
    private static final int PROGRESS = 0;
    private static final int BOT = 1;
    private static final int USER = 2;
    private static final int SUGGESTIONS = 3;
    private static final int FILE = 4;
    private Context context;
    private AdapterCallBackListener callBackListener;

    /**
     * Row shown while waiting for a reply; onBindViewHolder sets nothing on it, because its Chat
     * carries an empty message.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        DotProgressBar dotProgressBar;
        TextView mTextView;

        ProgressViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.tvMessage);
            dotProgressBar = (DotProgressBar) v.findViewById(R.id.dot_progress_bar);
        }
    }

    /**
     * Shared by BOT and USER rows, which differ only in the inflated layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mMsgView;
        TextView mTimeView;

        ViewHolder(View v) {
            super(v);
            mMsgView = (TextView) v.findViewById(R.id.tvMessage);
            mTimeView = (TextView) v.findViewById(R.id.tvTime);
        }
    }

    class SuggestionsViewHolder extends RecyclerView.ViewHolder {
        ChipGroup chipGroup;

        SuggestionsViewHolder(View v) {
            super(v);
            chipGroup = (ChipGroup) v.findViewById(R.id.chipGroup);

        }
    }

    class FileViewHolder extends RecyclerView.ViewHolder {
        LinearLayout fileView;
        TextView fileName;
        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            fileView = (LinearLayout) itemView.findViewById(R.id.fileView);
            fileName = (TextView) itemView.findViewById(R.id.fileName);
        }
    }

    /**
     * Starts with an empty list; the context is kept for inflating chips and launching the file
     * viewer.
     */
    public ChatAdapter(Context context) {
        mDataSet = new ArrayList<Chat>();
        this.context = context;
    }

    /**
     * Null or empty text adds nothing, but the list is still refreshed; non-empty text is stored
     * with the BOT code, which inflates list_item_chat_end.
     */
    public void addMyChat(String message) {
        if (!StringUtil.isNullOrEmpty(message))
            mDataSet.add(new Chat(message, BOT));
        notifyDataSetChanged();
    }

    /**
     * Empty text appends a progress row; non-empty text replaces the last item, normally that
     * progress row, with a USER row. With text on an empty list, remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void addBotMsg(String msg) {
        if (msg.isEmpty()) {
            mDataSet.add(new Chat(msg, PROGRESS));
        } else {
            mDataSet.remove(mDataSet.size() - 1);
            mDataSet.add(new Chat(msg, USER));
        }
        notifyDataSetChanged();
    }

    /**
     * Like addBotMsg, except that text is appended without removing anything, so a pending
     * progress row stays in place.
     */
    public void addMsg(String msg) {
        if (msg.isEmpty()) {
            mDataSet.add(new Chat(msg, PROGRESS));
        } else {
            mDataSet.add(new Chat(msg, USER));
        }
        notifyDataSetChanged();
    }

    /**
     * An empty suggestion list adds no row; a non-empty one becomes a single row of chips.
     */
    public void addSuggestionMsg(List<String> suggest) {
        if (suggest.size() > 0) {
            mDataSet.add(new Chat(suggest, SUGGESTIONS));
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the last item, normally the progress row, with one file row; the list must not be
     * empty.
     */
    public void addFileMsg(File files) {
        mDataSet.remove(mDataSet.size() - 1);
        mDataSet.add(new Chat(files, FILE));
        notifyDataSetChanged();
    }
    /**
     * Removes the last item and appends one row per file in list order; with an empty file list,
     * the last item is only removed.
     */
    public void addFileMsg(List<File> files) {
        mDataSet.remove(mDataSet.size() - 1);
        for(File file: files){
            mDataSet.add(new Chat(file, FILE));
        }
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        if (viewType == BOT) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_chat_end, parent, false);
            return new ViewHolder(v);
        } else if (viewType == USER) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_chat_start, parent, false);
            return new ViewHolder(v);

        } else if (viewType == SUGGESTIONS) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_chat_suggestions, parent, false);
            return new SuggestionsViewHolder(v);

        } else if (viewType == FILE) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_file, parent, false);
            return new FileViewHolder(v);

        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_chat_progress, parent, false);
            return new ProgressViewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored code for the four known types and PROGRESS for anything else,
        // matching the fallback in onCreateViewHolder.
        if (mDataSet.get(position).getType() == BOT) {
            return BOT;
        } else if (mDataSet.get(position).getType() == USER) {
            return USER;
        } else if (mDataSet.get(position).getType() == SUGGESTIONS) {
            return SUGGESTIONS;
        } else if (mDataSet.get(position).getType() == FILE){
            return FILE;
        } else {
            return PROGRESS;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        // The branches test the Chat's content, not its view type, so each cast holds only if
        // content and code agree: a non-empty message must belong to a BOT or USER item,
        // suggestions to a SUGGESTIONS item, and a file to a FILE item.
        final Chat chat = mDataSet.get(position);
        if (chat.getMessage() != null && !chat.getMessage().isEmpty()) {
            ViewHolder mHolder = (ViewHolder) holder;

            mHolder.mMsgView.setText(chat.getMessage());
            // Shows the time the message was added, in 12-hour form with AM/PM.
            mHolder.mTimeView.setText(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(chat.getTime()));
        }
        if (chat.getSuggestionsList() != null && chat.getSuggestionsList().size() > 0) {
            SuggestionsViewHolder mHolder = (SuggestionsViewHolder) holder;
            // Holders are recycled, so chips left from the row last bound to this holder are
            // cleared before new ones are added.
            mHolder.chipGroup.removeAllViews();
            for (String text:chat.getSuggestionsList()){
                LayoutInflater inflater = (LayoutInflater) context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, then added to the ChipGroup below.
                View vw = inflater.inflate(R.layout.chip_view, null);
                Chip button = (Chip)vw.findViewById(R.id.chip);
                button.setText(text);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the chip's label at tap time and passes that text to the listener.
                        Chip chip = (Chip)view;
                        callBackListener.onRowClick(chip.getText().toString());
                    }
                });
                mHolder.chipGroup.addView(vw);

            }
        }
        if(chat.getFile() != null){
            FileViewHolder mHolder = (FileViewHolder) holder;
            mHolder.fileName.setText(chat.getFile().getName());
            mHolder.fileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File myFile = chat.getFile();
                    try {
                        // The authority is the package name plus '.fileprovider', which must match
                        // a provider declared for the app; the content URI lets the viewer read
                        // the file without file-path access.
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", myFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The MIME type comes from the provider, which FileProvider derives from
                        // the file extension.
                        intent.setDataAndType(uri, context.getContentResolver().getType(uri));
                        // setFlags replaces all existing flags, so it must come before addFlags;
                        // in the reverse order, the read grant the viewer needs would be dropped.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // A chooser titled 'Select Viewer' is shown; if no activity can be
                        // started, the catch below shows a short toast instead.
                        Intent chooser = Intent.createChooser(intent, "Select Viewer");
                        context.startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Must be called before any suggestion chip is tapped, since the click handler calls
     * callBackListener without a null check.
     */
    public void setCallBackListner(AdapterCallBackListener adapterCallBackListener) {
        this.callBackListener = adapterCallBackListener;
    }
    public interface AdapterCallBackListener {
        void onRowClick(String value);
    }
}
