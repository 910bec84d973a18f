/*
 * A RelativeLayout that shows an hh:mm:ss elapsed-time count. startTimer posts the runnable once,
 * guarded by isRunning. Each time the runnable runs, it adds a second, carries into minutes and
 * hours, updates the three text views and reposts itself one second later until stopTimer removes
 * it.
 */
package com.renvatia.lanvedor.ui.components.recorder;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatia.lanvedor.fycz.R;

public class Timer extends RelativeLayout{
	
	private Handler handler = new Handler();
	TextView tvHour, tvMinute, tvSecond;
	int hour = 0, minute = 0, second = 0;
	boolean isTimer = false;
	boolean isRunning = false; // true while the timer is running
	boolean isPause = false;
	
	Runnable r = new Runnable() {
		@Override
		public void run() {
			second++;
			// Carry example: second 59 becomes 60, resets to 0 and minute goes up by one; minute
			// 60 does the same for hour.
			if (second == 60) {
				second = 0;
				minute++;
			}
			tvSecond.setText(formatTime(second));
			if(minute == 60){
				minute = 0;
				hour++;
			}
			tvMinute.setText(formatTime(minute));
			tvHour.setText(formatTime(hour));
			handler.postDelayed(this, 1000);
		}
	};
	
	
	public Timer(Context context , AttributeSet attrs) {
		super(context, attrs);
		
		View view=View.inflate(context, R.layout.activity_timer, this);
		
		tvHour = ((TextView) view.findViewById(R.id.tv_hour));
		tvMinute= ((TextView) view.findViewById(R.id.tv_minute));
		tvSecond = ((TextView) view.findViewById(R.id.tv_second));
		
		reset();
		
	}

	public Timer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public Timer(Context context) {
		super(context);
	}
	
	/**
	 * post runs the first tick without delay, so the display reads 00:00:01 immediately after
	 * starting.
	 */
	public void startTimer(){
		if (!isRunning) {
			handler.post(r);
			isRunning = true;
		}
	}
	
	public void stopTimer(){
		isTimer = false;
		isRunning = false;
		handler.removeCallbacks(r);
	}
	
	/**
	 * Pads single digits only, e.g. 7 becomes "07" and 123 stays "123".
	 */
	private String formatTime(int num){
		String n = String.valueOf(num);
		if(n.length() == 1){
			n = "0" + n;
		}
		
		return n;
	}
	
	/**
	 * Does not remove the callback, so a running timer keeps counting from zero.
	 */
	public void reset(){
		tvMinute.setText("00");
		tvHour.setText("00");
		tvSecond.setText("00");
		hour = 0;
		minute = 0;
		second = 0;
	}
	
	/**
	 * The hour part is empty when zero, e.g. 5 minutes 3 seconds gives ":05:03", while 1 hour
	 * gives "01:05:03".
	 */
	public String getTime(){
		String h = "", m = "", s = "";
		if(hour > 0){
			h = formatTime(hour);
		}
		if(minute > 0){
			m = formatTime(minute);
		}else{
			m = "00";
		}
		if(second > 0){
			s = formatTime(second);
		}else{
			s = "00";
		}
		return h+":"+m+":"+s;
	}

}
