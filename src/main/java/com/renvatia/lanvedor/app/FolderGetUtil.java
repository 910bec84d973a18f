package com.renvatia.lanvedor.app;

import android.content.Context;
import android.os.Handler;

import com.renvatia.lanvedor.db.RootFoldersDB;
import com.renvatia.lanvedor.exception.AppException;
import com.renvatia.lanvedor.model.bean.FoldersAndFilesRoot;
import com.renvatia.lanvedor.sync.EvidenceRootListSyncTask;
import com.renvatia.lanvedor.sync.EvidenceRootListSyncTaskBean;
import com.renvatia.lanvedor.sync.ISyncListener;
import com.renvatia.lanvedor.sync.SyncTaskBackInfo;
import com.renvatia.lanvedor.sync.SyncTaskInfo;

import java.util.List;

/**
 * 获取云端证据根文件夹：从服务器刷新后存入本地库（root_folders），
 * 结果通过Handler发出：what 0 + List<FoldersAndFilesRoot>（网络失败时取本地库），都没有时 what 1
 */
public class FolderGetUtil {

	private static FolderGetUtil instance;

	private FolderGetUtil() {
	}

	public static FolderGetUtil getInstance() {
		if (instance == null) {
			instance = new FolderGetUtil();
		}
		return instance;
	}

	public void getFolders(final Context context, final Handler handler) {
		final String userId = AppContext.getUserId(context);
		EvidenceRootListSyncTaskBean bean = new EvidenceRootListSyncTaskBean();
		bean.setUserID(userId);
		SyncTaskInfo taskInfo = new SyncTaskInfo(null);
		taskInfo.setData(bean);
		new EvidenceRootListSyncTask(context, new ISyncListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSyncEnd(SyncTaskBackInfo result) {
				RootFoldersDB rootFoldersDB = RootFoldersDB.getInstance(context);
				List<FoldersAndFilesRoot> list = null;
				if (result.getResult() == null && result.getData() != null) {
					list = (List<FoldersAndFilesRoot>) result.getData();
					// 用服务器的根文件夹替换本地保存的
					rootFoldersDB.deleteById("-1", userId);
					rootFoldersDB.addFolders(list, null, userId);
				} else {
					if (result.getResult() instanceof AppException) {
						((AppException) result.getResult()).makeToast(context);
					}
					// 网络失败时使用本地保存的根文件夹
					list = rootFoldersDB.getRootFolders(userId);
				}
				if (handler == null) {
					return;
				}
				if (list != null && (result.getResult() == null || !list.isEmpty())) {
					handler.obtainMessage(0, list).sendToTarget();
				} else {
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onSyncCancelled() {
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onSyncProgress(int mod, int index, int count) {
			}
		}).execute(taskInfo);
	}
}
