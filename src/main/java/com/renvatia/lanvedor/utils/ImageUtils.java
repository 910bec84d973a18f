/*
 * Static helpers that turn image files into Bitmaps and back. Two readers decode a whole file,
 * either from app-private storage or from a path, and a writer compresses a Bitmap to JPEG in the
 * cache folder. One method downloads a URL into a fixed folder on external storage and returns the
 * local path, and sancelImages re-decodes a file at a size-based sample rate and writes the result
 * as a new timestamp-named file. The methods share no state and can be called in any order.
 */
package com.renvatia.lanvedor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.renvatia.lanvedor.app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("NewApi")
public class ImageUtils {

	/**
	 * 
	 * 从应用私有文件读取图片
	 * 
	 * @param context
	 * @param imageName
	 * @return
	 */
	public static Bitmap getBitmap(Context context, String imageName) {
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			// Opens the name inside the app's private files directory; a missing file or an
			// OutOfMemoryError is printed and leaves bitmap null, as does data that BitmapFactory
			// cannot decode.
			fis = context.openFileInput(imageName);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
		} finally {
			// Closing in finally releases the stream whether decoding succeeded or failed.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	/**
	 * Same flow as getBitmap, but imagePath is opened as an ordinary file path rather than a name
	 * in private storage; the result is null when the file is missing, undecodable or too large to
	 * allocate.
	 */
	public static Bitmap getBitmapFromSDCard(Context context, String imagePath) {
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(imagePath);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	/**
	 * 
	 * 保存图片到缓存目录
	 * 
	 * @param context
	 * @param imageName
	 * @param bitmap
	 */
	public static void saveBitmap(Context context, String imageName, Bitmap bitmap) {
		// Quality 100 is the highest JPEG quality that compress accepts.
		saveBitmap(context, imageName, bitmap, 100);
	}

	public static void saveBitmap(Context context, String imageName, Bitmap bitmap, int quality) {
		// A null bitmap makes the call do nothing.
		if (bitmap != null) {
			try {
				// The file is named exactly imageName inside the folder from
				// IOUtils.getCacheFolder(); an existing file of that name is overwritten because
				// FileOutputStream truncates it.
				File f = new File(IOUtils.getCacheFolder().getPath() + "/" + imageName);
				if (!f.exists()) {
					f.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(f);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Encodes straight into the file stream as JPEG whatever extension imageName
				// carries; quality runs from 0 to 100.
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
				byte[] bitmapdata = baos.toByteArray();
				fos.write(bitmapdata);
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getImagePath(Context context, String pathUrl) throws IOException {
		File file = null;
		// 判断数据卡是否存在
		String sdState = Environment.getExternalStorageState();
		// Only shows a toast (posted to the main thread, as this runs on a worker); execution
		// continues even when external storage is not mounted.
		if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
			Utils.ToastSign(context, "SD卡不存在，请插入SD卡");
		}

		// The folder is created on first use so the FileOutputStream below has a parent directory
		// to write into.
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fycz/share");
		if (!dir.exists()) {
			try {
				// 按照指定的路径创建文件夹
				dir.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String strName = "";
		if (pathUrl != null && pathUrl.length() != 0) {
			strName = pathUrl.substring(pathUrl.lastIndexOf("/") + 1);
		}

		// 创建一个file对象用于存储位图
		file = new File(dir, strName);
		if (!file.exists()) {

			// The request runs synchronously and blocks the calling thread until the response
			// arrives.
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpRequest = new HttpGet(pathUrl);

			HttpResponse httpResponse;

			httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					// 将图像写入SD卡
					FileOutputStream fOut = null;
					fOut = new FileOutputStream(file);
					// writeTo copies the whole response body into the file; only a 200 response
					// with an entity reaches here.
					entity.writeTo(fOut);
					try {
						fOut.close();
					} catch (Exception e) {
					}
				}
			}
		}

		return file.getAbsoluteFile().toString();

	}

	/**
	 * Re-encodes the image at pathName at reduced resolution and writes it under external storage
	 * plus AppContext.PHOTO_DIR, returning the new File. Returns null for an empty path and
	 * whenever any step fails, including an OutOfMemoryError or external storage not being
	 * mounted, since file then stays null and its use throws into the catch.
	 */
	public static File sancelImages(String pathName) {
		File file = null;
		if (StringUtil.isEmpty(pathName)) {
			return null;
		}
		InputStream is = null;
		FileOutputStream os = null;
		try {
			File f = new File(pathName);
			is = new FileInputStream(f);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(pathName, opts);

			if (is != null) {
				// The sample rate comes from the byte count available() reports for the freshly
				// opened file, not from its pixel size: a 4 MB file (4,194,304 bytes) falls in the
				// over-3-MB band and gets inSampleSize 8, 200 KB gets 2, and anything up to 128 KB
				// keeps 1.
				int isSize = is.available();
				if (isSize > 1024 * 1024 * 5) {
					opts.inSampleSize = 10;
				} else if (isSize > 1024 * 1024 * 3 && isSize <= 1024 * 1024 * 5) {
					opts.inSampleSize = 8;
				} else if (isSize > 1024 * 1024 && isSize <= 1024 * 1024 * 3) {
					opts.inSampleSize = 7;
				} else if (isSize <= 1024 * 1024 && isSize > 1024 * 512) {
					opts.inSampleSize = 5;

				} else if (isSize <= 1024 * 512 && isSize > 1024 * 256) {
					opts.inSampleSize = 3;
				} else if (isSize <= 1024 * 256 && isSize > 1024 * 128) {
					opts.inSampleSize = 2;
				} else {
					opts.inSampleSize = 1;
				}
			}
			// Must be cleared, otherwise the decode below would only fill in bounds and return no
			// bitmap.
			opts.inJustDecodeBounds = false;
			// Decodes from the same stream the size was read from, which nothing has consumed yet,
			// since the bounds pass used decodeFile on the path.
			Bitmap bm = BitmapFactory.decodeStream(is, null, opts);

			ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
			System.out.println("pathName::::" + pathName);
			String imageName = pathName.substring(pathName.lastIndexOf("/") + 1);
			// The text after the last dot picks the output format: photo.JPG gives endName JPG and
			// JPEG output, while a name with no dot leaves endName null and, like an unknown
			// extension, falls to PNG.
			String[] arr = imageName.split("\\.");
			String endName = null;
			if (arr.length >= 2) {
				endName = arr[arr.length - 1];
			}
			// The millisecond timestamp keeps successive outputs from sharing a name while the
			// original extension is kept.
			String picName = String.valueOf(System.currentTimeMillis()) + "." + endName;
			if ("PNG".equalsIgnoreCase(endName)) {
				bm.compress(Bitmap.CompressFormat.PNG, 100, mByteArrayOutputStream);
			} else if ("JPEG".equalsIgnoreCase(endName) || "JPG".equalsIgnoreCase(endName)) {
				bm.compress(Bitmap.CompressFormat.JPEG, 100, mByteArrayOutputStream);
			} else if ("WEBP".equalsIgnoreCase(endName)) {
				bm.compress(Bitmap.CompressFormat.WEBP, 100, mByteArrayOutputStream);
			} else {
				bm.compress(Bitmap.CompressFormat.PNG, 100, mByteArrayOutputStream);
			}
			String fileName = null;
			// 判断是否有SD卡
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + AppContext.PHOTO_DIR;
				File savedir = new File(fileName);
				if (!savedir.exists()) {
					savedir.mkdirs();
				}
			}

			if (!StringUtil.isEmpty(fileName)) {
				file = new File(fileName, picName);
			}
			System.out.println(file.getAbsolutePath());
			os = new FileOutputStream(file);
			os.write(mByteArrayOutputStream.toByteArray());
			System.out.println("xingbuxin:::" + file.getAbsolutePath());
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
			file = null;
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
}
