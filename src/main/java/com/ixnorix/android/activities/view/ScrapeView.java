/*
 * Scratch-card image view. init scales the guagua_nomol drawable to the window width and paints it
 * into scratchBitmap through drawCanvas, and setData stores the strings, the id and a handler.
 * beginRubbler copies the label into text, builds a CLEAR-mode stroke paint and a text paint,
 * turns scratching on and starts a thread on autoScratchRunnable. Touches build scratchPath. Each
 * onDraw writes the text onto the view canvas, erases the path from scratchBitmap and draws that
 * bitmap on top, so the text shows wherever the cover has been cleared. Touch handling and card
 * drawing stay off until beginRubbler runs.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixnorix.android.phone.R;

import com.tp.util.ScreenUtils;

public class ScrapeView extends AppCompatImageView {

	// 操作开始标志
	private boolean scratching = false;
	// 原刮刮卡背景图
	private Bitmap originalBitmap;
	// 灰色图层图片
	Bitmap scratchBitmap;

	private Path scratchPath;

	private Paint pathPaint;

	private Paint textPaint;

	private Canvas drawCanvas;

	int bitmapWidth;
	int bitmapHeight;

	private final int defaultRadius = 50;
	
	int padding;

	private float lastX, lastY;

	private float touchTolerance;

	private String sourceText;

	private String sourceLabel;

	Context context;

	int sourceId;

	Handler callbackHandler;

	private String text;

	public ScrapeView(Context context) {
		super(context);
		init(context);
	}

	public ScrapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrapeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void setData(String type, String label, int id, Handler handler) {
		// Note the swap: type is stored as sourceLabel, and label is stored as sourceText, which
		// beginRubbler later draws.
		this.sourceLabel = type;
		this.sourceText = label;
		this.sourceId = id;
		this.callbackHandler = handler;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
	}

	public void init(Context context) {

		this.context = context;
		originalBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.guagua_nomol).copy(Bitmap.Config.ARGB_8888, true);
		
		// The width is the window width and the height is the drawable's own, with no filtering;
		// bitmapWidth and bitmapHeight take these sizes for onMeasure.
		scratchBitmap = Bitmap.createScaledBitmap(originalBitmap,
				ScreenUtils.getWindowWidth(), originalBitmap.getHeight(), false);

		scratchBitmap.setHasAlpha(true);

		// 使用灰色图层图片新建画布
		drawCanvas = new Canvas(scratchBitmap);

		// bitmap实例化
		bitmapWidth = scratchBitmap.getWidth();
		bitmapHeight = scratchBitmap.getHeight();
		// Copies the cover image into the mutable scratchBitmap, whose pixels the CLEAR paint
		// later erases.
		drawCanvas.drawBitmap(originalBitmap, 0, 0, new Paint());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.scratching) {
			// Placement assumes about 50 px per character at text size 50: a 10-character text on
			// a 1080 px bitmap starts at x = (1080 - 500) / 2 = 290, 10 dp above mid-height.
			if (text.length() < 20) {
				canvas.drawText(text, (scratchBitmap.getWidth() - text.length()
						* 50) / 2, originalBitmap.getHeight() / 2
						- ScreenUtils.dip2px(10), textPaint);
			} else {
				// Longer text splits at index 19: the first 19 characters start at (width - 1000)
				// / 2, and the rest go 20 dp below mid-height.
				canvas.drawText(text.substring(0, 19),
						(scratchBitmap.getWidth() - 1000) / 2,
						originalBitmap.getHeight() / 2
								- ScreenUtils.dip2px(10), textPaint);
				canvas.drawText(text.substring(19, text.length()),
						(scratchBitmap.getWidth() - (text.length() - 20) * 50)
								/ 2, originalBitmap.getHeight() / 2
								+ ScreenUtils.dip2px(20), textPaint);
			}
			// Drawing the path into scratchBitmap with the CLEAR paint makes those pixels
			// transparent, and the erasure persists across frames.
			drawCanvas.drawPath(scratchPath, pathPaint);
			canvas.drawBitmap(scratchBitmap, 0, 0, null);
		}
	}

	/*
	 * 未指定确切尺寸时以位图尺寸为准
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int drawableWidth = this.bitmapWidth;
		int drawableHeight = this.bitmapHeight;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int widthFinal, heightFinal;
		// Example: with bitmapWidth 1080, an AT_MOST spec of 720 gives 720, an UNSPECIFIED spec
		// gives 1080, and an EXACTLY spec uses its own size.
		if (widthMode != MeasureSpec.EXACTLY) {
			if (widthMode == MeasureSpec.AT_MOST) {
				widthFinal = Math.min(drawableWidth, widthSize);
			} else {
				widthFinal = drawableWidth;
			}
		} else {
			widthFinal = widthSize;
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			if (heightMode == MeasureSpec.AT_MOST) {
				heightFinal = Math.min(drawableHeight, heightSize);
			} else {
				heightFinal = drawableHeight;
			}
		} else {
			heightFinal = heightSize;
		}
		this.setMeasuredDimension(widthFinal, heightFinal);
	}

	/**
	 * 开始橡皮擦的设定
	 * 
	 * @param strokeWidth
	 *            橡皮擦的宽度
	 * @param touchTolerance
	 *            触摸移动的最小距离
	 * @param text
	 *            未使用，显示的文字来自setData
	 */
	public void beginRubbler(int strokeWidth, float touchTolerance, String text) {
		this.text = this.sourceText;
		this.touchTolerance = touchTolerance;
		// 新建一个画笔
		pathPaint = new Paint();

		// 设置画笔的颜色
		pathPaint.setColor(Color.BLACK);

		// CLEAR turns every stroked pixel transparent instead of painting it, so the black colour
		// set above never shows.
		pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		// 设置抗锯齿
		pathPaint.setAntiAlias(true);

		// 防抖动
		pathPaint.setDither(true);

		// 处理轮廓
		pathPaint.setStyle(Paint.Style.STROKE);

		// 结合方式：圆形
		pathPaint.setStrokeJoin(Paint.Join.ROUND);

		// 结尾处的形状：圆形
		pathPaint.setStrokeCap(Paint.Cap.ROUND);

		// 画笔的宽度，相当于橡皮擦的大小
		pathPaint.setStrokeWidth(strokeWidth);

		// 新建一个画笔
		textPaint = new Paint();

		// 设置画笔的颜色
		textPaint.setColor(Color.BLACK);

		// 填充
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(50F);
		textPaint.setStrokeWidth(2.2F);
		this.scratchPath = new Path();
		this.scratching = true;
		// Each call starts a new thread on the same runnable.
		new Thread(autoScratchRunnable).start();
	}

	/**
	 * Volatile so that a change made on one thread is seen by the others.
	 */
	volatile boolean autoScratching = false;

	private Runnable autoScratchRunnable = new ScrapePollingRunnable(this);

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The card has left its window, so the polling thread ends with it.
		autoScratching = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scratching) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				touchDown(event.getX(), event.getY());
				// 得到触摸事件的坐标后,显示刮刮画面
				invalidate();
				break;

			case MotionEvent.ACTION_MOVE:

				touchMove(event.getX(), event.getY());
				// 得到触摸事件的坐标后,显示刮刮画面
				invalidate();
				break;

			case MotionEvent.ACTION_UP:

				touchUp(event.getX(), event.getY());
				// 得到触摸事件的坐标后,显示刮刮画面
				invalidate();
				break;
			}
		}
		// Returns true even while scratching is off, so the view keeps receiving the whole
		// gesture.
		return true;
	}

	public void touchDown(float x, float y) {
		// Each new stroke starts from a reset path at the touch point.
		scratchPath.reset();
		scratchPath.moveTo(x, y);
		this.lastX = x;
		this.lastY = y;
	}

	public void touchMove(float x, float y) {

		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);

		// Moves smaller than touchTolerance on both axes are dropped: with tolerance 4, a step of
		// 3 by 2 px adds nothing and keeps the old anchor.
		if (dx >= this.touchTolerance || dy >= this.touchTolerance) {
			// 使用绘制贝塞尔曲线的方法来绘制笔记
			scratchPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
		}
	}

	public void touchUp(float x, float y) {
		scratchPath.lineTo(x, y);
		// Commits the stroke into scratchBitmap before the reset, so the erasure stays after the
		// path is cleared.
		drawCanvas.drawPath(scratchPath, pathPaint);
		scratchPath.reset();
	}

	Handler refreshHandler = new ScrapeCompleteHandler(this);
	
}
