/*
 * RecyclerView adapter for threat history records. onBindViewHolder chooses a text colour and a
 * background colour from whether the record is of the suspicious type. It then fills five labelled
 * text rows: name, type, description, path and found date. A row whose value is null or empty is
 * hidden. Clicks on a row go through the view holder to an optional Callback and do nothing while
 * none is set.
 */
package app.android.com.secucloudkav.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.android.com.secucloudkav.R;

import com.android.velsario.core.storage.entities.DbConstants;
import com.android.velsario.core_public_utils.containers.CoreHistoryInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryItemAdapter extends RecyclerView.Adapter<HistoryItemAdapter.ButtonVH> {

    /**
     * Used as given and not copied; the count and bindings follow this list, so changes to it need
     * a notify call on the adapter.
     */
    final private List<CoreHistoryInfo> mItems;
    private Context context;
    /**
     * Null until setCallback is called, and clicks are ignored while it is null.
     */
    private Callback mCallback;

    public interface Callback {
        void onItemClicked(int position);
        void onButtonClicked(int position);
    }

    public HistoryItemAdapter(List<CoreHistoryInfo> list, Context context) {
        mItems = list;
        this.context = context;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public HistoryItemAdapter.ButtonVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the view itself while the view
        // still gets layout params from the parent.
        return new ButtonVH(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_threat_history, parent, false)
                , this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ButtonVH vh, int position) {
        final CoreHistoryInfo coreThreatInfo = mItems.get(position);

        // This is a colour resource id; processTextView resolves it to a colour value.
        int colorForText = selectColorForText(coreThreatInfo);

        processTextView(vh.tvName, context.getString(R.string.txt_tv_threat_history_threat_name), coreThreatInfo.getVirusName(), colorForText);

        setThreatType(vh, coreThreatInfo, colorForText);

        processTextView(vh.tvDesc, context.getString(R.string.txt_tv_threat_history_desc), coreThreatInfo.getDescription(), colorForText);

        processTextView(vh.tvPath, context.getString(R.string.txt_tv_threat_history_path), coreThreatInfo.getFilePath(), colorForText);

        // formatDate needs a non-null found date, so a record without one fails here.
        processTextView(vh.tvDate, context.getString(R.string.txt_tv_threat_history_date), formatDate(coreThreatInfo.getFoundDate()), colorForText);

        processBackgroundSetting(coreThreatInfo, vh.llHolder);
    }

    private void setThreatType(ButtonVH vh, CoreHistoryInfo coreThreatInfo, int colorForText) {
        // Only the suspicious type gets the suspicious label; every other value, including unknown
        // ones, is shown as a virus.
        String threatType = ((coreThreatInfo.getThreatType() == DbConstants.THREAT_HISTORY_TYPE_SUSPICIOUS) ? context.getString(R.string.txt_tv_type_suspicious) : context.getString(R.string.txt_tv_type_virus));
        processTextView(vh.tvType, context.getString(R.string.txt_tv_threat_history_type), threatType, colorForText);
    }

    private void processBackgroundSetting(CoreHistoryInfo coreThreatInfo, LinearLayout llHolder) {
        int colorForItem = selectColorForItem(coreThreatInfo);
        llHolder.setBackgroundColor(ContextCompat.getColor(context, colorForItem));
    }

    private int selectColorForItem(CoreHistoryInfo coreThreatInfo) {
        // This uses the same test as selectColorForText, so a row's background and text always
        // agree on suspicious versus threat.
        if (coreThreatInfo.getThreatType() != DbConstants.THREAT_HISTORY_TYPE_SUSPICIOUS) {
            return R.color.col_history_threat;
        } else return R.color.col_history_suspicious;
    }

    private int selectColorForText(CoreHistoryInfo coreThreatInfo) {
        if (coreThreatInfo.getThreatType() != DbConstants.THREAT_HISTORY_TYPE_SUSPICIOUS) {
            return R.color.col_history_threat_text;
        } else return R.color.col_history_suspicious_text;
    }

    private void processTextView(TextView tvView, String label, String value, int color) {
        if (value == null || value.equals("")) {
            tvView.setVisibility(View.GONE);
        } else {
            // recycled holders may have been hidden for a previous item
            tvView.setVisibility(View.VISIBLE);
            // For example, label Path and value /sdcard/a.apk give the text Path: /sdcard/a.apk.
            tvView.setText(label + ": " + value);
        }

        // The colour is applied whether or not the row is visible.
        tvView.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * tmsp must not be null. The pattern uses HH, a 24-hour clock, in the default locale and time
     * zone.
     */
    public static String formatDate(Date tmsp) {
        // A new formatter on each call means no instance is shared between threads, which matters
        // because SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateformat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        return dateformat.format(tmsp);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
    /**
     * Holds the row's views so binding avoids repeated lookups, and keeps the adapter so clicks
     * can reach its callback.
     */
    public static class ButtonVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tvName;
        final TextView tvType;
        final TextView tvDesc;
        final TextView tvPath;
        final TextView tvDate;
        final LinearLayout llHolder;

        final HistoryItemAdapter adapter;
        @SuppressWarnings("deprecation")
        public ButtonVH(View itemView, HistoryItemAdapter adapter) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvType = (TextView) itemView.findViewById(R.id.tvType);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            tvPath = (TextView) itemView.findViewById(R.id.tvPath);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            llHolder = (LinearLayout) itemView.findViewById(R.id.llHolder);
            this.adapter = adapter;
            // Only the row's root view gets this click listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (adapter.mCallback == null) {
                return;
            }
            // v is the root view registered in the constructor, so the button branch runs only
            // when that root view is itself a Button.
            if (v instanceof Button) {
                adapter.mCallback.onButtonClicked(getAdapterPosition());
            } else {
                adapter.mCallback.onItemClicked(getAdapterPosition());
            }
        }
    }
}
