/*
 * Builds a debug launcher list. The incoming "name" extra picks one of three debug category
 * strings, and getActivities asks PackageManager for ACTION_MAIN activities in that category. Each
 * match becomes a row holding a label and an explicit Intent, and tapping a row starts that
 * Intent.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.utils.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 测试Activity启动栏
 * 
 */
public class AppDemosActivity extends ListActivity {
	private final String TAG = "AppDemos";
	private List<HashMap<String, Object>> data;
	private String strCategory;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		name = getIntent().getStringExtra("name");
		DebugLog.d(TAG, "name:" + name);

		// A name that matches none of the three branches leaves strCategory null.
		if ("张三".equals(name)) {
			strCategory = getResources().getString(
					R.string.debug_qiujw_category);
		} else if ("李四".equals(name)) {
			strCategory = getResources().getString(R.string.debug_xuml_category);
		} else if ("赵六".equals(name)) {
			strCategory = getResources()
					.getString(R.string.debug_wangh_category);
		}

		getActivities();
		setListAdapter(new SimpleAdapter(this, data,
				android.R.layout.simple_list_item_1, new String[] { "text" },
				new int[] { android.R.id.text1 }));
	}

	private void getActivities() {
		data = new ArrayList<HashMap<String, Object>>();
		PackageManager pm = this.getPackageManager();

		// 返回拥有指定 filter 的 Activity 的 Intent 对象列表
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(strCategory);

		// 返回包含所有符合条件的 Activity 的信息。参数 flags 为一些标志位
		List<ResolveInfo> resolverInfos = pm.queryIntentActivities(intent, 0);

		// With no matches, data stays empty and the list shows no rows.
		if (resolverInfos.size() == 0) {
			return;
		}

		for (int i = 0; i < resolverInfos.size(); i++) {
			ResolveInfo resolveInfo = resolverInfos.get(i);
			CharSequence label = resolveInfo.loadLabel(pm);
			String name = resolveInfo.activityInfo.name;
			// Keeps the simple class name; for example, a.b.FooActivity becomes FooActivity.
			name = name.substring(name.lastIndexOf(".") + 1);
			// Labels that start with "com." are replaced by the simple class name; any other label
			// is kept as a plain string.
			if (label.toString().startsWith("com.")) {
				label = name;
			} else {
				label = label.toString();
			}

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("text", label);
			// An explicit package-and-class intent, so a tap opens exactly the activity that was
			// resolved.
			Intent intent11 = new Intent();
			// 设置类名。参数1:包名。参数2:包名+类名
			intent11.setClassName(resolveInfo.activityInfo.packageName,
					resolveInfo.activityInfo.name);

			map.put("intent", intent11);
			data.add(map);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Each row item is a HashMap built in getActivities, so its "intent" entry is the activity
		// to launch.
		Map<String, Object> map = (Map<String, Object>) l
				.getItemAtPosition(position);
		startActivity((Intent) map.get("intent"));

		super.onListItemClick(l, v, position, id);
	}
}
