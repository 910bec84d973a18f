/*
 * Handles the download-finished broadcast by decrypting the downloaded file in place on a
 * background thread. The plain output goes to a .tmp sibling, which is then renamed over the
 * original.
 */
package com.renvatia.lanvedor.fycz.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvatia.lanvedor.app.AppContext;
import com.renvatia.lanvedor.fycz.service.upload.UploadService1;
import com.renvatia.lanvedor.utils.AESHelper;

import java.io.File;

import org.lanvedor.niggdownload.utils.NiggFileUtils;

public class DownLoadBroadCast extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		final String localPath = intent.getStringExtra("localPath");
		System.out.println("DownLoadBroadCast final String localPath" + localPath);
		final String iid = intent.getStringExtra("iid");
		if (action.equals(UploadService1.DOWNOVER)) {

			new Thread() {
				@Override
				public void run() {
					super.run();
					if (localPath != null && !localPath.equals("")) {
						String local_path = localPath + ".tmp";
						File f = new File(local_path);
						File file1 = new File(localPath);
						if (file1 != null) {
							// The key joins the stored secret key, the user id, the iid extra and
							// the lower-cased extension in that order; a missing iid adds the text
							// null.
							String password = AppContext.getSecretKey(context) + AppContext.getUserId(context) + iid + NiggFileUtils.
							getExtension(localPath).toLowerCase();

							// 解密
							try {
								AESHelper.decryptFile(password, file1.getPath(),
										file1.getPath() + ".tmp");
								System.out.println(file1.getPath() + ".tmp");
								// Reached only when decryption did not throw, so the encrypted
								// file is replaced only by a finished decrypted copy.
								f.renameTo(file1);
							} catch (Exception e) {
								e.printStackTrace();
							}
							System.out.println("DownLoadBroadCast f" + f.getName() + "........" +
								f.getAbsolutePath());
							// After a successful rename the temp path no longer exists, so this
							// only removes a temp file left by a failed decrypt or rename.
							f.delete();
						}
					}
				}
			}.start();
		}
	}
}
