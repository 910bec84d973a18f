/*
 * Runs an in-app recharge screen. The user picks one of three amounts and a payment channel, and
 * the activity asks the server for a payment session, hands the reply to the matching payment
 * client, then sends that client's result back to the server for checking. Both server calls are
 * background sync tasks gated by the static mSyncThread slot, so only one runs at a time, and each
 * listener frees the slot when it ends. Alipay and Tenpay results arrive through mHandler,
 * UnionPay results are read in onResume, and a successful check credits the stored balance and
 * space. One ProgressDialog covers every stage, and dismissing it while the session request runs
 * cancels that request.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppConfig;
import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.PayInit;
import com.renvatia.lanvedor.model.bean.ResultChecker;
import com.renvatia.lanvedor.pay.BaseHelper;
import com.renvatia.lanvedor.pay.MobileSecurePayHelper;
import com.renvatia.lanvedor.pay.MobileSecurePayer;
import com.renvatia.lanvedor.pay.Rsa;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.PayInitSyncTask;
import com.renvatia.lanvedor.sync.PayInitSyncTaskBean;
import com.renvatia.lanvedor.sync.ResultCheckerSyncTask;
import com.renvatia.lanvedor.sync.ResultCheckerSyncTaskBean;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.utils.ChinaPayParserUnionPayResult;
import com.renvatia.lanvedor.utils.StringUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.wxpay.WxPayUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tenpay.android.service.TenpayServiceHelper;
import com.unionpay.upomp.tbow.activity.UPOMP;
import com.unionpay.upomp.tbow.paymain;
import com.unionpay.upomp.tbow.utils.MyBaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the amount and submit buttons and as dismiss listener for the
 * progress dialog, which is how a back press during the session request cancels it.
 */
public class RechargeActivity2 extends BaseActivity implements
        View.OnClickListener, DialogInterface.OnDismissListener {

    public static final int ALI_PAY = 0;// 支付宝
    public static final int TEN_PAY = 1;// 财付通
    public static final int WX_PAY = 2;// 微信

    /**
     * Shared progress dialog for every stage, created in buildComponents; the handler and
     * listeners call methods on it directly, so they rely on buildComponents having run first.
     */
    private ProgressDialog pd;
    /**
     * Selected amount, sent to the server as the price; set to "58" in buildComponents and changed
     * only by the three amount buttons.
     */
    private String realPrice;

    private ImageView ivOrPrice18, ivOrPrice58, ivOrPrice98, ivOrSubmit;

    private PayInitSyncTask payInitSyncTask;

    /**
     * Pay-type codes sent in both the session and check requests; currPayType holds one of them,
     * and the session listener compares against them to choose the payment client.
     */
    public final String ALI_PAYTYPE = "100";
    public final String TEN_PAYTYPE = "101";
    public final String CHINA_PAYTYPE = "102";
    public final String WX_PAYTYPE = "105";

    /**
     * Set at the very start of payInit, before the client check, and read later by the session
     * listener's dispatch and by resultChecker1, so a check reports the channel that was last
     * chosen.
     */
    public String currPayType;// 当前的支付方式

    // 微信支付接口
    private IWXAPI api;

    /**
     * 是否有同步任务正在执行。
     */
    public boolean isTaskRuning = false;

    /**
     * Single-slot lock shared by every instance because it is static: a task starts only if
     * compareAndSet(null, task) succeeds, so a request made while another runs is dropped without
     * a message. Each listener frees the slot with compareAndSet(itsOwnTask, null), so it cannot
     * clear a different task.
     */
    private static final AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>> mSyncThread = new AtomicReference<AsyncTask<SyncTaskInfo, Integer, SyncTaskBackInfo>>();

    /**
     * Message codes that aliPay and tenPay hand to the payment clients so their replies reach
     * mHandler on the thread that created this activity.
     */
    static final int MSG_ALI_PAY_RESULT = 100;// 支付宝支付结果回调
    static final int MSG_TEN_PAY_RESULT = 101;// 财付通支付结果回调

    /**
     * Receives a payment client's reply as a string in msg.obj. For either channel it closes the
     * progress dialog, extracts a status, and on success sends the result to resultChecker1 for
     * server checking; known failure codes show a message and unlisted codes show nothing.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            String strRet = (String) msg.obj;
            switch (msg.what) {
            case MSG_ALI_PAY_RESULT: {
                if(pd.isShowing()){
                    pd.dismiss();
                }
                // Takes the text between the braces of resultStatus={...}: for
                // "resultStatus={9000};memo={};result={...}" the start is 0 + 14 = 14 and the end
                // is the index of "};memo=", 18, giving "9000".
                String tradeStatus = "resultStatus={";
                int imemoStart = strRet.indexOf("resultStatus=");
                imemoStart += tradeStatus.length();
                int imemoEnd = strRet.indexOf("};memo=");
                tradeStatus = strRet.substring(imemoStart, imemoEnd);

                System.out.println("tradeStatus:" + tradeStatus);

                // Only 9000 leads to a server check; 6001 gets a short toast instead of a dialog,
                // and the other listed codes open the error dialog.
                if (tradeStatus.equals("9000")) {
                    String result2 = "";
                    try {
                        // 获取返回的result字段
                        JSONObject objContent = BaseHelper.string2JSON(strRet,
                                ";");
                        String result1 = objContent.getString("result");
                        result2 = result1.substring(1, result1.length() - 1);
                      
                        result2.replace("\"", "");
                        try {
                            result2 = URLEncoder.encode(result2, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    resultChecker1(result2);
                } else if (tradeStatus.equals("4000")) {
                    showErrorDialog("非常抱歉，系统异常");
                   
                   
                } else if (tradeStatus.equals("4003")) {
                	 showErrorDialog("该支付宝账户被冻结或不允许支付");
                } else if (tradeStatus.equals("4006")) {
                	 showErrorDialog("订单支付失败");
                  
                    
                } else if (tradeStatus.equals("4010")) {
               	 showErrorDialog("请重新绑定账户");
                 
                    
                } else if (tradeStatus.equals("6000")) {
               	 showErrorDialog("支付服务正在进行升级操作，请稍候重试");
               
                    
                } else if (tradeStatus.equals("6001")) {
                	Toaster.toast(RechargeActivity2.this, "支付操作已取消", Toast.LENGTH_SHORT);
                    
                } else if (tradeStatus.equals("6002")) {
              	 showErrorDialog("网络连接异常，请稍候重试");
            
                }
                break;
            }
            case MSG_TEN_PAY_RESULT:
                if(pd.isShowing()){
                    pd.dismiss();
                }
                // Tenpay replies with JSON holding statusCode and result; on a JSON error both
                // stay null, none of the branches below match, and nothing is shown.
                String statusCode = null;
                String result = null;
                try {
                    JSONObject jo = new JSONObject(strRet);
                    if (jo != null) {
                        statusCode = jo.getString("statusCode");
                        result = jo.getString("result");

                        System.out
                                .println("================================result:"
                                        + result);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // On statusCode 0 the result is URL-decoded and split into key=value pairs, e.g.
                // "pay_result=0&x=1" gives {pay_result=0, x=1}. Only pay_result 0 counts as
                // success, and then the original still-encoded result, not the decoded text, goes
                // to resultChecker1.
                if ("0".equals(statusCode) && !StringUtils.isEmpty(result)) {

                    try {

                        String s = URLDecoder.decode(result, "utf-8");

                        String[] items = s.split("&");
                        HashMap<String, String> map = new HashMap<String, String>();
                        for (int i = 0; i < items.length; i++) {
                            String key = items[i].substring(0,
                                    items[i].indexOf("="));
                            String value = items[i]
                                    .substring(items[i].indexOf("=") + 1);
                            map.put(key, value);
                        }

                        if ("0".equals(map.get("pay_result"))) {// 财付通支付成功
                            resultChecker1(result);

                        } else {// 支付失败
                          
                        	showErrorDialog("支付失败");
                        }
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                        showErrorDialog("支付失败");
                      
                    }
                }
                else if("66200000".equals(statusCode)){
                	// Each remaining status code maps to a fixed message; 66200003 is treated as a
                	// cancel and gets a toast rather than a dialog.
                	showErrorDialog("网络异常，请稍后重试");
                }
                else if("66200001".equals(statusCode)){
                	showErrorDialog("服务端系统繁忙");
                }
                else if("66200003".equals(statusCode)){
                	Toaster.toast(RechargeActivity2.this, "支付操作已取消", Toast.LENGTH_SHORT);
                }
                else if("66210020".equals(statusCode)){
                	showErrorDialog("暂不支持此支付类型");
                }
                else if("66210035".equals(statusCode)){
                	showErrorDialog("订单已支付成功，请勿重复充值");
                }
               
                break;
            default:
                break;
            }
        }
    };

    // 支付会话初始化
    private ISyncListener payInitListener = new ISyncListener() {
        @Override
        public void onSyncProgress(int operationType, int progress, int total) {
        }

        // Called when the session request finishes. The slot and isTaskRuning are cleared before
        // pd.dismiss, so onDismiss sees no running task and does not try to cancel the request
        // that just ended.
        @Override
        public void onSyncEnd(SyncTaskBackInfo result) {
            mSyncThread.compareAndSet(payInitSyncTask, null);
            isTaskRuning = false;
            if(pd.isShowing()){
                pd.dismiss();
            }
            // A non-null result means an error: only an AppException produces a toast, any other
            // type is ignored. Otherwise the data is a PayInit, and a non-zero code is shown as a
            // toast.
            if (result.getResult() != null) {
                if (result.getResult() instanceof AppException) {
                    AppException appException = (AppException) result
                            .getResult();
                    appException.makeToast(RechargeActivity2.this);
                }
            } else {
                PayInit payInit = (PayInit) result.getData();
                if (payInit.getCode() != 0) {
                    Toaster.toast(RechargeActivity2.this,
                            payInit.getCodeInfo(), Toast.LENGTH_SHORT);
                } else {
                    // With code 0 the reply is routed by currPayType: Alipay and WeChat take the
                    // send string, Tenpay takes the token id and bargainor id, and UnionPay needs
                    // a non-null send string or shows a transfer error toast.
                    if (ALI_PAYTYPE.equals(currPayType)) {

                        String info = payInit.getSendStr();

                        aliPay(info);

                    } else if (TEN_PAYTYPE.equals(currPayType)) {

                        tenPay(payInit.getTTokenId(), payInit.getTBargainorId());

                    } else if (CHINA_PAYTYPE.equals(currPayType)) {

                        String info = payInit.getSendStr();

                        if (info != null) {

                            chinaPay(info);

                        } else {

                            Toaster.toast(RechargeActivity2.this, "传输异常",
                                    Toast.LENGTH_SHORT);
                        }
                    } else if (WX_PAYTYPE.equals(currPayType)) {

                        String info = payInit.getSendStr();

                        wxpay(info);

                        Log.i("TAG", "------->info:" + info);
                    }
                }
            }
        }

        // Runs once the session task is cancelled, usually through onDismiss; it frees the slot
        // and clears the flag so a new recharge can be started.
        @Override
        public void onSyncCancelled() {
            if(pd.isShowing()){
                pd.dismiss();
            }
            Toaster.toast(RechargeActivity2.this, "取消充值", Toast.LENGTH_SHORT);
            mSyncThread.compareAndSet(payInitSyncTask, null);
            isTaskRuning = false;
        }
    };

    /**
     * initData runs before the layout is set, while buildComponents must follow setContentView
     * because it looks views up; the WeChat API is created and registered here so wxpay can send
     * requests later.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.online_recharge_activity);
        // 微信注册支付 appid
        api = WXAPIFactory.createWXAPI(RechargeActivity2.this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");

        buildComponents();
    }

    /**
     * Picks up the UnionPay plug-in result when the user comes back from the screen opened by
     * chinaPay. A non-null result is URL-encoded for the check request, staying empty if encoding
     * fails; only a result containing "UpPay.Rsp" is parsed and sent to resultChecker1, anything
     * else is ignored.
     */
    @Override
    protected void onResume() {
        // ============================================================================
        // ------CA 支付结果返回start-----
        String result = "";
        // 接收控件返回信息
        String str1 = UPOMP.getPayResult();
        if (str1 != null) {
            try {
                result = URLEncoder.encode(str1, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 返回成功
            if (str1.contains("UpPay.Rsp")) {
                System.out.println(str1);
                ChinaPayParserUnionPayResult chinaPayParserUnionPayResult = new ChinaPayParserUnionPayResult();
                chinaPayParserUnionPayResult.ReadUnionPayResult(str1);
                resultChecker1(result);

            }
        }
        // ------CA 支付结果返回end-----
        // ============================================================================
        super.onResume();

    }

    @Override
    protected void processExtraData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void buildComponents() {

        // The dialog can be closed by a back press but not by touching outside; a back press
        // dismisses it and, through onDismiss, cancels a running session request.
        pd = new ProgressDialog(this,R.style.ContentOverlay);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        pd.setOnDismissListener(this);

        initTopBarViews();

        ivOrPrice18 = (ImageView) findViewById(R.id.ivOrPrice18);
        ivOrPrice58 = (ImageView) findViewById(R.id.ivOrPrice58);
        ivOrPrice98 = (ImageView) findViewById(R.id.ivOrPrice98);
        ivOrSubmit = (ImageView) findViewById(R.id.ivOrSubmit);

        // The default amount is 58, matching the orange highlight set below; each amount button
        // repeats this pattern so the highlighted button always matches realPrice.
        realPrice = "58";
        ivOrPrice18.setOnClickListener(this);
        ivOrPrice58.setOnClickListener(this);
        ivOrPrice98.setOnClickListener(this);
        ivOrSubmit.setOnClickListener(this);

        ivOrPrice18.setBackgroundResource(R.drawable.btn_recharge);
        ivOrPrice58.setBackgroundResource(R.drawable.btn_recharge_orange);
        ivOrPrice98.setBackgroundResource(R.drawable.btn_recharge);
    }

    private void initTopBarViews() {
        // Hides the right action, shows a back button that just finishes the activity, and sets
        // the page title.
        ImageView ivRight = (ImageView) findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);

        Button btnTLeft = (Button) findViewById(R.id.btnTLeft);
        btnTLeft.setVisibility(View.VISIBLE);
        btnTLeft.setBackgroundResource(R.drawable.back);
        btnTLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        tvTopTitle.setVisibility(View.VISIBLE);
        tvTopTitle.setText("在线充值");
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void updateUI(Object commandObject) {

    }

    @Override
    public void onClick(View v) {
        // Amount buttons set realPrice and move the orange highlight to the tapped button; submit
        // opens the channel dialog with the current amount, or toasts if no amount is set.
        switch (v.getId()) {
        case R.id.ivOrPrice18:

            realPrice = "18";
            ivOrPrice18.setBackgroundResource(R.drawable.btn_recharge_orange);
            ivOrPrice58.setBackgroundResource(R.drawable.btn_recharge);
            ivOrPrice98.setBackgroundResource(R.drawable.btn_recharge);
            break;
        case R.id.ivOrPrice58:

            realPrice = "58";
            ivOrPrice18.setBackgroundResource(R.drawable.btn_recharge);
            ivOrPrice58.setBackgroundResource(R.drawable.btn_recharge_orange);
            ivOrPrice98.setBackgroundResource(R.drawable.btn_recharge);
            break;
        case R.id.ivOrPrice98:

            realPrice = "98";
            ivOrPrice18.setBackgroundResource(R.drawable.btn_recharge);
            ivOrPrice58.setBackgroundResource(R.drawable.btn_recharge);
            ivOrPrice98.setBackgroundResource(R.drawable.btn_recharge_orange);
            break;
        case R.id.ivOrSubmit:
            if (null == realPrice || realPrice.equals("")) {

                Toast.makeText(RechargeActivity2.this, "请选择冲值金额",
                        Toast.LENGTH_SHORT).show();
            } else {

                showPayTypeDialog(realPrice);

            }
            break;

        }

    }

    /**
     * 选择支付方式
     * 
     * @param price
     */
    private void showPayTypeDialog(final String price) {

        // Item index i from R.array.choosePayType maps 0, 1 and 2 to Alipay, Tenpay and WeChat, so
        // the array's order must match this switch; any other index does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付方式");
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                case 0:// 支付宝

                    Log.i("TAG", "--------->支付宝");

                    payInit(ALI_PAYTYPE, price);

                    break;
                case 1:// 财付通

                    Log.i("TAG", "--------->财付通");

                    payInit(TEN_PAYTYPE, price);

                    break;

                case 2:// 微信支付

                    Log.i("TAG", "--------->微信支付");

                    payInit(WX_PAYTYPE, price);
                    break;
                }

            }
        };

        builder.setItems(R.array.choosePayType, listener);
        builder.create().show();
    }

    /**
     * Records the channel, then returns early if its client is unavailable: Alipay and Tenpay use
     * the checks below, WeChat uses WxPayUtil with a toast, UnionPay is not checked. It then
     * builds a request with user id, price and pay type and starts it only if the static slot is
     * free.
     */
    protected void payInit(String PAYTYPE, String price) {
        // 检查支付服务
        currPayType = PAYTYPE;
        if (ALI_PAYTYPE.equals(currPayType)) {

            if (!aliCheckPayService()) {

                return;
            }
        } else if (TEN_PAYTYPE.equals(currPayType)) {
            if (!tenCheckPayService()) {
                return;
            }
        } else if (CHINA_PAYTYPE.equals(currPayType)) {

        } else if (WX_PAYTYPE.equals(currPayType)) {

            if (!WxPayUtil.isPaySupported(getApplicationContext())) {
                Toaster.toast(getApplicationContext(), "微信客户端不支持支付操作",
                        Toast.LENGTH_SHORT);
                return;
            }
        }
        PayInitSyncTaskBean payInitSyncTaskBean = new PayInitSyncTaskBean();
        payInitSyncTaskBean
                .setUserID(AppContext.getUserId(getApplicationContext()));
        payInitSyncTaskBean.setPrice(price);
        payInitSyncTaskBean.setPayType(PAYTYPE);
        SyncTaskInfo taskInfo = new SyncTaskInfo(null);
        taskInfo.setData(payInitSyncTaskBean);
        PayInitSyncTask task = new PayInitSyncTask(getApplicationContext(),
                payInitListener);
        // If another task holds the slot, nothing starts and no message is shown. isTaskRuning is
        // set before pd.show so that dismissing the dialog from here on cancels this task.
        if (mSyncThread.compareAndSet(null, task)) {
            payInitSyncTask = task;
            isTaskRuning = true;
            pd.setCancelable(true);
            pd.setMessage(getResources().getString(R.string.ten_pay_loading));
            pd.show();
            payInitSyncTask.execute(taskInfo);
        }
    }

    /**
     * 检测财付通服务是否可用，未安装时提示安装
     */
    private boolean tenCheckPayService() {
        // Starts at true and turns false only when the service is missing; in that case it also
        // starts installing the client, and payInit returns without a request, so the user must
        // submit again afterwards.
        boolean res = true;
        TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(
                RechargeActivity2.this);

        if (!tenpayHelper.isTenpayServiceInstalled(9)) {
            tenpayHelper.installTenpayService(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            }, "/sdcard/payclient");
            res = false;

        }

        return res;
    }

    /**
     * 检测支付宝服务是否可用
     * 
     */
    private boolean aliCheckPayService() {
        // Returns what detectMobile_sp reports; nothing is installed or shown here, so a missing
        // client makes payInit return silently.
        boolean res = false;

        MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(
                RechargeActivity2.this);
        // 检测安全支付服务是否已安装
        boolean isMobile_spExist = mspHelper.detectMobile_sp();
        if (isMobile_spExist)
            res = true;
        return res;
    }

    /**
     * 检查订单
     * 
     * @param result
     */
    protected void resultChecker1(String result) {
        // Sends the payment result, user id and currPayType to the server for checking. Unlike
        // payInit it never sets isTaskRuning, so dismissing the dialog during the check does not
        // cancel it.
        ResultCheckerSyncTaskBean resultCheckerSyncTaskBean = new ResultCheckerSyncTaskBean();
        resultCheckerSyncTaskBean.setUserID(AppContext
                .getUserId(getApplicationContext()));
        resultCheckerSyncTaskBean.setResult(result);
        resultCheckerSyncTaskBean.setPayType(currPayType);
        SyncTaskInfo taskInfo = new SyncTaskInfo(null);
        taskInfo.setData(resultCheckerSyncTaskBean);
        resultCheckerSyncTask = new ResultCheckerSyncTask(
                getApplicationContext(), resultCheckerListener);

        // Runs only if the slot is free; if another task is still registered, the check is skipped
        // and this payment result is not sent.
        if (mSyncThread.compareAndSet(null, resultCheckerSyncTask)) {
            pd.setCancelable(true);
            pd.setMessage(getResources().getString(R.string.ten_paying));
            if (!pd.isShowing()) {
                pd.show();
            }

            resultCheckerSyncTask.execute(taskInfo);
        }
    }

    // 微信支付接口
    public void wxpay(String info) {

        // Builds a WeChat pay request from the session JSON; bad JSON or any missing key throws,
        // which is caught and shown as a toast carrying the exception message.
        try {
            PayReq req = new PayReq();
            JSONObject json = new JSONObject(info);
            req.appId = "YOUR_WX_APP_ID";
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            req.extData = "app data"; // optional
            api.sendReq(req);
        } catch (Exception e) {
            Toaster.toast(RechargeActivity2.this, "异常：" + e.getMessage(),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * get the out_trade_no for an order. 获取外部订单号
     * 
     */
    String getOutTradeNo() {
        // Joins an MMddHHmmss timestamp with a random int and keeps the first 15 characters, e.g.
        // "0315143022" + "-123456789" gives "0315143022-1234".
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     * 
     * @param signType
     *            签名方式
     * @param content
     *            待签名订单信息
     */
    String sign(String signType, String content) {
        return Rsa.sign(content, "");
    }

    /**
     * get the sign type we use. 获取签名方式
     * 
     */
    String getSignType() {
        return "sign_type=\"RSA\"";
    }

    // 支付宝支付接口
    protected void aliPay(String orderInfo) {
        // The payer posts its reply to mHandler under MSG_ALI_PAY_RESULT. Only when pay returns
        // true is the dialog shown again, now non-cancelable, so it stays up until mHandler closes
        // it.
        MobileSecurePayer msp = new MobileSecurePayer();
        boolean bRet = msp.pay(orderInfo, mHandler, MSG_ALI_PAY_RESULT,
                RechargeActivity2.this);
        if (bRet) {
            pd.setMessage(getResources().getString(R.string.ten_pay_loading1));
            pd.setCancelable(false);
            if(!pd.isShowing()){
                pd.show();
            }
        }
    }

    // 财付通支付接口，获取token_id成功后的操作。
    protected void tenPay(String tokenId, String bragainorId) {
        // Passes the token id and bargainor id from the session reply to the Tenpay client, whose
        // reply reaches mHandler under MSG_TEN_PAY_RESULT; the dialog is shown non-cancelable
        // until then.
        HashMap<String, String> payInfo = new HashMap<String, String>();
        payInfo.put("token_id", tokenId);
        payInfo.put("bargainor_id", bragainorId);
        TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(
                RechargeActivity2.this);
        tenpayHelper.pay(payInfo, mHandler, MSG_TEN_PAY_RESULT);
        pd.setMessage(getResources().getString(R.string.ten_pay_loading1));
        pd.setCancelable(false);
        if(!pd.isShowing()){
            pd.show();
        }
    }

    // 中国银联支付接口
    protected void chinaPay(String result) {

        // The send string is URL-decoded; if decoding throws, the raw string is used as it is.
        try {
            result = URLDecoder.decode(result, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String xml = result.toString();
        // If the first '<' is at index 1, the first character is dropped, so " <upomp>" becomes
        // "<upomp>"; XML already starting at index 0 is left unchanged.
        if (xml.indexOf("<") == 1) {
            int b = xml.length();
            xml = xml.substring(1, b);
        }
        System.out.println("result is have'<':" + xml);

        // The plug-in is given this app's package name, then opened with the XML in the "xml"
        // extra; its result is read back in onResume.
        MyBaseActivity.setPackageName("com.renvatia.lanvedor.fycz");
        Intent intent = new Intent(this, paymain.class);
        Bundle xmlData = new Bundle();
        xmlData.putString("xml", xml);
        intent.putExtras(xmlData);
        // 进入CA支付
        startActivity(intent);
    }

    /**
     * Used for failure and success messages alike; the dialog cannot be closed by a back press,
     * and its OK button only closes it.
     */
    protected void showErrorDialog(String codeInfo) {
        new AlertDialog.Builder(this).setTitle("支付结果").setMessage(codeInfo)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(false).create().show();
    }


    /**
     * 订单结果检查任务
     */
    private ResultCheckerSyncTask resultCheckerSyncTask;
    /**
     * Handles the server's check reply: frees the slot and closes the dialog, toasts an
     * AppException, shows the code info on a non-zero code, and on code 0 shows the check info and
     * credits the account.
     */
    private ISyncListener resultCheckerListener = new ISyncListener() {

        @Override
        public void onSyncEnd(SyncTaskBackInfo result) {
            mSyncThread.compareAndSet(resultCheckerSyncTask, null);
            if(pd.isShowing()){
                pd.dismiss();
            }       

            if (result.getResult() != null) {
                if (result.getResult() instanceof AppException) {
                    AppException appException = (AppException) result
                            .getResult();
                    appException.makeToast(RechargeActivity2.this);
                }
            } else {
              
                ResultChecker resultChecker = (ResultChecker) result.getData();
                if (resultChecker.getCode() != 0) {

                    showErrorDialog(resultChecker.getCodeInfo());

                } else {
                    showErrorDialog(resultChecker.getCheckInfo());

                    // The balance comes from AppConfig and falls back to AppContext.money when it
                    // is the string "null"; unparseable values count as 0. For example, balance
                    // "10" plus increasedNum "18" stores "28.0" in both AppConfig and AppContext.
                    String money = AppConfig.getAppConfig(
                            RechargeActivity2.this).get("money");
                    if (money.equals("null")) {
                        money = AppContext.money;
                    }

                    double m = 0;
                    try {
                        m = Double.parseDouble(money);
                    } catch (Exception e) {
                    }

                    String increasedNum = resultChecker.getIncreasedNum();

                    double addM = 0;
                    try {
                        addM = Double.parseDouble(increasedNum);
                    } catch (Exception e) {
                    }
                    m += addM;
                    AppConfig
                            .getAppConfig(RechargeActivity2.this)
                            .set("money", m + "");
                    AppContext.money = m + "";

                    // 计算剩余时间（结果未保存）
                    String s = AppConfig.getAppConfig(RechargeActivity2.this)
                            .get("leftTime");
                    double mLeftTime = 0;
                    try {
                        mLeftTime = Double.parseDouble(s);
                    } catch (Exception e) {
                    }

                    // 每单位充值增加20小时
                    mLeftTime += addM * 20;

                    // 更新总空间：每单位充值增加 3 * 1024
                    String as = AppConfig.getAppConfig(RechargeActivity2.this)
                            .get("allSpace");
                    double mAllSpace = 0;
                    try {
                        mAllSpace = Double.parseDouble(as);
                    } catch (Exception e) {
                    }
                    // Space grows by increasedNum × 1024 × 3, so an increase of 18 adds 55296 to
                    // allSpace, which is stored as a double string.
                    double ag = 1024;

                    mAllSpace += addM * ag * 3;

                    AppConfig
                            .getAppConfig(RechargeActivity2.this)
                            .set("allSpace",
                                    mAllSpace + "");

                }
            }
        }

        // Only frees the slot; the progress dialog is left to whatever caused the cancel.
        @Override
        public void onSyncCancelled() {
            mSyncThread.compareAndSet(resultCheckerSyncTask, null);

        }

        @Override
        public void onSyncProgress(int operationType, int progress, int total) {

        }
    };

    @Override
    protected void onDestroy() {
        try {
            // The dismiss is wrapped so a failure still reaches super.onDestroy; it also fires
            // onDismiss, which cancels a session request that is still running.
            pd.dismiss();// 关掉进度对话框

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        
        System.out.println(isTaskRuning);
        System.out.println(payInitSyncTask);
        System.out.println();

        if (isTaskRuning && payInitSyncTask != null) {
            payInitSyncTask.cancel(true);
        }
    }

}
