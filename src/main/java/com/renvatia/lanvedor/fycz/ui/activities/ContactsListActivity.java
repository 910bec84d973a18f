package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.db.RecorderNameListDb;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.ListViewAdapter;
import com.renvatia.lanvedor.model.adapters.ViewHolder;
import com.renvatia.lanvedor.model.items.RecorderListContactInfo;
import com.renvatia.lanvedor.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 从通讯录选择联系人加入来电录音名单(RecorderNameListDb), 完成后返回名单页面
 */
public class ContactsListActivity extends Activity implements View.OnClickListener {

    private Button btnBack;
    private TextView tvTopTitle, tvContactsOk, tvContactsEmpty;
    private ListView lvContacts;

    /** 通讯录中还不在名单里的联系人 */
    private List<RecorderListContactInfo> contacts = new ArrayList<RecorderListContactInfo>();
    private RecorderNameListDb db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list_pick);
        btnBack = (Button) findViewById(R.id.btnBack);
        tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        tvContactsOk = (TextView) findViewById(R.id.tvContactsOk);
        tvContactsEmpty = (TextView) findViewById(R.id.tvContactsEmpty);
        lvContacts = (ListView) findViewById(R.id.lvContacts);
        tvTopTitle.setText("选择联系人");
        btnBack.setOnClickListener(this);
        tvContactsOk.setOnClickListener(this);
        initData();
    }

    /**
     * 在线程中读取通讯录, 读完交给主线程显示
     */
    private void initData() {
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                db = RecorderNameListDb.getInstance(ContactsListActivity.this);
                final List<RecorderListContactInfo> infos = getContacts();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        contacts = infos;
                        tvContactsEmpty.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
                        lvContacts.setAdapter(new ListViewAdapter<RecorderListContactInfo>(ContactsListActivity.this,
                                contacts, R.layout.contacts_list_item, action));
                    }
                });
            }
        }).start();
    }

    /**
     * 通讯录中的号码(去掉 - 、空格和 +86 前缀), 已在名单中或重复的号码不列出
     */
    private List<RecorderListContactInfo> getContacts() {
        List<RecorderListContactInfo> infos = new ArrayList<RecorderListContactInfo>();
        List<String> phones = new ArrayList<String>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, null);
        if (cursor == null) {
            return infos;
        }
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            String number = cursor.getString(1);
            if (TextUtils.isEmpty(number)) {
                continue;
            }
            number = number.replaceAll("-", "").replaceAll(" ", "");
            if (number.startsWith("+86")) {
                number = number.substring(3);
            }
            if (phones.contains(number) || db.queryByPhone(number) != null) {
                continue;
            }
            phones.add(number);
            RecorderListContactInfo info = new RecorderListContactInfo();
            info.setName(TextUtils.isEmpty(name) ? number : name);
            info.setPhone(number);
            infos.add(info);
        }
        cursor.close();
        return infos;
    }

    ListViewAdapter.GetViewAction action = new ListViewAdapter.GetViewAction() {

        @Override
        public void action(Object t, int position, View convertView, ViewGroup parent) {
            TextView tvName = ViewHolder.getChildView(convertView, R.id.tvName);
            TextView tvPhoneNum = ViewHolder.getChildView(convertView, R.id.tvPhoneNum);
            TextView tvAlpha = ViewHolder.getChildView(convertView, R.id.tvAlpha);
            final CheckBox cbChecked = ViewHolder.getChildView(convertView, R.id.cbChecked);
            final RecorderListContactInfo contactInfo = (RecorderListContactInfo) t;

            tvAlpha.setVisibility(View.GONE);
            cbChecked.setVisibility(View.VISIBLE);
            tvName.setText(contactInfo.getName());
            tvPhoneNum.setText(contactInfo.getPhone());
            cbChecked.setChecked(contactInfo.isChecked());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contactInfo.setChecked(!contactInfo.isChecked());
                    cbChecked.setChecked(contactInfo.isChecked());
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.btnBack:
                finish();
                break;
            //确定: 选中的联系人存入名单
            case R.id.tvContactsOk:
                int count = 0;
                for (RecorderListContactInfo info : contacts) {
                    if (info.isChecked()) {
                        info.setChecked(false);
                        db.save(info);
                        count++;
                    }
                }
                if (count == 0) {
                    Toaster.toast(getApplicationContext(), "至少选中一个", Toast.LENGTH_SHORT);
                    return;
                }
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }
}
