/*
 * Hosts three tabs (call records, contacts and my records), swapping the matching fragment into
 * the content container on each tab tap, and places outgoing calls for contacts passed to
 * onItemClick. onCreate reads the call mode from the intent, wires the tab labels and shows the
 * first tab. onItemClick checks the contact's first number and hands it to callGoOut, which dials
 * either directly or with the AppContext.Num400Tel prefix, depending on callType. touchSoft shows
 * a popup offering a move to LoginActivity.
 */
package com.renvatia.lanvedor.fycz.ui.outgoing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.activities.BaseActivity;
import com.renvatia.lanvedor.fycz.ui.activities.LoginActivity;
import com.renvatia.lanvedor.fycz.ui.fragment.CallRecordFragment;
import com.renvatia.lanvedor.fycz.ui.fragment.ContactsFragment;
import com.renvatia.lanvedor.fycz.ui.fragment.MyRecordsFragment;
import com.renvatia.lanvedor.inter.OnItemClickListener;
import com.renvatia.lanvedor.inter.OnPopupWindowListener;
import com.renvatia.lanvedor.model.items.ContactInfo;
import com.renvatia.lanvedor.utils.LogUtils;
import com.renvatia.lanvedor.utils.Toaster;

/**
 * 外勤
 *
 */
public class OutGoingActivity1 extends BaseActivity implements View.OnClickListener,
        OnItemClickListener, OnPopupWindowListener, AbsListView.OnScrollListener {

    /**
     * Values for callType, read from the "call_type" intent extra. Only CALL_NORMAL is tested in
     * callGoOut, so any other value, including a missing extra, dials with the
     * AppContext.Num400Tel prefix.
     */
    public final static int CALL_400 = 0; // 400拨打
    public final static int CALL_NORMAL = 1; // 正常拨打

    /** 通话类型 */
    private int callType = CALL_400;


    /**
     * Tab labels; a click on any of them goes through onClick to selectTab.
     */
    private TextView mCallRecord, mContacts, mMyRecords;
    /**
     * The contacts and my-records fragments are created once and reused, while the call-record
     * fragment is rebuilt on every selection of tab 0.
     */
    private CallRecordFragment callRecordFragment;
    private ContactsFragment contactsFragment;
    private MyRecordsFragment myRecordsFragment;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outgoing);
        callType = getIntent().getIntExtra("call_type", CALL_400);
        initView();
        // Tab 0 is shown at start, which also creates the first call-record fragment.
        selectTab(0);
    }


    private void initView() {
        mCallRecord = (TextView) findViewById(R.id.tvCallRecord);
        mContacts = (TextView) findViewById(R.id.tvContacts);
        mMyRecords = (TextView) findViewById(R.id.tvMyRecords);
        mCallRecord.setOnClickListener(this);
        mContacts.setOnClickListener(this);
        mMyRecords.setOnClickListener(this);
    }


    private static final int TAB_CALL_RECORD = 0;
    private static final int TAB_CONTACTS = 1;
    private static final int TAB_MY_RECORDS = 2;

    /**
     * 选择Tab切换
     */
    public void selectTab(int index) {
        Fragment llContect = null;
        switch (index) {
            case TAB_CALL_RECORD:
                // A new call-record fragment is built each time, so its view and state start over
                // whenever this tab is chosen.
                callRecordFragment = new CallRecordFragment();
                LogUtils.i("TAG2", "callRecordFragment=====meiyou ");
                llContect = callRecordFragment;
                Toaster.debugToast(this, TAB_CALL_RECORD + "", Toast.LENGTH_SHORT);
                break;
            case TAB_CONTACTS:
                if (contactsFragment == null) {
                    contactsFragment = new ContactsFragment();
                }
                llContect = contactsFragment;
                Toaster.debugToast(this, TAB_CONTACTS + "", Toast.LENGTH_SHORT);
                break;
            case TAB_MY_RECORDS:
                if (myRecordsFragment == null) {
                    myRecordsFragment = new MyRecordsFragment();
                }
                llContect = myRecordsFragment;
                Toaster.debugToast(this, TAB_MY_RECORDS + "", Toast.LENGTH_SHORT);
                break;
        }
        // replace() removes whatever fragment is in llContent and adds the chosen one; the debug
        // toasts above show the tab index as text.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.llContent, llContect).commit();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCallRecord:
                selectTab(TAB_CALL_RECORD);
                break;
            case R.id.tvContacts:
                selectTab(TAB_CONTACTS);
                break;
            case R.id.tvMyRecords:
                selectTab(TAB_MY_RECORDS);
                break;
        }

    }

    /**
     * 点击通话记录或联系人: 拨打该号码
     */
    @Override
    public void onItemClick(Object data, View view, int position) {
        // The item data is cast to ContactInfo, so any other type throws ClassCastException.
        ContactInfo contactInfo = (ContactInfo) data;
        // A contact with a null or empty phone list is ignored without feedback; otherwise only
        // the first number is used.
        if (contactInfo.getPhone() == null || contactInfo.getPhone().isEmpty()) {
            return;
        }
        String number = contactInfo.getPhone().get(0);
        // A number made of digits with an optional leading '+' passes; one containing letters
        // fails and shows the invalid-number toast.
        if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
            callGoOut(number);
        } else {
            Toaster.toast(this, "不是有效电话号码", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 通话外出, 同 ContactsActivity1: 正常拨打直拨并记下去电, 其余经 400 拨打
     *
     * @param num 电话号码
     */
    public void callGoOut(String num) {
        // ACTION_CALL places the call without a dialer confirmation and needs the CALL_PHONE
        // permission. Only direct calls record the outgoing flag and number in AppContext.
        if (CALL_NORMAL == callType) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + num));
            startActivity(intent);
            AppContext.OUTGOINGT_CALL = true;
            AppContext.OUTGOINGT_CALL_NUMBER = num;
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + AppContext.Num400Tel + num));
            startActivity(intent);
        }
        // Set after either kind of call.
        AppContext.isUpdateUserInfo = true;
    }

    /**
     * 游客点击号码: 提示登录
     */
    @Override
    public void touchSoft() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.caller_layout, null);
        // The last argument makes the popup focusable, so it takes key and touch input ahead of
        // the activity.
        final PopupWindow menu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        contentView.findViewById(R.id.tv_caller_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_caller_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                // The popup closes before LoginActivity starts, and this activity stays on the
                // back stack.
                startActivity(new Intent(OutGoingActivity1.this, LoginActivity.class));
            }
        });
        // Shown over the window's decor view, centered vertically with no offset.
        menu.showAtLocation(getWindow().getDecorView(), Gravity.CENTER_VERTICAL, 0, 0);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
