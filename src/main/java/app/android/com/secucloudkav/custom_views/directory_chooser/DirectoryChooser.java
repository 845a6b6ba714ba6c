package app.android.com.secucloudkav.custom_views.directory_chooser;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.android.com.secucloudkav.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Folder chooser: lists the subfolders of the current folder; a tap opens one, "up" goes to the
 * parent, and "select" hands the current folder's path to the host activity as the result.
 */
public class DirectoryChooser extends BaseDialogFragment {

    private static final String ARG_PATH = "path";

    private File current;
    private TextView tvPath;
    private ArrayAdapter<String> adapter;

    public static void show(FragmentActivity activity, String startPath, int requestId) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, startPath);
        show(activity, DirectoryChooser.class, args, requestId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_folder_chooser, container, false);
        if (current == null) {
            current = new File(getArguments().getString(ARG_PATH));
        }
        tvPath = view.findViewById(R.id.tv_path);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ListView lvFolders = view.findViewById(R.id.lv_folders);
        lvFolders.setAdapter(adapter);
        lvFolders.setOnItemClickListener((parent, item, position, id) ->
                open(new File(current, adapter.getItem(position))));
        view.findViewById(R.id.bt_up).setOnClickListener(v -> {
            if (current.getParentFile() != null) {
                open(current.getParentFile());
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.bt_select).setOnClickListener(v -> {
            setDialogResult(current.getAbsolutePath());
            dismiss();
        });
        open(current);
        return view;
    }

    private void open(File folder) {
        current = folder;
        tvPath.setText(current.getAbsolutePath());
        List<String> names = new ArrayList<>();
        File[] children = current.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    names.add(child.getName());
                }
            }
        }
        Collections.sort(names);
        adapter.clear();
        adapter.addAll(names);
    }
}
