/*
 * Shows a settings screen as a RecyclerView with a single row, whose view holder wires up every
 * control when it is constructed. The row takes a pooled ad view, shows and saves the vibration
 * setting through VibrationPrefs, opens the magnetometer and infrared scan screens, and sends view
 * intents for the store listing and two web pages. setActivity must be called before onCreateView,
 * because that activity is passed to the adapter and the holder, and the click handlers start
 * screens and request permissions through it.
 */
package app.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.exien.hiddencamera.MUTEActivity;
import com.exien.hiddencamera.MagActivity;
import com.exien.hiddencamera.ScanInfraredActivity;
import com.exien.metal.R;

import java.util.ArrayList;
import java.util.List;

import widget.ListItemDecoration;

public class SettingsFragment extends Fragment {
	public void setActivity(MUTEActivity activity) {
		this.activity = activity;
	}

	MUTEActivity activity;

	/**
	 * The adapter holds one SettingItem, so getItemCount returns 1 and the list shows one row.
	 */
	public static class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingViewHolder> {
		MUTEActivity activity;

		public static class SettingViewHolder extends RecyclerView.ViewHolder {
			public final View root;
			SettingsAdapter adapter;
			MUTEActivity activity;
			final LinearLayout adLayout;
			final SwitchCompat vibrationSwitch;

			public SettingViewHolder(View view, SettingsAdapter adapter, MUTEActivity activity) {
				super(view);
				this.adapter = adapter;
				root = view;
				this.activity = activity;
				adLayout = view.findViewById(R.id.adLayout);
				// Each new holder takes a view from the shared AdViewPool. If the pool is empty
				// and no activity has been attached, building a fresh view throws on the null
				// activity.
				adLayout.addView(AdViewPool.getInstance().obtainAdView());
				vibrationSwitch = view.findViewById(R.id.chkUseVib);
				// The switch starts from the saved value, which is false when nothing has been
				// saved. Each click then writes the switch's new checked state back.
				vibrationSwitch.setChecked(VibrationPrefs.isVibrationEnabled(view.getContext()));
				vibrationSwitch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VibrationPrefs.setVibrationEnabled(root.getContext(), vibrationSwitch.isChecked());
					}
				});

				view.findViewById(R.id.cvMagnetometer).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// These handlers use the activity passed in through setActivity, so a null
						// activity makes the tap throw.
						activity.startActivity(new Intent(activity, MagActivity.class));
					}
				});
				view.findViewById(R.id.cvInfrared).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Below API 23 the permission is granted at install, so the scan screen opens.
						// From 23 on, the first tap without camera permission only requests it, with
						// request code 1, and the scan screen opens on a later tap once permission is granted.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
							activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
						} else {
							activity.startActivity(new Intent(activity, ScanInfraredActivity.class));
						}
					}
				});

				view.findViewById(R.id.cvReview).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The market scheme asks an installed store app to open the listing for
						// the given package id.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setData(Uri.parse("market://details?id=com.example.metal"));
						// The review, contact and help intents start from the row view's own
						// context, not from the stored activity.
						root.getContext().startActivity(intent);
					}
				});
				view.findViewById(R.id.cvContact).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://blog.example/guestbook/"));
						root.getContext().startActivity(intent);
					}
				});
				view.findViewById(R.id.cvHelp).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://blog.example/202"));
						root.getContext().startActivity(intent);
					}
				});
			}

		}

		public SettingsAdapter(Context context, MUTEActivity activity) {
			this.activity = activity;
			this.context = context;
			items = new ArrayList<SettingItem>();
			items.add(new SettingItem());
		}

		private List<SettingItem> items;
		private Context context;

		@Override
		public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The row is inflated without attaching it to the parent, because RecyclerView
			// attaches row views itself; all binding happens in the holder constructor.
			return new SettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false), this, activity);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void onBindViewHolder(final SettingViewHolder holder, int position) {
		}
	}

	SettingsAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
													 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_listview_bookmark, container, false);
		RecyclerView scroll = rootView.findViewById(R.id.scroll);
		// The layout manager uses the container's context, so this expects a non-null container.
		scroll.setLayoutManager(new LinearLayoutManager(container.getContext()));
		// The adapter receives both getContext and the stored activity; it keeps the context, but
		// the holder uses only the activity and the row's context.
		adapter = new SettingsAdapter(getContext(), activity);
		scroll.setAdapter(adapter);
		scroll.addItemDecoration(new ListItemDecoration(getContext()));
		return rootView;
	}

	View rootView;
}
