/*
 * Presents a dialog listing four scan choices and reports the chosen scan type to the hosting
 * activity. newInstance puts the title in the arguments. onCreateView captures the activity as the
 * listener, and onViewCreated builds the list, wires Cancel and applies the title. A row click
 * reads the scan type from the row's tag, calls the listener and dismisses the dialog. Cancel only
 * dismisses.
 */
package app.android.com.secucloudkav.custom_views.select_scan_type_dialog_fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import app.android.com.secucloudkav.R;

import com.android.velsario.core.application.Constants;

import java.util.Arrays;
import java.util.List;

public class SelectScanTypeDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * The hosting activity must implement this interface, because onCreateView casts getActivity()
	 * to it.
	 */
	public interface SelectScanTypeDialogListener {
		void onScanTypeSelectedInDialog(int scanType);
	}
	
	private SelectScanTypeDialogListener callback;
	private ListView menuListView;
	private List<ScanTypeInfo> scanTypeInfoList;
	private Button btnCancel;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_select_scan_type, container);
		// Fails with ClassCastException if the host activity does not implement
		// SelectScanTypeDialogListener.
		callback = (SelectScanTypeDialogListener) getActivity();
        return v;
	}

	/**
	 * Passes the title through the arguments bundle so it survives fragment re-creation;
	 * onViewCreated reads it back under the same "title" key.
	 */
	public static SelectScanTypeDialog newInstance(String title) {
		SelectScanTypeDialog select = new SelectScanTypeDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		select.setArguments(args);
		return select;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView(view);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        //Fetch arguments from bundle and set title
        String title = getArguments().getString("title");
        // Requires newInstance to have been used, since getArguments() is read without a null
        // check.
        getDialog().setTitle(title);
    }

    /**
     * Builds the option list and its adapter. Selection relies on ScanTypeListAdapter tagging each
     * row with its scan type.
     */
    private void initListView(View containerView) {
        menuListView = containerView.findViewById(R.id.lvMenu);
        scanTypeInfoList = initMenuAdapter();
        ScanTypeListAdapter adapter = new ScanTypeListAdapter(getActivity(), scanTypeInfoList);
        menuListView.setAdapter(adapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View clickedView, int index, long rowId) {
                // the scan type is stored as the item view's tag by the adapter
                int scanType = (Integer) clickedView.getTag();
                processSelected(scanType);
            }
        });
    }

    private void processSelected(int scanType) {
        // With no listener, the choice is dropped and the dialog stays open.
        if (callback != null) {
            callback.onScanTypeSelectedInDialog(scanType);
            dismiss();
        }
    }

    private List<ScanTypeInfo> initMenuAdapter() {
        // Lists the options in this order: quick, full, folder, then device reputation, each with
        // a caption and description from string resources. Arrays.asList returns a fixed-size
        // list.
        return Arrays.asList(
                new ScanTypeInfo(Constants.CUSTOM_MODE_QUICK, getString(R.string.txt_tv_scan_type_quick_caption),
                        getString(R.string.txt_tv_scan_type_quick_desc)),
                new ScanTypeInfo(Constants.CUSTOM_MODE_FULL, getString(R.string.txt_tv_scan_type_full_caption),
                        getString(R.string.txt_tv_scan_type_full_desc)),
                new ScanTypeInfo(Constants.CUSTOM_MODE_FOLDER, getString(R.string.txt_tv_scan_type_folder_caption),
                        getString(R.string.txt_tv_scan_type_folder_desc)),
				new ScanTypeInfo(Constants.DEVICE_REPUTATION, getString(R.string.txt_btn_device_reputation),
                        getString(R.string.caption_check_device_reputation)));
    }

    @Override
    public void onClick(View view) {
        // Only the Cancel button is registered with this listener, so other ids are ignored.
        if (view.getId() == R.id.btnCancel) {
            processCancelButtonPress();
        }
    }

    private void processCancelButtonPress() {
        dismiss();
    }
}
