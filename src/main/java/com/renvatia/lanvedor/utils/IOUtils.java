/*
 * Builds a tree of application folders on external storage, creating each folder on demand, and
 * adds bitmap, delete and serialization helpers. Every folder getter calls its parent's getter
 * first, so a null from getApplicationFolder (storage not mounted or not writable) carries down to
 * every nested folder. Bitmaps can be read from a file, fetched over the network and saved as
 * JPEG, or fall back to the bundled icon; each of these returns null on failure except the avatar
 * helper. serializableObject and unSerializableObject convert between objects and byte arrays with
 * Java serialization and return null when it fails.
 */
package com.renvatia.lanvedor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.renvatia.lanvedor.fycz.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IOUtils {

    /**
     * Tag passed to DebugLog by the bitmap download and save helpers.
     */
    private static String TAG = "IOUtils";

    /**
     * Root folder name under the external storage directory; every other folder here sits beneath
     * it.
     */
    private static final String APPLICATION_FOLDER = "renvatia";

    private static final String DOWNLOAD_FOLDER = "downloads";

    /**
     * The media folder holds photo and voice subfolders; my_home reuses the same two names under a
     * different parent.
     */
    private static final String RECORD_MEDIA_FOLDER = "media";
    private static final String RECORD_MEDIA_PHOTO_FOLDER = "photo";
    private static final String RECORD_MEDIA_VOICE_FOLDER = "voice";

    private static final String MY_GUIDE_FOLDER = "my_guide";

    private static final String MY_HOME_FOLDER = "my_home";
    private static final String MY_HOME_PHOTO_FOLDER = "photo";
    private static final String MY_HOME_VOICE_FOLDER = "voice";

    private static final String CACHE_FOLDER = "cache";
    private static final String TEMP_FOLDER = "temp";

    private static final String BOOKMARKS_EXPORT_FOLDER = "bookmarks-exports";



    /**
     * Returns or creates the application folder
     *
     * @return The application folder
     */
    public static File getApplicationFolder() {
        // Only the MEDIA_MOUNTED state counts, so a read-only mount or missing card returns null.
        final boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        final File storageDir;
        final File applicationDir;

        if (sdCardExist) {
            storageDir = Environment.getExternalStorageDirectory();
            // Writability is checked on the storage root before anything is created under it.
            if (storageDir.canWrite()) {
                applicationDir = new File(storageDir, APPLICATION_FOLDER);
                if (!applicationDir.exists()) {
                    // A single-level mkdir is enough here because the storage root is known to
                    // exist.
                    applicationDir.mkdir();
                }
                return applicationDir;
            }
            // External storage can not be written
            return null;
        } else {
            // No external storage
            return null;
        }
    }

    /**
     * Returns or creates the download folder
     *
     * @return The download folder, or null
     */
    public static File getDownloadFolder() {
        File downloadFolder = null;
        // A null application folder is passed on as a null result without creating anything.
        final File applicationFolder = getApplicationFolder();
        if (applicationFolder != null) {
            downloadFolder = new File(applicationFolder, DOWNLOAD_FOLDER);
            if (!downloadFolder.exists()) {
                // mkdir (not mkdirs) works because getApplicationFolder has already created the
                // parent.
                downloadFolder.mkdir();
            }
        }
        return downloadFolder;
    }

    /**
     * Returns the bookmarks export folder
     *
     * @return The bookmarks export folder, or null
     */
    public static File getBookmarksExportFolder() {
        File exportFolder = null;
        final File applicationFolder = getApplicationFolder();
        if (applicationFolder != null) {
            exportFolder = new File(applicationFolder, BOOKMARKS_EXPORT_FOLDER);
            if (!exportFolder.exists()) {
                exportFolder.mkdir();
            }
        }
        return exportFolder;
    }

    /**
     * 返回或创建 记录-多媒体 文件夹
     *
     * @return 记录-多媒体 文件夹
     */
    public static File getRecordMediaFolder() {
        File mediaFolder = null;
        final File applicationFolder = getApplicationFolder();
        if (applicationFolder != null) {
            mediaFolder = new File(applicationFolder, RECORD_MEDIA_FOLDER);
            if (!mediaFolder.exists()) {
                mediaFolder.mkdir();
            }
        }
        return mediaFolder;
    }

    /**
     * 返回或创建 记录-多媒体-图片 文件夹
     *
     * @return 记录-多媒体-图片 文件夹
     */
    public static File getRecordMediaPhotoFolder() {
        File mediaFolder = null;
        // The parent comes from getRecordMediaFolder, so on empty storage one call creates
        // renvatia, then media, then photo.
        final File applicationFolder = getRecordMediaFolder();
        if (applicationFolder != null) {
            mediaFolder = new File(applicationFolder, RECORD_MEDIA_PHOTO_FOLDER);
            if (!mediaFolder.exists()) {
                mediaFolder.mkdir();
            }
        }
        return mediaFolder;
    }

    /**
     * 返回或创建 记录-多媒体-语音 文件夹
     *
     * @return 记录-多媒体-语音 文件夹
     */
    public static File getRecordMediaVoiceFolder() {
        File mediaFolder = null;
        // Same chain as the photo folder, ending in media/voice.
        final File applicationFolder = getRecordMediaFolder();
        if (applicationFolder != null) {
            mediaFolder = new File(applicationFolder, RECORD_MEDIA_VOICE_FOLDER);
            if (!mediaFolder.exists()) {
                mediaFolder.mkdir();
            }
        }
        return mediaFolder;
    }

    /**
     * 返回或创建 我的指南 文件夹
     *
     * @return 我的指南 文件夹
     */
    public static File getMyGuideFolder() {
        File mediaFolder = null;
        final File applicationFolder = getApplicationFolder();
        if (applicationFolder != null) {
            mediaFolder = new File(applicationFolder, MY_GUIDE_FOLDER);
            if (!mediaFolder.exists()) {
                mediaFolder.mkdir();
            }
        }
        return mediaFolder;
    }

    /**
     * 返回或创建 我的 文件夹
     *
     * @return 我的 文件夹
     */
    public static File getMyHomeFolder() {
        File mediaFolder = null;
        final File applicationFolder = getApplicationFolder();
        if (applicationFolder != null) {
            mediaFolder = new File(applicationFolder, MY_HOME_FOLDER);
            if (!mediaFolder.exists()) {
                mediaFolder.mkdir();
            }
        }
        return mediaFolder;
    }

    /**
     * 返回或创建 我的-图片 文件夹
     *
     * @return 我的-图片 文件夹
     */
    public static File getMyHomePhotoFolder() {
        File mediaFolder = null;
        // The parent comes from getMyHomeFolder, so the path ends in my_home/photo, separate from
        // media/photo.
        final File applicationFolder = getMyHomeFolder();
        if (applicationFolder != null) {
            mediaFolder = new File(applicationFolder, MY_HOME_PHOTO_FOLDER);
            if (!mediaFolder.exists()) {
                mediaFolder.mkdir();
            }
        }
        return mediaFolder;
    }

    /**
     * 返回或创建 我的-语音 文件夹
     *
     * @return 我的-语音 文件夹
     */
    public static File getMyHomeVoiceFolder() {
        File mediaFolder = null;
        // Ends in my_home/voice, created after my_home when missing.
        final File applicationFolder = getMyHomeFolder();
        if (applicationFolder != null) {
            mediaFolder = new File(applicationFolder, MY_HOME_VOICE_FOLDER);
            if (!mediaFolder.exists()) {
                mediaFolder.mkdir();
            }
        }
        return mediaFolder;
    }

    /**
     * 返回或创建 缓存（图片） 文件夹
     *
     * @return 缓存 文件夹
     */
    public static File getCacheFolder() {
        File mediaFolder = null;
        final File applicationFolder = getApplicationFolder();
        if (applicationFolder != null) {
            mediaFolder = new File(applicationFolder, CACHE_FOLDER);
            if (!mediaFolder.exists()) {
                mediaFolder.mkdir();
            }
        }
        return mediaFolder;
    }

    /**
     * 返回或创建 临时（图片） 文件夹
     *
     * @return 临时 文件夹
     */
    public static File getTempFolder() {
        File mediaFolder = null;
        final File applicationFolder = getApplicationFolder();
        if (applicationFolder != null) {
            mediaFolder = new File(applicationFolder, TEMP_FOLDER);
            if (!mediaFolder.exists()) {
                mediaFolder.mkdir();
            }
        }
        return mediaFolder;
    }

    /**
     * Returns the list of all file exported before in the bookmarks export
     * folder
     *
     * @return The list of all previously exported file names
     */
    public static List<String> getExportedBookmarksFileList() {
        // The list stays empty when the export folder is unavailable, and it is still sorted and
        // returned.
        final List<String> fileList = new ArrayList<String>();

        final File exportFolder = getBookmarksExportFolder();
        if (exportFolder != null) {
            final FileFilter fileFilter = new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // Keeps regular files whose path ends in ".xml" exactly, so "A.XML" or a
                    // directory named "x.xml" is left out.
                    return file.isFile() && file.getPath().endsWith(".xml");
                }
            };

            final File[] exportedFilesList = exportFolder.listFiles(fileFilter);

            for (final File file : exportedFilesList) {
                fileList.add(file.getName());
            }
        }

        // Reversed comparison gives descending order: "a.xml", "c.xml", "b.xml" becomes "c.xml",
        // "b.xml", "a.xml".
        Collections.sort(fileList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return rhs.compareTo(lhs);
            }
        });

        return fileList;
    }


    /**
     * 把文件转成bitmap
     *
     * @param fileName 文件路径
     * @return <返回为null 失败， 有值成功>
     */
    public static Bitmap getBitmapFromFilePath(String fileName) {

        FileInputStream fileInputStream = null;
        Bitmap bitmap = null;

        try {

            File file = new File(fileName);
            // A missing path, a directory or an unreadable file returns null before any stream is
            // opened.
            if (file.exists() && file.isFile() && file.canRead()) {
                fileInputStream = new FileInputStream(file);
            } else {
                return bitmap;
            }

            // An empty file reports 0 available bytes, so it returns null without decoding.
            if (null != fileInputStream && fileInputStream.available() > 0) {

                // decodeStream returns null when the bytes are not a decodable image.
                bitmap = BitmapFactory.decodeStream(fileInputStream);

            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        } finally {
            // The finally block closes the stream on every path, including the returns inside the
            // catch blocks.
            if (null != fileInputStream) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * 网络上获取 bitmap，并保存到硬盘
     *
     * @param filePath 文件路径
     * @param urlStr   地址
     * @return <获取到的 bitmap，失败为null>
     */
    public static Bitmap getBitmapFromUrl(Context context, String urlStr, String filePath) {

        Bitmap bitmap = null;
        //检验Url是否有效合法
        String checkUrl = UrlUtils.checkUrl(urlStr);
        DebugLog.d(TAG, checkUrl);

        NetUtils netUtils = NetUtils.getInstance(context);
        netUtils.openConnection(checkUrl);
        InputStream is = netUtils.getInStream();
        // The whole image is decoded from the connection's stream before netUtils.close() is
        // called.
        bitmap = BitmapFactory.decodeStream(is);
        netUtils.close();

        // The bitmap is returned whether or not saving succeeds; a null bitmap is simply not
        // saved.
        saveBmpToHardDisk(context, bitmap, filePath);

        return bitmap;
    }


    /**
     * 将bmp保存如硬盘
     *
     * @param photoUrl 图片在硬盘里面的地址
     */
    private static void saveBmpToHardDisk(Context context, Bitmap photoBmp, String photoUrl) {

        // A null bitmap is logged and nothing is written to disk.
        if (null == photoBmp) {
            DebugLog.d(TAG, "trying to savenull bitmap");
            return;
        } else {
            DebugLog.d(TAG, "---------toPath=" + photoUrl);
            File photoFile = null;
            FileOutputStream photoFos = null;
            try {
                photoFile = new File(photoUrl);
                DebugLog.d(TAG, "getParent()=" + photoFile.getParent());
                File fileParent = new File(photoFile.getParent());
                if (!fileParent.exists()) {
                    // mkdirs creates every missing level of the target's parent path, unlike the
                    // single-level mkdir used by the folder getters.
                    fileParent.mkdirs();
                }
                photoFos = new FileOutputStream(photoFile);
                // Always writes JPEG at quality 100, whatever extension photoUrl has.
                photoBmp.compress(Bitmap.CompressFormat.JPEG, 100, photoFos);
                photoFos.flush();
                photoFos.close();

                DebugLog.d(TAG, "Image saved tosd");

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * 没有就用默认的图片
     *
     * @param locFilePath 本地文件路径
     */
    public static Bitmap makeAuthorAvatar(Context context, String locFilePath) {

        Bitmap iconBitmap = null;

        // An empty path skips the file lookup and goes straight to the default icon.
        if (!locFilePath.equals("")) {
            iconBitmap = IOUtils.getBitmapFromFilePath(locFilePath);
        }

        // Falls back to R.drawable.icon when the file is missing, unreadable, empty or not an
        // image.
        if (null == iconBitmap) {
            iconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        }

        return iconBitmap;
    }

    /**
     * Acts only on a path that exists and is a directory; a plain file path or a missing path does
     * nothing.
     */
    public static void delFile(String filepath) throws IOException {
        File delf = new File(filepath);// 定义文件路径
        if (delf.exists() && delf.isDirectory()) {// 只处理存在的目录
            // An empty directory is deleted at once, with no loop.
            if (delf.listFiles().length == 0) {// 若目录下没有文件则直接删除
                delf.delete();
            } else {// 若有则把文件放进数组，并判断是否有下级目录
                File delFlie[] = delf.listFiles();
                // The count comes from a fresh listFiles call, separate from the array in delFlie.
                int i = delf.listFiles().length;
                for (int j = 0; j < i; j++) {
                    if (delFlie[j].isDirectory()) {
                        // A subdirectory is removed with its contents.
                        delFile(delFlie[j].getAbsolutePath());// 递归调用del方法并取得子目录路径
                    }
                    // For a subdirectory, the recursive call above has already deleted it, so this
                    // delete has nothing left to remove; for a file, it removes it.
                    delFlie[j].delete();// 删除文件
                }
                // The directory itself is deleted last because File.delete does not remove a
                // non-empty directory.
                delf.delete();
            }
        }
    }

    /**
     * Serializable object
     *
     * @return Bytes array
     */
    public static byte[] serializableObject(Object object) {
        // The object graph is written to an in-memory buffer, and the buffer's bytes are returned.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        byte[] rel = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // NotSerializableException is an IOException, so an object that is not Serializable
            // makes this method return null.
            objectOutputStream.writeObject(object);
            rel = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // streams are only closed when serialization fails
            if (null != objectOutputStream) {
                try {
                    objectOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (null != byteArrayOutputStream) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return rel;
    }

    /**
     * unSerializable object
     *
     * @param bytes Bytes array
     * @return Object
     */
    public static Object unSerializableObject(byte[] bytes) {
        // Returns null for bytes that are not a serialization stream (StreamCorruptedException),
        // for truncated data (IOException) and for a class missing at runtime
        // (ClassNotFoundException); callers must cast the result.
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        Object rel = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // Reads only the first object in the array, and any bytes after it are ignored.
            rel = objectInputStream.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally on success and on every caught failure.
            if (null != byteArrayInputStream) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != objectInputStream) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return rel;
    }

}
