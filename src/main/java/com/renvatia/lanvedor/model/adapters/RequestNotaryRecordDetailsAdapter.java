/*
 * Lists the files inside one notary request record, each with a sequence number, file name and,
 * when one is present, the rejection reason. The parent record passed to the constructor decides
 * the action bar: it is visible only while that record's status is "0". Confirming the cancel
 * dialog on a row starts a thread that asks ApiClient to delete that file by its applyInfoId. The
 * thread reports through the Handler, first with 300, then with 200 and the position, or with -1
 * and an error text.
 */
package com.renvatia.lanvedor.model.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.renvatia.lanvedor.model.bean.RequestNotaryRecordDetailsBean;
import com.renvatia.lanvedor.net.ApiClient;
import com.renvatia.lanvedor.utils.StringUtils;

import java.util.List;

public class RequestNotaryRecordDetailsAdapter extends BaseAdapter {
	private List<RequestNotaryRecordDetailsBean> list;
	
	private Dialog cancilDialog;
	private Context context;
	private Handler handler;
	/**
	 * The parent record's status is read on every bind, so this record and its getStatus() must be
	 * non-null or getView throws.
	 */
	private RequestNotaryRecordBean requestNotaryRecordBean;
	private ViewHolder holder;
	
	public RequestNotaryRecordDetailsAdapter(Context context, List<RequestNotaryRecordDetailsBean> list, Handler handler, RequestNotaryRecordBean requestNotaryRecordBean) {
		super();
		this.context = context;
		this.handler = handler;
		this.requestNotaryRecordBean=requestNotaryRecordBean;
		this.list = list;
	}

	@Override
	public int getCount() {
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
		// A LinearLayout convertView is reused with its action bar hidden; any other view is
		// replaced by a fresh inflation.
		if (convertView != null && convertView instanceof LinearLayout) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
			resetViewHolder(holder);
		} else {
			view = View.inflate(context, R.layout.request_notary_record_details_item, null);
			holder = new ViewHolder();
			holder.tvPackId = (TextView) view.findViewById(R.id.tvPackId);
			holder.tvFileName = (TextView) view.findViewById(R.id.tvFileName);
			holder.tvComment = (TextView) view.findViewById(R.id.tvComment);
			
			holder.btnCancil = (Button) view.findViewById(R.id.btnCancil);
			holder.btnReapply = (Button) view.findViewById(R.id.btnReapply);
			
			holder.llExecute1 = (LinearLayout) view.findViewById(R.id.llExecute1);

			view.setTag(holder);
		}
		
		//取消
		holder.btnCancil.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh dialog is built per click, and touches outside it do not close it.
				cancilDialog=new Dialog(context, R.style.myDialog);
				cancilDialog.setContentView(R.layout.cancil_notary_dialog);
				cancilDialog.setCanceledOnTouchOutside(false);
				cancilDialog.findViewById(R.id.btnCancle).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								cancilDialog.dismiss();
							}
						});
				cancilDialog.findViewById(R.id.btnOk).setOnClickListener(
						new OnClickListener() {
							public void onClick(View v) {
								// The delete call runs on a worker thread after a 300 start
								// message. On success the message has what 200, arg1 the position
								// and obj the returned bean; on AppException it has what -1 and
								// the error text. The dialog closes as soon as the thread starts.
								new Thread() {
									public void run() {
										Message dialogMsg = handler
												.obtainMessage();
										dialogMsg.what = 300;
										handler.sendMessage(dialogMsg);
										Message msg = handler.obtainMessage();
										try {
											RequestNotaryRecordDetailsBean delRequestNotaryFile = ApiClient.getInstance(context).delRequestNotaryFile(AppContext.getUserId(context.getApplicationContext()),list.get(position).getApplyInfoId());
											msg.what = 200;
											msg.arg1 = position;
											msg.obj = delRequestNotaryFile;
										} catch (AppException e) {
											e.printStackTrace();
											msg.what = -1;
											msg.obj = e
													.getMsgText(context);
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

		// Shows position + 1, so the first row reads "1" rather than any id.
		holder.tvPackId.setText(position+1+"");
		holder.tvFileName.setText(list.get(position).getFileName());
		
		// An empty comment, as StringUtils.isEmpty judges it, clears the text so a recycled row
		// does not keep an earlier reason.
		if(StringUtils.isEmpty(list.get(position).getComment()))
			holder.tvComment.setText("");
		else
			holder.tvComment.setText("驳回理由："+list.get(position).getComment());
		
		// Only status "0" on the parent record shows the cancel bar; any other value hides it.
		if(requestNotaryRecordBean.getStatus().equals("0"))
			holder.llExecute1.setVisibility(View.VISIBLE);
		else
			holder.llExecute1.setVisibility(View.GONE);
		
		return view;
	}

	private void resetViewHolder(ViewHolder holder){
		holder.llExecute1.setVisibility(View.GONE);
	}
	
	static class ViewHolder {
		TextView tvPackId;
		TextView tvFileName;
		TextView tvComment;
		
		Button btnCancil;
		Button btnReapply;
		
		LinearLayout llExecute1; //"未处理" 状态执行操作
	}
	
}
