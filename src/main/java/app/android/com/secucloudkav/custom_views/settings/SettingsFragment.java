/*
 * Renders the settings screen from the preferences XML below a toolbar built in code. It turns
 * switch changes into actions: it toggles realtime monitoring, starts or stops the host's DNS
 * service, sets up auto-updates and requests storage permission. The host must be an
 * AntivirusMainActivity, because the DNS service and the RTP processor are reached through casts
 * to it. DNS service calls run on new threads. The fragment is also the DNS listener: it unchecks
 * the switch that started a refused connection, enables web filtering once running, and offers a
 * retry when subscription fails. Wizard and permission results refresh the storage and
 * notification switches.
 */
package app.android.com.secucloudkav.custom_views.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.application.KAVApp;
import app.android.com.secucloudkav.custom_views.main_activity.AntivirusMainActivity;
import app.android.com.secucloudkav.custom_views.wizard.WizardActivity;
import app.android.com.secucloudkav.dns_service.DnsEventsReceiverListener;
import app.android.com.secucloudkav.dns_service.DnsServiceWrapperBase;

import com.android.velsario.core.storage.Settings;

public class SettingsFragment extends PreferenceFragmentCompat
		implements
		Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener,
		DnsEventsReceiverListener {
	/**
	 * Storage permission request code. WIZARD_REQ_CODE below is for the wizard result.
	 */
	private static final int STORAGE_PERMISSION_REQ_CODE = 451;
	/**
	 * Used to launch the wizard and to recognise its result in onActivityResult.
	 */
	public static final int WIZARD_REQ_CODE = 15656;
	/**
	 * Key of the protection switch that last started the DNS service; a refused VPN consent
	 * unchecks it.
	 */
	private String dnsSwitchKey = AppSettings.PREF_PROTECT_MOBILE;

	/**
	 * Starts the wizard for a result; returning false does not mark the click as consumed.
	 */
	private Preference.OnPreferenceClickListener prefTutorialClick =
			new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					startActivityForResult(new Intent(getContext(), WizardActivity.class), WIZARD_REQ_CODE);
					return false;
				}
			};

	/**
	 * Use this factory method to create a new instance of
	 * this fragment
	 */
	public static SettingsFragment newInstance() {

		// The arguments bundle is empty; nothing is read from it.
		Bundle args = new Bundle();

		SettingsFragment fragment = new SettingsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		// Inflates the preference hierarchy first, since every findPreference call below needs it.
		setPreferencesFromResource(R.xml.preferences, rootKey);


		AppSettings settings = KAVApp.get().getSettings();

		// Copies the core monitor flag into the stored realtime setting, reading false when that
		// flag is unset.
		settings.setRealTimeProtectionEnabled(Settings.isMonitorEnabled(getContext(), false));

		findPreference(AppSettings.PREF_REALTIME_PROT).setOnPreferenceChangeListener(this);
		findPreference(AppSettings.PREF_PROTECT_MOBILE).setOnPreferenceChangeListener(this);

		updateStorageItem(settings);

		// The DNS server entry is editable only while mobile protection is off.
		initDnsLibraryRelatedOptions(settings.isMobileProtectionEnabled());

		findPreference(AppSettings.PREF_UPDATE).setOnPreferenceChangeListener(this);
		findPreference(AppSettings.PREF_PROTECT_WIFI).setOnPreferenceChangeListener(this);

		findPreference("pref_tutorial").setOnPreferenceClickListener(prefTutorialClick);

		String dns = AppSettings.get(getActivity()).getDns();

		// setDefaultValue is used only when the DNS key has no stored value yet.
		findPreference(AppSettings.PREF_DNS).setDefaultValue(dns);
	}

	/**
	 * Stores the current grant state and mirrors it on the switch. Once both permissions are
	 * granted, the switch is disabled, so it cannot be tapped again.
	 */
	private void updateStorageItem(AppSettings settings) {
		boolean arePermissionsGranted = arePermissionsGranted();
		settings.setStoragePermissionEnabled(arePermissionsGranted);

		findPreference(AppSettings.PREF_STORAGE).setOnPreferenceClickListener(this);
		findPreference(AppSettings.PREF_STORAGE).setEnabled(!arePermissionsGranted);
		((SwitchPreferenceCompat) findPreference(AppSettings.PREF_STORAGE)).setChecked(arePermissionsGranted);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needed for onCreateOptionsMenu to be called; that method clears the menu, so no options
		// items show on this screen.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Wraps the preference list in a vertical LinearLayout with the app bar on top; the host
		// must be an AppCompatActivity.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		final AppCompatActivity activity = (AppCompatActivity) getActivity();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(getAppBarLayout(activity));
		root.addView(view);
		return root;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		FragmentActivity activity = getActivity();
		if (activity != null) {
			int backgroundColor = ContextCompat.getColor(activity, R.color.white);
			view.setBackground(new ColorDrawable(backgroundColor));
		}
	}

	@NonNull
	public AppBarLayout getAppBarLayout(final AppCompatActivity activity) {
		AppBarLayout barLayout = new AppBarLayout(activity);
		Toolbar toolbar = (Toolbar) LayoutInflater.from(activity).inflate(R.layout.toolbar, null, false);
		toolbar.setTitle(R.string.title_settings);
		activity.setSupportActionBar(toolbar);
		ActionBar supportActionBar = activity.getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setDisplayShowHomeEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					activity.onBackPressed();
				}
			});
		}
		barLayout.addView(toolbar);
		return barLayout;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
	}


	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		switch (preference.getKey()) {
			case AppSettings.PREF_REALTIME_PROT:
				// Updates the core monitor flag and switches the host's realtime protection to the
				// same value.
				Settings.setMonitorEnabled(getContext(), (Boolean) newValue);
				((AntivirusMainActivity) getActivity()).getSdkRtpProcessor().toggleRtp((Boolean) newValue);
				break;
			case AppSettings.PREF_PROTECT_MOBILE:
				handleProtectMobileEnabling((Boolean) newValue);
				break;
			case AppSettings.PREF_PROTECT_WIFI:
				handleProtectWifiEnabling((Boolean) newValue);
				break;
			case AppSettings.PREF_UPDATE:
				processUpdateClick((Boolean) newValue);
				break;
		}
		return true;
	}

	private void handleProtectMobileEnabling(boolean newValue) {
		// Recorded before starting the DNS work, so a later onCanceled unchecks this switch.
		dnsSwitchKey = AppSettings.PREF_PROTECT_MOBILE;
		updateDNSStateRegardingOptionChangeMobile(newValue);
	}

	private void handleProtectWifiEnabling(boolean newValue) {
		dnsSwitchKey = AppSettings.PREF_PROTECT_WIFI;
		updateDNSStateRegardingOptionChangeWifi(newValue);
	}

	/**
	 * Runs on a new thread. Enabling starts the DNS service through askAboutDns, and disabling
	 * stops it. This path does not change the DNS server entry's enabled state.
	 */
	private void updateDNSStateRegardingOptionChangeWifi(final boolean enabled) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getDnsService().setWiFiNetworkProtectionEnabled(enabled);

				if (enabled) {
					log("updateDNSStateRegardingOptionChangeMobile: starting VPN");
					askAboutDns();
				} else {
					getDnsService().stop(getActivity());
				}
			}
		}).start();
	}

	private void processUpdateClick(boolean isUpdatesEnabled) {
		KAVApp.get().configureAutoUpdates(isUpdatesEnabled);
	}

	private void updateDNSStateRegardingOptionChangeMobile(final Boolean enabled) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getDnsService().setMobileNetworkProtectionEnabled(enabled);

				if (enabled) {
					log("updateDNSStateRegardingOptionChangeMobile: starting VPN");
					askAboutDns();
				} else {
					getDnsService().stop(getActivity());
				}
			}
		}).start();

		// Runs at once on the caller's thread, without waiting for the service thread. For
		// example, enabled=true disables the DNS server entry.
		initDnsLibraryRelatedOptions(enabled);
	}

	private void askAboutDns() {
		// Starts the service with the stored DNS server and this fragment as the listener for
		// onRunning, onCanceled and onSubscriptionFailed.
		getDnsService().start(getActivity(), AppSettings.get(getActivity()).getDns(), this);
	}

	private DnsServiceWrapperBase getDnsService() {
		return ((AntivirusMainActivity) getActivity()).getDnsService();
	}

	private void initDnsLibraryRelatedOptions(Boolean newValue) {
		// The entry's enabled state is the inverse of the protection flag.
		findPreference(AppSettings.PREF_DNS).setEnabled(!newValue);
	}


	@Override
	public void onStopped() {
	}

	@Override
	public void onRunning() {
		// A running DNS service turns on the core web filter flag.
		Settings.setWebFilterEnabled(getContext(), true);
	}

	@Override
	public void onCanceled() {
		((SwitchPreferenceCompat) findPreference(dnsSwitchKey)).setChecked(false);
	}

	@Override
	public void onSubscriptionFailed() {
		// Not cancelable, and its only button is Retry, which calls askAboutDns again.
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.title_connect_to_accounting_failed)
				.setMessage(getContext().getString(R.string.msg_connect_to_accounting))
				.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						askAboutDns();
					}
				})
				.setCancelable(false)
				.show();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (arePermissionsGranted()) {
			// permissions are already granted
			return true;
		}

		requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
				STORAGE_PERMISSION_REQ_CODE);

		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the first result is checked. If read is granted but write is refused, the code
		// continues, and updateStorageItem then checks both permissions again and leaves the
		// switch unchecked.
		if (requestCode != STORAGE_PERMISSION_REQ_CODE ||
				grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		// Re-runs the click check. The preference argument is unused, so null is passed. The
		// storage switch and its stored setting then follow the grant.
		onPreferenceClick(null);
		updateStorageItem(KAVApp.get().getSettings());
	}

	private boolean arePermissionsGranted() {
		// A detached fragment has no context and reports false.
		Context context = getContext();
		if (context == null) {
			return false;
		}
		boolean read = PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
				PackageManager.PERMISSION_GRANTED;
		boolean write = PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
				PackageManager.PERMISSION_GRANTED;
		return read && write;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After the wizard finishes with OK, both switches are re-read from the current permission
		// state and the stored notification setting.
		if (requestCode == WIZARD_REQ_CODE && resultCode == Activity.RESULT_OK) {
			AppSettings settings = KAVApp.get().getSettings();
			updateStorageItem(settings);
			updateNotificationItem(settings);
		}

		// Every result is forwarded, including ones not started here. WIZARD_REQ_CODE must not clash
		// with codes the DNS service handles.
		getDnsService().handleActivityResult(getActivity(), requestCode, resultCode);
	}

	private void updateNotificationItem(AppSettings settings) {
		((SwitchPreferenceCompat) findPreference(AppSettings.PREF_NOTIFICATIONS)).setChecked(
				settings.isNotificationsAllowed());
	}


	private void log(String message) {
		// Logs under the runtime class name.
		Log.i(getClass().getName(), message);
	}
}
