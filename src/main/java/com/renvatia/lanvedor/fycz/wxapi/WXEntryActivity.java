/*
 * Takes all behaviour from WXCallbackActivity and adds no members.
 */
package com.renvatia.lanvedor.fycz.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {


}
