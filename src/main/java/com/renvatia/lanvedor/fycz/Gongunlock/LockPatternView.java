package com.renvatia.lanvedor.fycz.Gongunlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3的手势密码盘: 手指依次连过的格子组成密码, 松开时回调整个密码.
 * 画错时可切换到Wrong显示(红色), 由页面稍后清除.
 */
public class LockPatternView extends View {

	/**
	 * 一个格子, row和column为0-2
	 */
	public static class Cell {
		private int row;
		private int column;

		private static Cell[][] sCells = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		static Cell of(int row, int column) {
			return sCells[row][column];
		}
	}

	/**
	 * 显示方式: 正常或画错
	 */
	public enum DisplayMode {
		Correct, Wrong
	}

	/**
	 * 绘制手势密码的各个阶段
	 */
	public interface OnPatternListener {
		/** 开始绘制 */
		void onPatternStart();

		/** 密码被清除 */
		void onPatternCleared();

		/** 连上了一个格子 */
		void onPatternCellAdded(List<Cell> pattern);

		/** 绘制完成(手指松开) */
		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener onPatternListener;
	private ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	/** 已连上的格子 */
	private boolean[][] patternDrawLookup = new boolean[3][3];
	private DisplayMode displayMode = DisplayMode.Correct;
	/** 手指是否正在绘制 */
	private boolean patternInProgress = false;
	private float inProgressX;
	private float inProgressY;
	private Paint paint = new Paint();

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	/**
	 * 清除已画的密码, 恢复正常显示
	 */
	public void clearPattern() {
		pattern.clear();
		patternDrawLookup = new boolean[3][3];
		displayMode = DisplayMode.Correct;
		patternInProgress = false;
		invalidate();
		if (onPatternListener != null) {
			onPatternListener.onPatternCleared();
		}
	}

	/**
	 * 画错的密码还在显示时清除它; 其间已开始的新绘制不受影响
	 */
	public void cleraWrongPattern() {
		if (displayMode == DisplayMode.Wrong) {
			clearPattern();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 密码盘是正方形
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (size == 0) {
			size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		}
		setMeasuredDimension(size, size);
	}

	private float cellSize() {
		return getWidth() / 3f;
	}

	private float centerOf(int index) {
		return cellSize() * index + cellSize() / 2;
	}

	/**
	 * 触摸点落在哪个格子的圆内, 不在任何格子内时返回null
	 */
	private Cell detectCell(float x, float y) {
		float radius = cellSize() * 0.35f;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float dx = x - centerOf(j);
				float dy = y - centerOf(i);
				if (dx * dx + dy * dy <= radius * radius) {
					return Cell.of(i, j);
				}
			}
		}
		return null;
	}

	private void addCell(Cell cell) {
		patternDrawLookup[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		if (onPatternListener != null) {
			onPatternListener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}

	/**
	 * 连上触摸点所在的格子; 从上一个格子直线跳过中间的格子时, 中间的格子也连上
	 */
	private void detectAndAddHit(float x, float y) {
		Cell cell = detectCell(x, y);
		if (cell == null || patternDrawLookup[cell.getRow()][cell.getColumn()]) {
			return;
		}
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = cell.getRow() - last.getRow();
			int dColumn = cell.getColumn() - last.getColumn();
			if (dRow % 2 == 0 && dColumn % 2 == 0) {
				Cell middle = Cell.of(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2);
				if (!patternDrawLookup[middle.getRow()][middle.getColumn()]) {
					addCell(middle);
				}
			}
		}
		addCell(cell);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pattern.clear();
			patternDrawLookup = new boolean[3][3];
			displayMode = DisplayMode.Correct;
			detectAndAddHit(x, y);
			if (!pattern.isEmpty()) {
				patternInProgress = true;
				if (onPatternListener != null) {
					onPatternListener.onPatternStart();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			boolean wasEmpty = pattern.isEmpty();
			detectAndAddHit(x, y);
			if (wasEmpty && !pattern.isEmpty()) {
				patternInProgress = true;
				if (onPatternListener != null) {
					onPatternListener.onPatternStart();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!pattern.isEmpty()) {
				patternInProgress = false;
				if (onPatternListener != null) {
					onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			clearPattern();
			break;
		}
		inProgressX = x;
		inProgressY = y;
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.parseColor("#3399FF");
		float radius = cellSize() * 0.35f;
		// 连线
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius / 5);
		paint.setColor(color);
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1);
			Cell b = pattern.get(i);
			canvas.drawLine(centerOf(a.getColumn()), centerOf(a.getRow()),
					centerOf(b.getColumn()), centerOf(b.getRow()), paint);
		}
		if (patternInProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerOf(last.getColumn()), centerOf(last.getRow()),
					inProgressX, inProgressY, paint);
		}
		// 格子: 外圈, 连上的格子画实心圆点
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				boolean selected = patternDrawLookup[i][j];
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				paint.setColor(selected ? color : Color.LTGRAY);
				canvas.drawCircle(centerOf(j), centerOf(i), radius, paint);
				if (selected) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(centerOf(j), centerOf(i), radius / 3, paint);
				}
			}
		}
	}
}
