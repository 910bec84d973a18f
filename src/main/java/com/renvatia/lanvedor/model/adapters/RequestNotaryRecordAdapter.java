/*
 * Shows one row per notary request record, with a sequence number, package name, creation time and
 * a colour-coded status that decides which of three action bars is visible. The cancel and reapply
 * buttons each open a confirmation dialog. Confirming starts a background thread that calls
 * ApiClient and reports through the caller's Handler, first with a start message (300 or 301) and
 * then with a result message carrying the row position in arg1. The description button opens an
 * information dialog closed by its OK button. Handling of the messages, including any change to
 * the list, is left to the Handler's owner.
 */
package com.renvatia.lanvedor.model.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.fycz.R;
import com.renvatia.lanvedor.model.bean.RequestNotaryRecordBean;
import com.renvatia.lanvedor.net.ApiClient;

import java.util.List;

public class RequestNotaryRecordAdapter extends BaseAdapter {
	private List<RequestNotaryRecordBean> list;
	private Context context;
	private Dialog reapplyDialog;
	private Dialog cancilDialog;
	private Handler handler;
	/**
	 * Overwritten on each getView call, so it refers to the row being bound only during that call;
	 * the click listeners never read it.
	 */
	private ViewHolder holder;

	
	/**
	 * Every message from the dialogs' worker threads goes to this handler. The list is kept by
	 * reference, so a worker thread reads whatever record sits at its position when the user
	 * confirms.
	 */
	public RequestNotaryRecordAdapter(Context context,
			List<RequestNotaryRecordBean> list, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// Only a LinearLayout convertView is reused; anything else is replaced by a fresh
		// inflation. A reused row passes through resetViewHolder so the action bar shown for its
		// previous record is hidden before the status check below decides again.
		if (convertView != null && convertView instanceof LinearLayout) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
			resetViewHolder(holder);
		} else {
			view = View.inflate(context, R.layout.request_notary_record_item,
					null);
			holder = new ViewHolder();
			holder.tvPackId = (TextView) view.findViewById(R.id.tvPackId);
			holder.tvPackName = (TextView) view.findViewById(R.id.tvPackName);
			holder.tvCreateTime = (TextView) view
					.findViewById(R.id.tvCreateTime);
			holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);

			holder.btnCancil = (Button) view.findViewById(R.id.btnCancil);
			holder.btnDescription = (Button) view
					.findViewById(R.id.btnDescription);
			holder.btnReapply = (Button) view.findViewById(R.id.btnReapply);

			holder.llExecute1 = (LinearLayout) view
					.findViewById(R.id.llExecute1);
			holder.llExecute2 = (LinearLayout) view
					.findViewById(R.id.llExecute2);
			holder.llExecute3 = (LinearLayout) view
					.findViewById(R.id.llExecute3);

			// New rows start with every action bar hidden, the same state resetViewHolder gives a
			// recycled row, so the status branch starts from nothing shown.
			holder.llExecute1.setVisibility(View.GONE);
			holder.llExecute2.setVisibility(View.GONE);
			holder.llExecute3.setVisibility(View.GONE);

			view.setTag(holder);

		}

		// 取消
		holder.btnCancil.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Listeners are reattached on every bind, replacing those of the row's earlier
				// record, so the captured position matches the record now shown. A new dialog is
				// built per click, and touches outside it do not close it.
				cancilDialog = new Dialog(context, R.style.myDialog);
				cancilDialog.setContentView(R.layout.cancil_notary_dialog);
				cancilDialog.setCanceledOnTouchOutside(false);
				cancilDialog.findViewById(R.id.btnCancle).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								cancilDialog.dismiss();
							}
						});

				cancilDialog.findViewById(R.id.btnOk).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The network call runs off the UI thread. Message 300 goes out
								// before it so the handler learns the request has started, and the
								// dialog is dismissed as soon as the thread starts, without
								// waiting for the result.
								new Thread() {
									public void run() {
										Message dialogMsg = handler
												.obtainMessage();
										dialogMsg.what = 300;
										handler.sendMessage(dialogMsg);
										Message msg = handler.obtainMessage();

										// Sends the user id and the record's packId and current
										// status, read from list.get(position) on the worker
										// thread at confirm time.
										try {

											// 调用接口
											RequestNotaryRecordBean cancilRequestNotary = ApiClient.getInstance(context).cancilRequestNotary(AppContext.getUserId(context.getApplicationContext()), list.get(position).getPackId(), list.get(position).getStatus());
											Log.i("TAG","cancilRequestNotary====>"+cancilRequestNotary);
											// On success: what 201, arg1 the row position, obj the
											// bean returned by the API call. On AppException: what
											// -2 with the exception's text in obj. Either way one
											// result message follows the 300 start message.
											msg.what = 201;
											msg.arg1 = position;
											msg.obj = cancilRequestNotary;
										} catch (AppException e) {
											e.printStackTrace();
											msg.what = -2;
											msg.obj = e.getMsgText(context);
										}
										handler.sendMessage(msg);
									}
								}.start();

								cancilDialog.dismiss();
							}
						});
				cancilDialog.show();

			}
		});

		// 重新申请
		holder.btnReapply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reapplyDialog = new Dialog(context, R.style.myDialog);
				reapplyDialog.setContentView(R.layout.reapply_notary_dialog);
				reapplyDialog.setCanceledOnTouchOutside(false);
				reapplyDialog.findViewById(R.id.btnCancle).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								reapplyDialog.dismiss();
							}
						});

				reapplyDialog.findViewById(R.id.btnOk).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Same flow as cancel, with start code 301, success code 202 and
								// failure code -3.
								new Thread() {
									public void run() {
										Message dialogMsg = handler
												.obtainMessage();
										dialogMsg.what = 301;
										handler.sendMessage(dialogMsg);
										Message msg = handler.obtainMessage();

										try {
											RequestNotaryRecordBean reapplyRequestNotary = ApiClient.getInstance(
															context).reapplyRequestNotary(AppContext.getUserId(context.getApplicationContext()),
																			list.get(position).getPackId(),
																			list.get(position).getStatus());
											msg.what = 202;
											msg.arg1 = position;
											msg.obj = reapplyRequestNotary;
										} catch (AppException e) {
											e.printStackTrace();
											msg.what = -3;
											msg.obj = e.getMsgText(context);
										}
										handler.sendMessage(msg);
									}
								}.start();

								reapplyDialog.dismiss();
							}
						});
				reapplyDialog.show();

			}
		});

		holder.btnDescription.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog addFolderDialog = new Dialog(context,
						R.style.myDialog);
				addFolderDialog.setContentView(R.layout.request_notary_inform_dialog);
				addFolderDialog.show();
				addFolderDialog.findViewById(R.id.btnOk).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								addFolderDialog.dismiss();

							}

						});
			}
		});

		// Shows position + 1, not the packId; evaluation runs left to right, so position 0 gives 0
		// + 1 = 1, then 1 + "" = "1".
		holder.tvPackId.setText(position + 1 + "");

		RequestNotaryRecordBean rnrb = list.get(position);
		Log.i("TAG", "----------------->1"+rnrb);
		if (rnrb != null) {
			Log.i("TAG", "----------------->2"+rnrb.getPackName());
			Log.i("TAG", "----------------->3"+rnrb.getCreateTime());
			holder.tvPackName.setText(rnrb.getPackName()+"");
			holder.tvCreateTime.setText(rnrb.getCreateTime()+"");
			
			String status = rnrb.getStatus();
			
			// Status "0" (unprocessed) shows llExecute1, "1" (accepted) shows llExecute2, and "2"
			// (rejected) and "3" (cancelled) both show llExecute3. A null or unlisted status keeps
			// all three bars hidden and leaves the status text as it was.
			if (status != null) {
				Log.i("TAG", "----------------->4"+status);
				if (status.equals("0")) {
					holder.tvStatus.setText("未处理");
					holder.tvStatus.setTextColor(context.getResources().getColor(R.color.RequestNotaryStatus1));
					holder.llExecute1.setVisibility(View.VISIBLE);
					
				} else if (status.equals("1")) {
					holder.tvStatus.setText("已受理");
					holder.tvStatus.setTextColor(context.getResources().getColor(R.color.RequestNotaryStatus2));
					holder.llExecute2.setVisibility(View.VISIBLE);
				} else if (status.equals("2")) {
					holder.tvStatus.setText("已驳回");
					holder.tvStatus.setTextColor(context.getResources().getColor(R.color.RequestNotaryStatus3));
					// Rejected shows the same action bar as status "3".
					holder.llExecute3.setVisibility(View.VISIBLE);
				} else if (status.equals("3")) {
					holder.tvStatus.setText("已取消");
					holder.tvStatus.setTextColor(context.getResources().getColor(R.color.RequestNotaryStatus4));
					holder.llExecute3.setVisibility(View.VISIBLE);
				}
			}

		}
		
		return view;
	}
	
	/**
	 * 初始化ViewHolder
	 * @param holder
	 */
	private void resetViewHolder(ViewHolder holder) {
		// Runs only for recycled rows, so that at most one action bar is visible once the status
		// branch has run.
		holder.llExecute1.setVisibility(View.GONE);
		holder.llExecute2.setVisibility(View.GONE);
		holder.llExecute3.setVisibility(View.GONE);
	}

	static class ViewHolder {
		TextView tvPackId; // 序号
		TextView tvPackName; // 文件包名称
		TextView tvCreateTime; // 创建时间
		TextView tvStatus; // 状态

		Button btnCancil; // 取消
		Button btnReapply; // 重新申请
		Button btnDescription; // 说明

		LinearLayout llExecute1; // 未处理 执行操作
		LinearLayout llExecute2; // 已受理 执行操作
		LinearLayout llExecute3; // "已驳回" "已取消" 执行操作
	}
}
