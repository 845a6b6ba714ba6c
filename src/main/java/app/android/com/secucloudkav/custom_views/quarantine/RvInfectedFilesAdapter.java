/*
 * Shows infected-file entries as clickable cards in a RecyclerView, one card per list element. The
 * caller supplies the list and an optional callback. Each card shows the item's content text, and
 * a tap passes that item and its bound position to the callback.
 */
package app.android.com.secucloudkav.custom_views.quarantine;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.android.com.secucloudkav.R;

import com.android.velsario.core_public_utils.containers.InfectedFileInfo;

import java.util.List;

public class RvInfectedFilesAdapter extends RecyclerView.Adapter<RvInfectedFilesAdapter.ViewHolder> {
	public interface InfectedFilesCallback {
		void onClick(InfectedFileInfo info, int position);
	}
	
	/**
	 * The adapter keeps the caller's list reference rather than a copy; item count and binding
	 * always read it directly.
	 */
	private List<InfectedFileInfo> data;
	private final Context context;
	private final InfectedFilesCallback callback;
	
	public RvInfectedFilesAdapter(Context context, List<InfectedFileInfo> data, InfectedFilesCallback callback) {
		this.data = data;
		this.context = context;
		this.callback = callback;
	}
	
	@NonNull
	@Override
	public RvInfectedFilesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Inflates the card with the parent's layout params but attachToRoot false, because
		// RecyclerView attaches the holder's view itself.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_card_view_item, parent, false);
		return new RvInfectedFilesAdapter.ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(@NonNull  RvInfectedFilesAdapter.ViewHolder holder, int position) {
		final InfectedFileInfo item = data.get(position);
		
		holder.tvTop.setText(item.content);
		
		// A fresh listener is set on every bind, so a recycled card replaces the previous item's
		// listener. A null callback makes taps do nothing.
		holder.cardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback != null) {
					callback.onClick(item, position);
				}
			}
		});
	}
	
	@Override
	public int getItemCount() {
		return data.size();
	}
	
	/**
	 * Caches the card container and text view looked up once per inflated layout, so binding
	 * avoids repeated view lookups.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		LinearLayout cardView;
		TextView tvTop;
		
		ViewHolder(@NonNull View itemView) {
			super(itemView);
			cardView = itemView.findViewById(R.id.llHolder);
			tvTop = itemView.findViewById(R.id.tvContent);
		}
	}
}
