package com.renvatia.lanvedor.fycz.ui.outgoing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.fycz.ui.activities.BaseActivity;
import com.renvatia.lanvedor.fycz.ui.fragment.CallRecordFragment;
import com.renvatia.lanvedor.fycz.ui.fragment.ContactsFragment;
import com.renvatia.lanvedor.fycz.ui.fragment.MyRecordsFragment;
import com.renvatia.lanvedor.utils.LogUtils;
import com.renvatia.lanvedor.utils.Toaster;

/**
 * 外勤
 *
 */
public class OutGoingActivity1 extends BaseActivity implements View.OnClickListener {


    private TextView mCallRecord, mContacts, mMyRecords;
    private CallRecordFragment callRecordFragment;
    private ContactsFragment contactsFragment;
    private MyRecordsFragment myRecordsFragment;


    /**
     * Opens on the call-record tab; the layout must contain llContent or the first replace in
     * selectTab fails.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outgoing);
        initView();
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
        // Stays null for an index other than 0, 1 or 2, and replace with a null fragment then
        // throws.
        Fragment llContect = null;
        switch (index) {
            case TAB_CALL_RECORD:
                // Unlike the other two tabs, a fresh CallRecordFragment is built on every
                // selection, so its state never survives a tab switch.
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
        // Replace drops whatever fragment is in llContent, so only one tab is ever attached; the
        // cached contacts and records fragments are re-added, not shown again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.llContent, llContect).commit();
    }

    /**
     * Maps each tab label's view id to its tab constant; clicks from other views are ignored.
     */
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
}
