/*
 * Shows either a static image or two images that flip about the X axis in turn, and plays a
 * shrink-and-restore press effect on whichever image is visible. setStatus picks the mode, and
 * ROTATE starts a loop of four chained ObjectAnimators that runs until stopRotate raises a flag.
 * Touches post messages to the Handler: 1 asks to shrink, 2 to restore, and 3 applies one scaling
 * step. isReduce and isRecover are shared by touch handling and the Handler so each pass waits for
 * the other, and the listener hears of a press only when its restore pass ends.
 */
package com.renvatia.lanvedor.ui.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvatia.lanvedor.fycz.R;

@SuppressLint("NewApi")
public class MenuLayoutView extends FrameLayout{
	/** 普通状态变量 */
	public static final int NORMAL = 0;
	/** 旋转状态变量 */
	public static final int ROTATE = 1;

	/** 滚动动画总时长 */
	private static final long DURATION = 500;
	/**连续点击时间间隔*/
	private static final long ROTATE_INTERVAL_TIME = 2000;
	/** 前景布局 */
	private RelativeLayout rlRotate;
	/** 正常状态imageView */
	private ImageView ivNormal;
	/** 前景layout布局的第一帧 */
	private ImageView image1;
	/** 前景layout布局的第二帧 */
	private ImageView image2;
	/**是否停止旋转*/
	private boolean isStopRotate = false; 
	/** 标识是否正在旋转 */
	private boolean isRotating = false;
	/** 标识是否是正面对着你 */
	private boolean isFront = true;
	/**是否缩小**/
	private boolean isReduce = false;
	/**是否复原**/
	private boolean isRecover = false;
	/**图片被压缩的比例**/
	private float minScal = 0.9f;
	/** 当前状态变量 */
	private int currentStatus;
	/** 监听器 */
	private OnAnimationListener listener;
	/**标示当前是否有一个动画正在进行**/
	private boolean isClicking = false;

	/**
	 * layout的监听器
	 */
	public interface OnAnimationListener {
		/**
		 * 当动画完成时回调
		 * 
		 * @param status
		 *            回调状态标识。
		 */
		void onAnimationStop(int status);
	}

	/***
	 * 上次按下的时间
	 */
	private long proTime;
	/**
	 * 是否按下
	 */
	private boolean isDowned;

	// 最大的宽度
	private int vWidth, vHeight;
	/**前景布局第一帧长宽**/
	private int image1Width, image1Height;
	/**前景布局第二帧长宽**/
	private int image2Width, image2Height;
	/**正常状态布局长宽**/
	private int ivNormalWidth,ivNormalHeight;
	/*
	 * 处理图片放大和恢复大小
	 */
	Handler handler = new Handler() {
		// s and count persist across messages: s holds the per-step factor set by message 1 or 2,
		// and count holds the steps taken in the current pass.
		float s = 0; // 图片每次放大的比例
		int count = 0; // 动画时间内图片放大的次数
		Matrix matrix = new Matrix();
		@Override
		public void handleMessage(Message msg) {
			// Each message starts from the current matrix of the visible image, so each step of
			// message 3 builds on what the previous step set.
			if (currentStatus== NORMAL ) {
				matrix.set(ivNormal.getImageMatrix());
			} else {
				if (isFront) {
					matrix.set(image1.getImageMatrix());
				} else {
					matrix.set(image2.getImageMatrix());
				}
			}
			final View view = (View) msg.obj;
			super.handleMessage(msg);
			if (msg.what == 1) { // 缩放
				// While a restore pass runs, message 1 reposts itself and keeps retrying until
				// that pass clears isRecover.
				if (isRecover) { // 正在复原，等待复原结束
					Log.i("TAG", "isRecover=11111=1>>>" + isRecover);
					sendMessage1(1);
				} else { // 开始缩小
					count = 0;
					// Fourth root of minScal; with 0.9, each step multiplies the scale by about
					// 0.974.
					s = (float) Math.sqrt(Math.sqrt(minScal)); // Math.sqrt()开四次方

					Log.i("TAG", "isRecover=11111=2>>>" + isRecover);
					sendMessage1(3);
				}
			} else if (msg.what == 2) {
				// isReduce is set on touch down and cleared only when a scaling pass ends, so a
				// restore request keeps reposting until the shrink pass is over.
				if (isReduce) { // 缩小
					Log.i("TAG", "isRecover=222222=1>>>" + isRecover);
					sendMessage1(2); // 缩小未结束，等待后再复原
				} else {
					isRecover = true;
					count = 0;
					// Reciprocal of the shrink factor, about 1.027 per step for 0.9; both passes
					// take the same number of steps, so a restore undoes a shrink.
					s = (float) Math.sqrt(Math.sqrt(1 / minScal));
					Log.i("TAG", "isRecover=222222=2>>>" + isRecover);
					sendMessage1(3); // 发动画参数
				}
			} else if (msg.what == 3) {
				doScale(s, matrix);
				// count runs 0, 1, 2, 3, 4 across the repeats: steps at 0 to 3 repost, and the
				// step at 4 ends the pass, so each pass applies five scale steps.
				if (count < 4) { // 继续缩放
					Log.i("TAG", "isRecover3333333=1>>>" + isRecover);
					sendMessage1(3);
				} else { // 结束，恢复isRecover=false
					Log.i("TAG", "isRecover3333333=2>>>" + isRecover);
					// Only the end of a restore pass reports to the listener, so setListener must
					// have been called before the first press completes.
					if (isRecover) {
						//完成了复原
						Log.i("TAG", "isRecover==>>>" + isRecover);
						isClicking = false;
						listener.onAnimationStop(currentStatus);
					}
					isReduce = false;
					isRecover = false;
					count = 0;
				}
				count += 1;
			} else {
				Log.i("TAG", "ACTION_UP====99993333==>>>" + currentStatus);
			}
		}
	};

	/**
	 * 构造方法，在view中引用此layout时会调用，在此进行初始化并添加相应布局文件
	 * 
	 * @param context
	 * @param attrs
	 */
	public MenuLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.i("TAG","count=======>>>>>"+getChildCount());
		// Inflating with this as root attaches the layout as children; the other two constructors
		// inflate the same layout as well.
		View view = View.inflate(context, R.layout.activity_rotate_view, this);
		
		ivNormal = (ImageView) view.findViewById(R.id.ivNormal);
		rlRotate = (RelativeLayout) view.findViewById(R.id.rlRotate);
		image1 = (ImageView) view.findViewById(R.id.ivImage1);
		image2 = (ImageView) view.findViewById(R.id.ivImage2);
		
		Log.i("TAG", "image1Width=======>>>>>"+image1Width);
		Log.i("TAG", "image1Width=======>>>>>"+image1.getMeasuredWidth());
		Log.i("TAG", "image1Height=======>>>>>"+image1Height);
	
	}

	public MenuLayoutView(Context context) {
		this(context, null);
	}

	public MenuLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View view = View.inflate(context, R.layout.activity_rotate_view, this);
		ivNormal = (ImageView) view.findViewById(R.id.ivNormal);
		rlRotate = (RelativeLayout) view.findViewById(R.id.rlRotate);
		image1 = (ImageView) view.findViewById(R.id.ivImage1);
		image2 = (ImageView) view.findViewById(R.id.ivImage2);
	}

	/**
	 * 获取监听器
	 * 
	 * @return 动画监听器。
	 */
	public OnAnimationListener getListener() {
		return listener;
	}

	/**
	 * 为此布局注册动画监听器。
	 * 
	 * @param listener
	 *            动画监听器。
	 */
	public void setListener(OnAnimationListener listener) {
		this.listener = listener;
	}

	
	/**
	 * Saves each child's measured size minus this layout's padding for use as scale pivots; they
	 * are read before super.onMeasure, so they hold the sizes from the previous measure pass.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		image1Width = image1.getMeasuredWidth() - getPaddingLeft()
				- getPaddingRight();
		image2Width = image2.getMeasuredWidth() - getPaddingLeft()
				- getPaddingRight();
		image1Height = image1.getMeasuredHeight() - getPaddingTop()
				- getPaddingBottom();
		image2Height = image2.getMeasuredHeight() - getPaddingTop()
				- getPaddingBottom();
		
		ivNormalWidth = ivNormal.getMeasuredWidth()- getPaddingLeft()
				- getPaddingRight();
		ivNormalHeight = ivNormal.getMeasuredHeight() - getPaddingTop()
				- getPaddingBottom();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}



	/**
	 * 停止旋转
	 */
	public void stopRotate() {
		// The stop is deferred: the flag is read when the current face finishes turning in, up to
		// 500 ms later.
		if (isRotating)
			isStopRotate = true;
	}
	/**
	 * 开始旋转
	 */
	public void startRotate(){
		if (!isRotating) {
			isStopRotate = false;
			isRotating = true;
			rotate(image1, image2);
		}
	}

	/**
	 * 启动动画，通过改变状态来设置布局的显示
	 * @param status
	 */
	public void setStatus(int status) {
		// Values other than NORMAL and ROTATE are ignored. NORMAL only hides the rotating layout
		// and does not stop a running flip.
		switch (status) {
		case NORMAL:
			currentStatus = NORMAL;
			ivNormal.setVisibility(View.VISIBLE);
			rlRotate.setVisibility(View.GONE);
			break;
		case ROTATE:
			currentStatus = ROTATE;
			ivNormal.setVisibility(View.GONE);
			rlRotate.setVisibility(View.VISIBLE);
			startRotate(); //开始旋转
			break;
		}
	}

	/**
	 * 对两个ImageView进行垂直翻转实现图片的旋转
	 * 
	 * @param image1
	 *            前图片
	 * @param image2
	 *            翻转时是后图片
	 */
	private void rotate(final ImageView image1, final ImageView image2) {
		// Each half turn takes DURATION: one image goes from flat to edge-on (0 to 90 degrees) and
		// is hidden, then the other comes in from -90 to 0, so a full cycle through both images
		// takes 2000 ms.
		final ObjectAnimator visToInvis = ObjectAnimator.ofFloat(image1,
				"rotationX", 0f, 90f);
		final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(image2,
				"rotationX", -90f, 0f);
		final ObjectAnimator visToInvis1 = ObjectAnimator
				.ofFloat(image2, "rotationX", 0f, 90f);
		final ObjectAnimator invisToVis1 = ObjectAnimator.ofFloat(image1,
				"rotationX", -90f, 0f);
		visToInvis.setDuration(DURATION);
		invisToVis.setDuration(DURATION);
		visToInvis1.setDuration(DURATION);
		invisToVis1.setDuration(DURATION);
		visToInvis.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator anim) {
				image1.setVisibility(View.GONE);
				image2.setVisibility(View.VISIBLE);
				invisToVis.start();
			}
		});

		invisToVis.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator anim) {
				// The back face is now showing; a pending stop ends the loop here and starts the
				// shrink pass instead of the next half turn.
				isFront = false;
				if (!isStopRotate) { // 正常转
					visToInvis1.start();
				} else { // 停止旋转
					if (isRotating) { // 正在旋转，停止旋转
						isRotating = false;
						/*
						 * 做动画处理
						 */
						sendMessage1(1);
					}
				}
			}
		});

		visToInvis1.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator anim) {
				image2.setVisibility(View.GONE);
				image1.setVisibility(View.VISIBLE);
				invisToVis1.start();
			}
		});

		invisToVis1.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator anim) {
				isFront = true;
				if (!isStopRotate) {
					visToInvis.start();
				} else {
					if (isRotating) { // 正在旋转，停止旋转
						isRotating = false;
						sendMessage1(1);

					}
				}
			}
		});
		// Resumes from whichever face was showing when the last loop stopped.
		if (isFront) {
			visToInvis.start();
		} else {
			visToInvis1.start();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {// 处理触摸事件
		// Returning true for every event claims the whole gesture, so ACTION_UP and ACTION_CANCEL
		// reach this view.
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.i("TAG", "ACTION_DOWN======>>>" + currentStatus);
			long currentTime = System.currentTimeMillis();
			// A down within 1000 ms of the last accepted one is ignored; isDowned then stays
			// unset, so its up or cancel is ignored too.
			if (currentTime - proTime > 1000) { // 满足区分点击事件
				proTime = currentTime;
				isReduce = true;
				// While flipping, the shrink is not posted here; the animator that ends the
				// current half turn posts message 1 once the stop takes effect.
				if (isRotating) {
					stopRotate();
				} else {
					sendMessage1(1);
				}
				isDowned = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.i("TAG", "ACTION_UP======>>>" + currentStatus);
			if (isDowned) {
				isDowned = false;
				sendMessage1(2);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.i("TAG", "ACTION_CANCEL======>>>");
			if (isDowned) {
				sendMessage1(2);
				isDowned = false;
			}

			break;
		}
		return true;
	}

	/**
	 * 图片放大比例
	 * 
	 * @param size
	 *            比例系数
	 */
	private void doScale(float size, Matrix matrix) {
		// Scales about the centre of the visible image, using the sizes saved in onMeasure as the
		// pivot: ivNormal in NORMAL state, otherwise image1 or image2 according to isFront.
		if (currentStatus == NORMAL) {
			matrix.postScale(size, size, ivNormalWidth * 0.5F,
					ivNormalHeight * 0.5f);
			Log.i("TAG", "========ivNormal======");
			ivNormal.setImageMatrix(matrix);

		} else {
			if (isFront) {
				matrix.postScale(size, size, image1Width * 0.5F, image1Height * 0.5f);
				Log.i("TAG", "========image1======");
				image1.setImageMatrix(matrix);
			} else {
				matrix.postScale(size, size, image2Width * 0.5F, image2Height * 0.5f);
				Log.i("TAG", "========image2======");
				image2.setImageMatrix(matrix);
			}
		}

	}


	/**
	 * Handler发送消息
	 * 
	 * @param what
	 *            消息代码
	 */
	public void sendMessage1(int what) {
		// Every message carries this view in obj; obtainMessage reuses pooled Message objects.
		Message msg = handler.obtainMessage(what);
		msg.obj = this;
		handler.sendMessage(msg);
	}
	//判断是否在旋转
	public boolean isRotating() {
		return isRotating;
	}
	
	
}
