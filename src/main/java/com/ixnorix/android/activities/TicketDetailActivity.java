/*
 * Shows a ticket image fetched from the address in the "pic" extra and lets the user pan it,
 * pinch-zoom it and save it. LoadImage shows a loading dialog and fetches the drawable
 * asynchronously. On success it keeps a bitmap copy, centres the image and wires up the save
 * button; on failure it shows a refresh view whose click runs LoadImage again. onTouch rebuilds
 * matrix from savedMatrix and the gesture state, then checkView clamps the zoom. center places the
 * image using the bitmap size, the screen width and the visible window height.
 */
package com.ixnorix.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.ErrorRefreshView;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.image.AsyncImageLoader;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.CacheManager;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

public class TicketDetailActivity extends BaseFragmentActivity
  implements View.OnTouchListener
{
  /**
   * Gesture modes held in mode: NONE between gestures, DRAG while one finger is down, and ZOOM
   * once a second finger lands more than 10 pixels from the first.
   */
  static final int DRAG = 1;
  static final float MAX_SCALE = 10.0F;
  static final int NONE = 0;
  public static final int RESULT_CODE_NOFOUND = 200;
  static final int ZOOM = 2;
  /**
   * Copy of the loaded drawable, used by center to measure the image; while it is null, center
   * leaves the matrix as it is.
   */
  Bitmap bitmap;
  DisplayMetrics dm;
  ErrorRefreshView errorView;
  ImageView imgView;
  LoadingDialog infoDialog;
  Context mContext;
  String pic;
  View ticketSaveView;
  private HeaderView header;
  /**
   * Current image transform. savedMatrix keeps the transform from the start of the current
   * gesture, so each move is applied to that base rather than piled onto the last move.
   */
  Matrix matrix = new Matrix();
  /**
   * Finger spacing when the pinch began; the zoom factor is the current spacing divided by this
   * value.
   */
  float dist = 1.0F;
  /**
   * Smallest allowed x scale; nothing in this class changes it, so a pinch can never leave the
   * image smaller than its natural size.
   */
  float minScaleR = 1.0F;
  int mode = NONE;
  /**
   * Pivot point for zooming, taken when the second finger goes down.
   */
  PointF mid = new PointF();
  PointF prev = new PointF();
  Matrix savedMatrix = new Matrix();

  /**
   * values[0] is the x scale. Below minScaleR the matrix becomes a plain scale with no
   * translation. Above MAX_SCALE it reverts to the matrix from the start of the pinch.
   * center() then repositions it.
   */
  private void checkView()
  {
    float[] values = new float[9];
    this.matrix.getValues(values);
    if (this.mode == ZOOM)
    {
      if (values[0] < this.minScaleR)
        this.matrix.setScale(this.minScaleR, this.minScaleR);
      if (values[0] > MAX_SCALE)
        this.matrix.set(this.savedMatrix);
    }
    center();
  }

  /**
   * Height of the part of the window not covered by system decorations, used as the vertical space
   * for centring.
   */
  private int computeUsableHeight()
  {
    Rect rect = new Rect();
    this.imgView.getWindowVisibleDisplayFrame(rect);
    return rect.bottom - rect.top;
  }

  /**
   * Uses only the first two pointers, so any further finger is ignored.
   */
  private void midPoint(PointF point, MotionEvent event)
  {
    point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
  }

  /**
   * Straight-line distance between the first two pointers; fingers at (0,0) and (30,40) give 50.
   */
  private float spacing(MotionEvent event)
  {
    float dx = event.getX(0) - event.getX(1);
    float dy = event.getY(0) - event.getY(1);
    return (float)Math.sqrt(dx * dx + dy * dy);
  }

  public void SureOnClick(View view)
  {
  }

  /**
   * Can run again from the error view; the loading dialog is created once and then reused.
   */
  final void LoadImage()
  {
    this.errorView.setVisibility(View.GONE);
    if (this.infoDialog == null)
    {
      this.infoDialog = new LoadingDialog(this.mContext);
      this.infoDialog.setMessage(getString(R.string.loading));
    }
    this.infoDialog.show();
    VdsAgent.showDialog((Dialog)this.infoDialog);
    AsyncImageLoader.loadDrawable(this.imgView, this.pic, new AsyncImageLoader.ImageLoadCallback()
    {
      @Override
      public void imageCanceled(String url)
      {
        // A cancelled load only hides the dialog and leaves the error view hidden.
        TicketDetailActivity.this.infoDialog.dismiss();
      }

      @Override
      public void imageLoaded(final Drawable drawable, String url)
      {
        if (drawable != null)
        {
          TicketDetailActivity.this.imgView.setImageDrawable(drawable);
          // The bitmap copy lets center measure the image before the first matrix is applied.
          TicketDetailActivity.this.bitmap = ImageUtils.drawableToBitmap(drawable);
          TicketDetailActivity.this.center();
          TicketDetailActivity.this.imgView.setImageMatrix(TicketDetailActivity.this.matrix);
          TicketDetailActivity.this.infoDialog.dismiss();
          TicketDetailActivity.this.errorView.setVisibility(View.GONE);
          // The save action is wired up only after a successful load, and it captures that
          // drawable.
          TicketDetailActivity.this.ticketSaveView.setOnClickListener(new View.OnClickListener()
          {
            @Override
            @Instrumented
            public void onClick(View view)
            {
              VdsAgent.onClick(this, view);
              // The bitmap is rebuilt from the drawable on every tap, because the copy is recycled
              // after each save below.
              TicketDetailActivity.this.bitmap = ImageUtils.drawableToBitmap(drawable);
              if (TicketDetailActivity.this.bitmap != null)
              {
                // The success toast appears only when writeTicketImage returns true; a false
                // return shows nothing.
                if (CacheManager.writeTicketImage(TicketDetailActivity.this.mContext, TicketDetailActivity.this.pic, TicketDetailActivity.this.bitmap))
                {
                  Toast toast = Toast.makeText(TicketDetailActivity.this.mContext, R.string.save_ticket_success, Toast.LENGTH_SHORT);
                  toast.show();
                  VdsAgent.showToast(toast);
                }
                if ((TicketDetailActivity.this.bitmap != null) && (!TicketDetailActivity.this.bitmap.isRecycled()))
                {
                  TicketDetailActivity.this.bitmap.recycle();
                  System.gc();
                }
              }
            }
          });
        }
        else
        {
          TicketDetailActivity.this.infoDialog.dismiss();
          TicketDetailActivity.this.errorView.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  // moves the image so it is centered, or at least fills the visible area without a gap
  protected void center(boolean horizontal, boolean vertical)
  {
    float deltaX = 0.0F;
    if (this.bitmap != null)
    {
      Matrix tempMatrix = new Matrix();
      tempMatrix.set(this.matrix);
      // Mapping the bitmap bounds through the current matrix gives the image's on-screen
      // rectangle.
      RectF rect = new RectF(0.0F, 0.0F, this.bitmap.getWidth(), this.bitmap.getHeight());
      tempMatrix.mapRect(rect);
      float height = rect.height();
      float width = rect.width();
      float deltaY = 0.0F;
      if (vertical)
      {
        int usableHeight = computeUsableHeight();
        // Vertical example: with a visible height of 1000 and a mapped image 600 high whose top is
        // at 50, deltaY = (1000 - 600) / 2 - 50 = 150, which puts the top at 200.
        if (height < usableHeight)
          deltaY = (usableHeight - height) / 2.0F - rect.top;
        else if (rect.top > 0.0F)
          deltaY = -rect.top;
        else if (rect.bottom < usableHeight)
          deltaY = this.imgView.getHeight() - rect.bottom;
      }
      if (horizontal)
      {
        int screenWidth = this.dm.widthPixels;
        // The same rule runs across the screen width: a narrower image is centred, and a wider one
        // is shifted to close a gap at either edge. For example, a left edge at 20 gives deltaX
        // -20.
        if (width < screenWidth)
        {
          deltaX = (screenWidth - width) / 2.0F - rect.left;
        }
        else if (rect.left > 0.0F)
        {
          deltaX = -rect.left;
        }
        else if (rect.right < screenWidth)
        {
          deltaX = screenWidth - rect.right;
        }
      }
      // A single translation applies both corrections on top of the current zoom.
      this.matrix.postTranslate(deltaX, deltaY);
    }
  }

  final void center()
  {
    center(true, true);
  }

  @Override
  protected void createActivityImpl()
  {
    this.mContext = this;
    setContentView(R.layout.ticket_detail_activity);
    this.pic = getIntent().getStringExtra("pic");
    this.dm = new DisplayMetrics();
    // The screen width read here is what center uses for horizontal placement.
    getWindowManager().getDefaultDisplay().getMetrics(this.dm);
    this.imgView = ((ImageView)findViewById(R.id.ticketImageView));
    this.ticketSaveView = findViewById(R.id.ticketSaveImageView);
    this.errorView = ((ErrorRefreshView)findViewById(R.id.refresh_page));
    this.header = ((HeaderView)findViewById(R.id.header));
    this.header.initTicket("电子票");
    this.header.setHeaderGoBackClickListener(new View.OnClickListener()
    {
      @Override
      @Instrumented
      public void onClick(View view)
      {
        VdsAgent.onClick(this, view);
        TicketDetailActivity.this.finish();
      }
    });
    this.errorView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      @Instrumented
      public void onClick(View view)
      {
        VdsAgent.onClick(this, view);
        TicketDetailActivity.this.LoadImage();
      }
    });
    this.imgView.setOnTouchListener(this);
    this.imgView.setTag(this.pic);
    LogUtils.i(getClass().getName(), "pic==" + this.pic);
    LoadImage();
  }

  @Override
  protected void destroyActivityImpl()
  {
  }

  @Override
  protected void onResume()
  {
    AnalyticsFacade.countView("电子票详情");
    super.onResume();
  }

  // one finger drags the image, two fingers zoom it around their midpoint
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // ACTION_MASK strips the pointer-index bits, so events from a second finger match
    // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
    switch (MotionEvent.ACTION_MASK & event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      // A drag starts by saving the transform and the touch point, so every move becomes an offset
      // from here.
      this.savedMatrix.set(this.matrix);
      this.prev.set(event.getX(), event.getY());
      this.mode = DRAG;
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_POINTER_UP:
      // Lifting any finger ends the gesture. The remaining finger moves nothing until a new
      // ACTION_DOWN.
      this.mode = NONE;
      break;
    case MotionEvent.ACTION_MOVE:
      if (this.mode == DRAG)
      {
        // Restoring savedMatrix first makes the translation the total offset since ACTION_DOWN. A
        // finger moving from (100,100) to (130,90) shifts the image by (30,-10).
        this.matrix.set(this.savedMatrix);
        this.matrix.postTranslate(event.getX() - this.prev.x, event.getY() - this.prev.y);
        break;
      }
      if (this.mode == ZOOM)
      {
        float newDist = spacing(event);
        // ZOOM is entered only when the spacing is above 10, so dist is never zero here. Fingers
        // 100 apart at the start and 150 now give a scale of 1.5 about mid.
        if (newDist > 10.0F)
        {
          this.matrix.set(this.savedMatrix);
          float scale = newDist / this.dist;
          this.matrix.postScale(scale, scale, this.mid.x, this.mid.y);
        }
      }
      break;
    case MotionEvent.ACTION_POINTER_DOWN:
      // dist is recorded even when the fingers are close. Only a spacing above 10 switches to
      // ZOOM, so a closer second finger leaves the drag running.
      this.dist = spacing(event);
      if (spacing(event) > 10.0F)
      {
        this.savedMatrix.set(this.matrix);
        midPoint(this.mid, event);
        this.mode = ZOOM;
      }
      break;
    default:
      break;
    }
    this.imgView.setImageMatrix(this.matrix);
    checkView();
    // Returning true consumes every event, which is what lets this listener receive the later move
    // and up events of the gesture.
    return true;
  }
}
