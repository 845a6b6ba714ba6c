/*
 * Shows counts of blocked threats, with a toolbar back button, a personal switch and the network
 * id. The fragment builds its presenter in onViewCreated and acts as its view. The presenter
 * toggles the progress indicator, then hands back a map of threat names to counts, which setItems
 * renders as one row each in map order. Flipping the switch asks the presenter to reload either
 * personal or all-customer figures.
 */
package app.android.com.secucloudkav.reporting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.scanning.BaseFragment;

import com.velsario.android.velsario_dns_vpn.statistics.Statistics;
import com.velsario.android.velsario_dns_vpn.utils.AccountingUtils;

import java.util.Map;

public class ReportingFragment extends BaseFragment implements View.OnClickListener, ReportingFragmentView {
    private TextView tvDescription;
    private View progressBar;
    private View content;
    private Switch swPersonal;
    private TextView tvNetworkId;

    public static ReportingFragment newInstance() {
        Bundle args = new Bundle();
        ReportingFragment fragment = new ReportingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ReportingFragmentPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Toolbar setup needs the inflated view, so it runs here before the view is returned.
        View v = inflater.inflate(R.layout.frag_reporting, container, false);
        prepareToolbar(v);
        return v;
    }

    @Override
    protected boolean isOptionMenuEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.progressBar);
        content = view.findViewById(R.id.content);

        swPersonal = (Switch) view.findViewById(R.id.sw);
        tvNetworkId = (TextView) view.findViewById(R.id.tv_network_id);
        // The listener reads presenter when the switch changes, not when it is registered, so
        // assigning presenter a few lines later is enough for later toggles.
        swPersonal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.onPersonalSwitchValueChanged(isChecked);
            }
        });

        tvDescription = (TextView) view.findViewById(R.id.tv_description);

        // init starts loading non-personal statistics at once and calls progress, so the content
        // and progress views above must already be looked up.
        String userId = AccountingUtils.getNetworkId(getContext());
        presenter = new ReportingFragmentPresenter(this, Statistics.getInstance(), userId);
        presenter.init();
    }

    private void prepareToolbar(View v) {
        Toolbar toolbar = v.findViewById(R.id.toolbar_reporting);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        // Without a hosting AppCompatActivity, the toolbar is left unattached and has no back
        // button.
        if (appCompatActivity == null ) {
            return;
        }
        appCompatActivity.setSupportActionBar(toolbar);
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Clicking the navigation icon goes to onClick, which runs the activity's back handling.
        toolbar.setNavigationOnClickListener(this);
    }

    private void addItem(LinearLayout layout, int icon, String title, int value) {
        // The row is inflated without a parent, so it has no layout params of its own. The params
        // built below give it full width, wrapped height and a bottom margin.
        View v = getLayoutInflater().inflate(R.layout.fragment_reporting_item, null, false);
        ImageView iv = v.findViewById(R.id.iv);
        iv.setBackgroundResource(icon);
        TextView tvTitle = v.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvValue = v.findViewById(R.id.tv_value);
        tvValue.setText(String.valueOf(value));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        layout.addView(v, params);
    }

    @Override
    public void onClick(View v) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void progress(boolean progress) {
        // Content and progress bar are shown one at a time: true hides the content and shows the
        // spinner, false does the opposite.
        content.setVisibility(progress ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setItems(boolean personal, Map<String, Integer>  items) {
        // If the fragment has no view at this moment, rendering is skipped.
        View v = getView();
        if (v == null) {
            return;
        }
        if (personal) {
            tvDescription.setText(R.string.title_you_protected_from);
        } else {
            tvDescription.setText(R.string.title_customers_protected_from);
        }
        LinearLayout llContainer = (LinearLayout) v.findViewById(R.id.ll_container);
        // Old rows are cleared so each call shows only the latest map, in that map's own iteration
        // order. The presenter passes a LinkedHashMap sorted by count.
        llContainer.removeAllViews();
        for (String key : items.keySet()) {
            addItem(llContainer, R.drawable.ic_skull, key, items.get(key));
        }
    }

    @Override
    public void setNetworkId(String userId) {
        tvNetworkId.setText(userId);
    }


}
