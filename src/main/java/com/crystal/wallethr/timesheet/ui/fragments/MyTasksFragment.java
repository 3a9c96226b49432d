/*
 * Shows the task screen, whose add button opens AddNewTaskActivity for a result under request code
 * 102.
 */
package com.crystal.wallethr.timesheet.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.crystal.wallethr.R;
import com.crystal.wallethr.timesheet.ui.activities.AddNewTaskActivity;

public class MyTasksFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = MyTasksFragment.class.getSimpleName();
    private Context mContext;
    AppCompatImageView addTask ;

    public static MyTasksFragment newInstance() {
        MyTasksFragment fragment = new MyTasksFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity becomes the context for the Intent in addNewTask.
        mContext = getActivity();
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_tasks, container, false);
        addTask = view.findViewById(R.id.addTask);
        // Clicks are routed through onClick, which matches the view id.
        addTask.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Request code 102 identifies this launch; this class does not override onActivityResult.
     */
    public void addNewTask(View view){
        Intent intent = new Intent(mContext, AddNewTaskActivity.class);
        startActivityForResult(intent, 102);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.addTask) addNewTask(view);
    }
}
