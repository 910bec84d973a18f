/*
 * Live camera preview surface that opens the device camera on a background thread when the surface
 * is created, starts the preview and takes pictures whose bytes go to an OnCameraStatusListener.
 * The SurfaceHolder callbacks drive the lifecycle: surfaceCreated opens and attaches the camera,
 * surfaceChanged and the opening thread call startCameraPreview, and surfaceDestroyed releases the
 * camera. The isCameraReleased and isCameraOpening flags, together with synchronization on this
 * view, stop a preview from starting on a camera that is still opening or already released. A
 * flash setting kept as a string is applied each time takePicture runs.
 */
package com.renvatia.lanvedor.ui.components;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renvatia.lanvedor.fycz.ui.activities.BaseActivity;
import com.renvatia.lanvedor.utils.DebugLog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback{


    /** 日志TAG */
	private static final String TAG = "CameraPreview";
    
    private SurfaceHolder holder;
    private Camera camera;
    private BaseActivity baseActivity;
    private Context mContext;
    private String flashMode ;
    
    /**
     * 获取相机
     * 
     * @return 相机
     */
    public Camera getCamera() {
        return camera;
    }
    
    /** 摄像头状态监听器 */
    private OnCameraStatusListener listener;
    
    public static final int WIDTH = 480;
    public static final int HEIGHT = 320; 
    
    
    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        DebugLog.d(TAG, "==CameraPreview==");
        mContext = context;
        // The hosting context must be a BaseActivity; any other context makes this cast throw.
        baseActivity = (BaseActivity) mContext;
        holder = this.getHolder();
        holder.addCallback(this);
        // Older Android versions need push buffers before a camera can draw its preview into the
        // surface.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);        
    }
    
    public String getFlashMode(){
    	return flashMode ;
    }
    
    /**
     * 拍照后相机停止预览时，将被调用的回调函数
     */
    private PictureCallback pictureCallback = new PictureCallback() {
        
        public void onPictureTaken(byte[] data, Camera camera) {
        	
            // The preview stays stopped after a shot; the listener is the only place that receives
            // the picture data.
            camera.stopPreview();
            DebugLog.e(TAG, "stopPreview??");
            if (listener != null) {
                listener.onCameraStopped(data);
            }
        }
    };
    
    public void surfaceCreated(final SurfaceHolder holder) {
        DebugLog.d(TAG, "==surfaceCreated==");
        isCameraReleased = false;
        // Opening runs on a separate thread so the UI thread is not held while Camera.open blocks.
        new Thread(){
        	@Override
        	public void run() {
        		super.run();
                    DebugLog.d(TAG, "开启相机中。。。。");
                try {
                    // While this is true, startCameraPreview does nothing, so a surfaceChanged
                    // that arrives during opening is skipped and the thread starts the preview
                    // itself.
                    isCameraOpening = true;
                    DebugLog.d(TAG, "111111111");
	                Camera opened = Camera.open();
	                // Shares the lock with surfaceDestroyed, so a camera is either released here
	                // or stored where surfaceDestroyed will release it.
	                synchronized (CameraPreview.this) {
	                    // The surface was destroyed while opening, so nothing would release it later.
	                    if (isCameraReleased) {
	                        opened.release();
	                        isCameraOpening = false;
	                        return;
	                    }
	                    camera = opened;
	                }
	                camera.reconnect();
	                DebugLog.d(TAG, "22222222222");
	                try{
	                	DebugLog.d(TAG, "3333333333");
	                    camera.setPreviewDisplay(holder);
	                    // Cleared before the call below, because startCameraPreview refuses to run
	                    // while opening is still flagged.
	                    isCameraOpening = false;
	                    // Zero sizes skip the picture-format and preview-size step and only set
	                    // orientation and start the preview.
	                    startCameraPreview(0, 0, 0);
	                    DebugLog.d(TAG, "44444444");
	                }
	                catch (IOException exception){
	                    DebugLog.d(TAG, "55555555555");
	                    exception.printStackTrace();
	                    camera.release();
	                    camera = null;
	                }
				} catch (Exception e) {
                    DebugLog.d(TAG, "6666666666666");
                    e.printStackTrace();
                    DebugLog.e(TAG, "没有访问相机的权限");
                    
				}
                // Cleared on every path that reaches this point; the early return above clears the
                // flag itself.
                isCameraOpening = false;
        		
        	}
        }.start();
    }

    /** 相机是否已经释放了 */
    private boolean isCameraReleased = false;
    
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLog.d(TAG, "==surfaceDestroyed==");
        synchronized (this) {
            // Set before release so that a later surfaceChanged does not call methods on a
            // released camera, and so that a camera still being opened gets released.
            isCameraReleased = true;
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DebugLog.d(TAG, "==surfaceChanged==");
        startCameraPreview(format, width, height);
    }
    
    protected boolean isCameraOpening = false;

    protected void startCameraPreview(int format, int width, int height) {
        // A preview is started only on a camera that is attached, fully opened and not released.
        if (camera != null && !isCameraOpening && !isCameraReleased) {
            Camera.Parameters parameters = camera.getParameters();
            DebugLog.e(TAG, "parameters.getFocusMode()=="+parameters.getFocusMode());
            
            
            // 设置相机竖着拍摄
            if( Integer.parseInt( Build.VERSION.SDK ) >= 8 ) {
            	setDisplayOrientation(camera, 90);
            }else{
                if (this.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT) {
                    parameters.set("orientation", "portrait");
                    parameters.set("rotation", 90);
                }
                if (this.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE){
                    parameters.set("orientation", "landscape");
                    parameters.set("rotation", 90);
                }
            }
                

            if (width > 0 && height > 0){
                parameters.setPictureFormat(ImageFormat.JPEG);
                List<Size> sizes = parameters.getSupportedPreviewSizes();
                getOptimalPreviewSize(sizes, width, height);
            }
            // Parameters are applied before startPreview so the orientation takes effect for this
            // preview.
            camera.setParameters(parameters);
            camera.startPreview();
        }
    }
    
    protected void setDisplayOrientation(Camera camera, int angle){
        Method downPolymorphic;
        try
        {
            // Looked up by reflection so the call still runs on platforms where the method is
            // absent; any failure is swallowed and the default orientation stays.
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });
            if (downPolymorphic != null)
                downPolymorphic.invoke(camera, new Object[] { angle });
        }
        catch (Exception e1)
        {
        }
    }
    
    /**
     * Picks the size whose height is closest to h among sizes within 0.2 of the w/h aspect ratio,
     * and falls back to the closest height overall if none match. For example, with w=800 and
     * h=480 the target ratio is 1.667: 640x480 (1.333) is skipped, 800x480 matches exactly and
     * wins. A null list gives null.
     */
    private Size getOptimalPreviewSize(List<Size> sizes, int w, int h){
        final double ASPECT_TOLERANCE = 0.2;
        double targetRatio = (double) w / h;
        if (sizes == null) return null;

        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Try to find an size match aspect ratio and size
        for (Size size : sizes){
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }
        //Cannot find the one match the aspect ratio, ignor the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }
    
	public void takePicture() {
		DebugLog.e(TAG, "==takePicture==");
    	Camera camera = this.camera;
    	try {
	        if (camera != null) {
	            Parameters parameters = this.camera.getParameters();
	            // flashMode starts as null, so until openFlashMonde is called every shot is taken
	            // with flash off.
	            if(flashMode == Parameters.FLASH_MODE_ON){
	            	 parameters.setFlashMode(Parameters.FLASH_MODE_ON);
	            }else{
	            	 parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
	            }
	            
	            this.camera.setParameters(parameters);
				// Only the final picture callback is supplied; the shutter and raw callbacks are
				// null.
				this.camera.takePicture(null, null, pictureCallback);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 打开关闭闪光灯
     */
    public void openFlashMonde(){
    	
    	// Toggles between the strings on and off: the first call on a null value gives on, the
    	// next gives off, and so on.
    	if(flashMode == Parameters.FLASH_MODE_ON){
    		flashMode = "off";
    	}else{
    		flashMode = "on";
    	}
    	
    	DebugLog.d("----openFlashMonde");
    }
    
    /**
     * Holds a single listener, replacing any earlier one; with null, picture data is dropped after
     * the preview stops.
     */
    public void setOnCameraStatusListener(OnCameraStatusListener listener) {
        this.listener = listener;
    }
    
    public interface OnCameraStatusListener {
        /**
         * 相机停止时调用
         */
        public void onCameraStopped(byte[] datas);
        
        /**
         * 自动对焦结束后调用
         */
        public void onAutoFocus(boolean success);
    }
}
