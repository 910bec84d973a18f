/*
 * Lets the user pick and buy a storage amount, loading the priced options first and then sending a
 * purchase request. initDatas starts a background task whose listener parses the reply into
 * BuySpaceValueBean items and posts them to mHandler. mHandler fills the grid through
 * getViewAction, which draws each price and opens buySuccessDialog on tap. Confirming that dialog
 * calls buySpace, and buySpaceListener maps the reply's code and status back onto buySuccessDialog
 * states. Both tasks share the single ProgressDialog pd, which each listener dismisses when its
 * task ends.
 */
package com.renvatia.lanvedor.fycz.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.adapters.ListViewAdapter;
import com.renvatia.lanvedor.model.adapters.ViewHolder;
import com.renvatia.lanvedor.model.bean.Base;
import com.renvatia.lanvedor.model.bean.BuySpaceValueBean;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;
import com.renvatia.lanvedor.sync.UploadFilesSyncTask;
import com.renvatia.lanvedor.sync.UploadFilesSyncTaskBean;
import com.renvatia.lanvedor.utils.GsonUtils;
import com.renvatia.lanvedor.utils.Toaster;
import com.renvatia.lanvedor.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买空间
 */
public class BuySpaceActivity extends BaseActivity {
	/* 显示购买数量 */
	protected static final int SHOW_VALUE = 0x00;
	/* 进度条 */
	private ProgressDialog pd;
	/* 购买数量 */
	private GridView mBuyValueList;
	/* 购买数量适配器 */
	private ListViewAdapter<BuySpaceValueBean> adapter;

	/* 更新UI Handler */
	protected Handler mHandler = new Handler() {
		// Runs on the thread that created the Handler, so the grid is always updated there rather
		// than in the sync callback.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/* 显示购买数量 */
			case SHOW_VALUE:
				ArrayList<BuySpaceValueBean> datas = (ArrayList<BuySpaceValueBean>) msg.obj;
				// The adapter is created on the first result only; later results reuse it and pass
				// the new list to notifyDataSetChanged.
				if (adapter == null) {
					adapter = new ListViewAdapter<BuySpaceValueBean>(BuySpaceActivity.this, datas, R.layout.space_value_item, getViewAction);
					mBuyValueList.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged(datas);
				}
				break;
			}
		}
	};

	/* 获取购买数量列表监听 */
	ISyncListener getNumListListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int action, int max, int progress) {
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSyncEnd(SyncTaskBackInfo info) {
			// Dismisses the shared dialog first, so it closes on error and success paths alike.
			if (pd.isShowing())
				pd.dismiss();
			// A non-null result means the task failed; only an AppException produces a message,
			// and any other result type ends silently.
			if (info.getResult() != null) {
				if (info.getResult() instanceof AppException) {
					AppException ae = (AppException) info.getResult();
					ae.makeToast(BuySpaceActivity.this);
				}
			} else {
				// 取出返回的数据
				Base base = (Base) info.getData();
				// A task that succeeded but returned no Base body is reported as a server error.
				if (base == null) {
					Toaster.toast(BuySpaceActivity.this, "服务器出错", Toast.LENGTH_SHORT);
				} else if (base.getCode() == 0 && base.getData() != null) {
					try {
						String string = base.getData().toString();
						// Any parse failure lands in the catch below, which shows the server's
						// codeInfo if there is one and a generic message if not.
						List<BuySpaceValueBean> beans = GsonUtils.parserJsonToArrayBeans(string, BuySpaceValueBean.class);
						Message msg = Message.obtain();
						msg.obj = beans;
						msg.what = SHOW_VALUE;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						if (TextUtils.isEmpty(base.getCodeInfo())) {
							Toaster.toast(BuySpaceActivity.this, "获取信息失败", Toast.LENGTH_SHORT);
						} else {
							Toaster.toast(BuySpaceActivity.this, base.getCodeInfo(), Toast.LENGTH_SHORT);
						}
						e.printStackTrace();
					}

				} else if (base.getCode() != 1088) {
					// Reached for every other code, including code 0 with null data; only 1088
					// ends here without any message.
					Toaster.toast(BuySpaceActivity.this, "服务器异常", Toast.LENGTH_SHORT);
				}

			}
		}

		@Override
		public void onSyncCancelled() {
		}
	};

	/* 购买空间监听 */
	ISyncListener buySpaceListener = new ISyncListener() {

		@Override
		public void onSyncProgress(int action, int max, int progress) {
		}

		@Override
		@SuppressWarnings("unchecked")
		public void onSyncEnd(SyncTaskBackInfo info) {
			if (pd.isShowing())
				pd.dismiss();
			if (info.getResult() != null) {
				if (info.getResult() instanceof AppException) {
					AppException ae = (AppException) info.getResult();
					ae.makeToast(BuySpaceActivity.this);
				}
			} else {
				// 取出返回的数据
				Base base = (Base) info.getData();
				if (base == null) {
					Toaster.toast(BuySpaceActivity.this, "服务器出错", Toast.LENGTH_SHORT);
				} else {
					System.out.println("============================" + base.getCode());
					// A code 0 reply is expected to carry a JSON object with a string "status"; a
					// missing key or bad JSON falls to the catch below.
					if (base.getCode() == 0 && base.getData() != null) {
						try {
							String string = base.getData().toString();
							JSONObject jsonObject = new JSONObject(string);
							String status = jsonObject.getString("status");

							System.out.println("==================================status" + status);
							System.out.println("==================================status" + string);

							// Status "0" shows the success dialog (state 1), "1" and "2" show the
							// server's codeInfo, and any other status shows the failure dialog
							// (state 2).
							if ("0".equals(status)) {
								buySuccessDialog(1, null);
							} else if ("1".equals(status)) {
								Toaster.toast(BuySpaceActivity.this, base.getCodeInfo(), Toast.LENGTH_SHORT);
							} else if ("2".equals(status)) {
								Toaster.toast(BuySpaceActivity.this, base.getCodeInfo(), Toast.LENGTH_SHORT);
							} else {
								buySuccessDialog(2, null);
							}
						} catch (Exception e) {

							if (TextUtils.isEmpty(base.getCodeInfo())) {
								Toaster.toast(BuySpaceActivity.this, "获取信息失败", Toast.LENGTH_SHORT);
							} else {
								Toaster.toast(BuySpaceActivity.this, base.getCodeInfo(), Toast.LENGTH_SHORT);
							}
							e.printStackTrace();
						}
					} else {

						// Code 1088 opens the dialog in state 3, whose OK button leads to
						// RechargeActivity1.
						if (base.getCode() == 1088) {
							String string = base.getData().toString();
							buySuccessDialog(3, null);
							System.out.println("==============================data" + string);
						} else if (base.getCode() == 1098) {
							String string = base.getData().toString();
							System.out.println("==============================data" + string);
							Toaster.toast(BuySpaceActivity.this, base.getCodeInfo(), Toast.LENGTH_SHORT);
						} else if (base.getCode() == 1087) {
							String string = base.getData().toString();
							System.out.println("==============================data" + string);
							try {
								JSONObject jsonObject = new JSONObject(string);
								String status = jsonObject.getString("status");
								if ("0".equals(status)) {
									buySuccessDialog(1, null);
								} else if ("1".equals(status)) {
									Toaster.toast(BuySpaceActivity.this, base.getCodeInfo(), Toast.LENGTH_SHORT);
								} else if ("2".equals(status)) {
									Toaster.toast(BuySpaceActivity.this, base.getCodeInfo(), Toast.LENGTH_SHORT);
								} else {
									buySuccessDialog(2, null);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				}

			}
		}

		@Override
		public void onSyncCancelled() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_space);
		// initView must run before initDatas so the styled pd exists when the first request calls
		// pd.show().
		initView();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.goGesture(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.returnFW(this);
	}

	/**
	 * 数据初始化
	 */
	private void initDatas() {
		getBuySpaceNumList();
	}

	/**
	 * 获取购买空间数量列表
	 */
	private void getBuySpaceNumList() {
		// Creates a plain dialog only if initView has not already built the styled one.
		if (pd == null)
			pd = new ProgressDialog(this);
		pd.show();

		// The option list request sends no parameters and no files.
		HashMap<String, Object> params = new HashMap<String, Object>();

		UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
		HashMap<String, File> files = new HashMap<String, File>();
		bean.files = files;
		bean.params = params;
		bean.url = "http://m.notary-service.example/qryBuySpaceAgio.action";
		SyncTaskInfo taskinfo = new SyncTaskInfo(null);
		taskinfo.setData(bean);
		// The task reports back through getNumListListener, which in turn hands the parsed list to
		// mHandler.
		UploadFilesSyncTask updateHuntTask = new UploadFilesSyncTask(getApplicationContext(), getNumListListener);
		updateHuntTask.execute(taskinfo);

	}

	/**
	 * 购买空间
	 */
	private void buySpace(String space) {
		if (pd == null)
			pd = new ProgressDialog(this);
		pd.show();

		HashMap<String, Object> params = new HashMap<String, Object>();
		// space is the option's size as text, and userID comes from the shared AppContext.user1.
		params.put("space", space);
		params.put("userID", AppContext.user1.getUserID());
		UploadFilesSyncTaskBean bean = new UploadFilesSyncTaskBean();
		HashMap<String, File> files = new HashMap<String, File>();
		bean.files = files;
		bean.params = params;
		bean.url = "http://m.notary-service.example/buySpace.action";
		SyncTaskInfo taskinfo = new SyncTaskInfo(null);
		taskinfo.setData(bean);
		UploadFilesSyncTask updateHuntTask = new UploadFilesSyncTask(getApplicationContext(), buySpaceListener);
		updateHuntTask.execute(taskinfo);

	}

	/**
	 * 控件初始化
	 */
	private void initView() {
		// Cancelable, so the back key can close the dialog, but a touch outside it cannot.
		pd = new ProgressDialog(this, R.style.ContentOverlay);
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(true);
		pd.setMessage("正在获取信息");

		// 顶部
		initTopView();

		// 购买空间数量
		mBuyValueList = (GridView) findViewById(R.id.gvBuyValueList);
	}

	/**
	 * 顶部设置
	 */
	private void initTopView() {
		// Sets up the shared title bar, whose back button closes this screen.
		Button btnTLeft = (Button) findViewById(R.id.btnTLeft);
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		btnTLeft.setVisibility(View.VISIBLE);
		btnTLeft.setBackgroundResource(R.drawable.back);
		tvTopTitle.setVisibility(View.VISIBLE);
		tvTopTitle.setText("购买空间");
		btnTLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Called for each grid cell; it works out the discount label, the current price and the
	 * struck-through original price from one BuySpaceValueBean.
	 */
	ListViewAdapter.GetViewAction getViewAction = new ListViewAdapter.GetViewAction() {

		@Override
		public void action(Object t, int position, View convertView, ViewGroup parent) {
			TextView mSpace = (TextView) ViewHolder.getChildView(convertView, R.id.tvSpace);
			TextView mCurrentPrice = (TextView) ViewHolder.getChildView(convertView, R.id.tvCurrentPrice);
			TextView mPrice = (TextView) ViewHolder.getChildView(convertView, R.id.tvPrice);
			TextView mAgio = (TextView) ViewHolder.getChildView(convertView, R.id.tvAgio);

			final BuySpaceValueBean bean = (BuySpaceValueBean) t;

			// Stays 0 when agio is 100 or unitPrice is not positive, which selects the plain price
			// layout below.
			int agioPrice = 0;
			if (bean.agio == 100) {
				mAgio.setVisibility(View.GONE);
			} else {
				mAgio.setVisibility(View.VISIBLE);
				// agio is treated as a percentage and divided with integers, so 80 shows as 8 and
				// 85 also shows as 8.
				mAgio.setText((bean.agio / 10) + "折");
				if (bean.unitPrice > 0) {
					// Example: unitPrice 2, agio 80, space 100 gives 2*80*100/100 = 160, shown
					// next to an original price of 200.
					agioPrice = bean.unitPrice * bean.agio * bean.space / 100;
				}
			}

			if (agioPrice == 0) {
				mPrice.setVisibility(View.GONE);
				mCurrentPrice.setText((bean.unitPrice * bean.space) + "币");
			} else {
				mPrice.setVisibility(View.VISIBLE);
				mCurrentPrice.setText(agioPrice + "币");
				mPrice.setText("原价" + (bean.unitPrice * bean.space) + "币");
				// The strike-through flag is set on the paint, and nothing in the else branch
				// above clears it.
				mPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
			mSpace.setText(bean.space + "");

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 购买空间提示
					buySuccessDialog(0, bean);
				}
			});

		}
	};

	/**
	 * 购买空间提示
	 */
	private void buySuccessDialog(int state, final BuySpaceValueBean bean) {

		// state selects the dialog: 0 confirm purchase, 1 success, 2 failure, 3 insufficient coins
		// with a recharge offer; bean is only read in state 0.
		final int states = state;
		// 购买空间提示
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_buy_space_hite, null);
		// The last argument makes the popup focusable, so it takes key and touch input while it is
		// shown.
		final PopupWindow downloadDialog = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		downloadDialog.setOnDismissListener(new poponDismissListener());
		// Dims the window behind the popup; poponDismissListener sets the alpha back to 1 however
		// the popup is closed.
		backgroundAlpha(0.5f);

		final Button mCancel = (Button) downloadDialog.getContentView().findViewById(R.id.btnCancel);
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downloadDialog.dismiss();
			}
		});
		// Only the confirm and recharge prompts offer a choice; the result states show just OK.
		if (states == 3 || states == 0) {
			mCancel.setVisibility(View.VISIBLE);
		} else {
			mCancel.setVisibility(View.GONE);
		}

		Button tvHigh = (Button) downloadDialog.getContentView().findViewById(R.id.btnOk);
		tvHigh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 3余额不足，充值
				if (states == 3) {
					// 充值
					Intent intent = new Intent(BuySpaceActivity.this, RechargeActivity1.class);
					startActivity(intent);
				}

				// 0购买空间提示
				if (states == 0) {
					// Starts the purchase request; its reply comes back to buySpaceListener, which
					// may open a new dialog.
					buySpace(bean.space + "");

				}
				// Every state closes the popup on OK, after any recharge screen or purchase
				// request has been started.
				downloadDialog.dismiss();
			}
		});

		TextView mTitle = (TextView) downloadDialog.getContentView().findViewById(R.id.tvTitle);
		mTitle.setText("提示");

		TextView mContent = (TextView) downloadDialog.getContentView().findViewById(R.id.tvContent);

		if (states == 0) {
			// Uses the same formula as the grid, so with agio 100 the amount equals
			// unitPrice*space, for example 2*100*50/100 = 100.
			mContent.setText("你将使用" + bean.unitPrice * bean.agio * bean.space / 100 + "公证币购买" + bean.space + "M空间");
		} else if (states == 1) {
			mContent.setText("购买成功");
		} else if (states == 2) {
			mContent.setText("购买失败");
		} else if (states == 3) {
			mContent.setText("公证币不足，请充值");
		}

		// Anchored to its own content view with vertical centering and no offset.
		downloadDialog.showAtLocation(contentView, Gravity.CENTER_VERTICAL, 0, 0);
	}

	/**
	 * Restores full window opacity after the dim applied in buySuccessDialog.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of this Activity's whole window, not of the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
}
