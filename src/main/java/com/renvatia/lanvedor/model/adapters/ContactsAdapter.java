package com.renvatia.lanvedor.model.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.items.ContactInfo;
import com.renvatia.lanvedor.utils.HanziToPinyin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录列表适配器: 每个字母分组的第一条显示字母标题, 条目上的400按钮回调ItemCall400Listener;
 * 过滤时按号码中是否含有输入的数字筛选.
 */
public class ContactsAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater listContainer;
	private int itemViewResource;
	private ListView listView;
	private ItemCall400Listener listener;
	/** 最近一次assignment给的全部联系人, 过滤从这里筛选 */
	private List<ContactInfo> allItems = new ArrayList<ContactInfo>();
	/** 当前显示的联系人 */
	public List<ContactInfo> listItems = new ArrayList<ContactInfo>();
	/** 字母 -> 该字母第一条的位置 */
	public Map<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	/** 每一条所属的字母 */
	public String[] sections = new String[0];
	private Filter filter;

	/**
	 * 点击条目上的400拨号按钮
	 */
	public interface ItemCall400Listener {
		void itemCall(String number);
	}

	public ContactsAdapter(ListView listView, Context context, int resource, ItemCall400Listener listener) {
		this.listView = listView;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listener = listener;
	}

	/**
	 * 设置要显示的联系人(已按排序关键字排好)
	 */
	public void assignment(List<ContactInfo> list) {
		allItems = new ArrayList<ContactInfo>(list);
		show(list);
	}

	/**
	 * 显示这些联系人并重建字母索引
	 */
	private void show(List<ContactInfo> list) {
		listItems = list;
		alphaIndexer = new HashMap<String, Integer>();
		sections = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			String alpha = getAlpha(list.get(i).getSortKey());
			if (!alphaIndexer.containsKey(alpha)) {
				alphaIndexer.put(alpha, i);
			}
			sections[i] = alpha;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);
		}
		TextView tvAlpha = ViewHolder.getChildView(convertView, R.id.tvAlpha);
		TextView tvName = ViewHolder.getChildView(convertView, R.id.tvName);
		TextView tvPhoneNum = ViewHolder.getChildView(convertView, R.id.tvPhoneNum);
		View cbChecked = ViewHolder.getChildView(convertView, R.id.cbChecked);
		View btnCall400 = ViewHolder.getChildView(convertView, R.id.btnCall400);

		final ContactInfo contactInfo = listItems.get(position);
		tvName.setText(contactInfo.getName());
		tvPhoneNum.setText(contactInfo.getPhone().get(0));
		cbChecked.setVisibility(View.GONE);
		// 每个字母分组的第一条显示字母
		if (position == 0 || !sections[position].equals(sections[position - 1])) {
			tvAlpha.setVisibility(View.VISIBLE);
			tvAlpha.setText(sections[position]);
		} else {
			tvAlpha.setVisibility(View.GONE);
		}
		btnCall400.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.itemCall(contactInfo.getPhone().get(0));
			}
		});
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					List<ContactInfo> result = new ArrayList<ContactInfo>();
					for (ContactInfo info : allItems) {
						if (info.getPhone().get(0).contains(constraint)) {
							result.add(info);
						}
					}
					FilterResults results = new FilterResults();
					results.values = result;
					results.count = result.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					show((List<ContactInfo>) results.values);
				}
			};
		}
		return filter;
	}

	/**
	 * 排序关键字的首字母: 英文字母取大写, 汉字取拼音首字母, 其他为#. 如"zhang"和"张"都得到"Z".
	 */
	private String getAlpha(String sortKey) {
		if (sortKey == null || sortKey.trim().length() == 0) {
			return "#";
		}
		char c = sortKey.trim().charAt(0);
		if (c >= '\u4e00' && c <= '\u9fa5') {
			String pinyin = HanziToPinyin.toPinYin(c);
			if (pinyin == null || pinyin.length() == 0) {
				return "#";
			}
			c = pinyin.charAt(0);
		}
		if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
			return String.valueOf(c).toUpperCase();
		}
		return "#";
	}
}
