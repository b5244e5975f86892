/*
 * Scans QR codes either live from the camera preview or from an image picked in the gallery, then
 * routes the decoded text. The camera opens only when the activity is resumed and a preview
 * surface exists, through onResume or surfaceCreated calling initCamera. After that,
 * CaptureActivityHandler drives decoding and calls back handleDecode. A gallery pick goes through
 * onActivityResult, which resolves a file path and decodes it with scanningImage on a worker
 * thread, showing a dialog when no code is found. Decoded text from either source goes to
 * resolveUrl. It opens a native product page for known product link prefixes and a web page
 * otherwise.
 */
package com.ixnorix.android.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.MessageDialog;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.UriPathUtils;
import com.ixnorix.android.zxing.camera.CameraManager;
import com.ixnorix.android.zxing.decoding.CaptureActivityHandler;
import com.ixnorix.android.zxing.decoding.InactivityTimer;
import com.ixnorix.android.zxing.view.ViewfinderView;
import com.ixnorix.android.zxing.view.BitmapLuminanceSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MipcaActivityCapture extends BaseFragmentActivity
  implements SurfaceHolder.Callback
{
  /**
   * Request code sent with the picker intent; onActivityResult acts only on results that carry it.
   */
  private static final int REQUEST_CODE_PICK_IMAGE = 10000;
  private static final long VIBRATE_DURATION = 200L;
  private String characterSet;
  View contentView;
  /**
   * Handed to CaptureActivityHandler when the handler is created; the only assignments in this
   * class set it to null in onResume.
   */
  private Vector<BarcodeFormat> decodeFormats;
  /**
   * Created in initCamera after the camera driver opens, and quit and cleared in onPause, so a
   * non-null value means live decoding is running.
   */
  private CaptureActivityHandler handler;
  /**
   * Set in surfaceCreated and cleared in surfaceDestroyed; onResume uses it to choose between
   * opening the camera at once and waiting for the surface callback.
   */
  private boolean hasSurface;
  private InactivityTimer inactivityTimer;
  private Context mContext;
  private MediaPlayer mediaPlayer;
  /**
   * Written on the UI thread in onActivityResult and read by the worker thread that decodes the
   * picked image.
   */
  String photo_path;
  /**
   * Recomputed on every onResume from the ringer mode.
   */
  private boolean playBeep;
  /**
   * Visible height of contentView, refreshed in onResume and on every global layout, and passed to
   * the camera driver when it opens.
   */
  int useableHeight;
  private boolean vibrate;
  private ViewfinderView viewfinderView;
  /**
   * Rewinds the beep after each play so the next start() plays it again from the beginning.
   */
  private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener()
  {
    @Override
    public void onCompletion(MediaPlayer player)
    {
      player.seekTo(0);
    }
  };

  /**
   * Builds the player at most once, and only while the beep is enabled; a later onResume with the
   * beep turned off keeps any existing player.
   */
  private void initBeepSound()
  {
    if ((this.playBeep) && (this.mediaPlayer == null))
    {
      // The volume keys adjust the music stream, which the beep plays on.
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      this.mediaPlayer = MediaPlayer.create(this.mContext, R.raw.beep);
      this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      this.mediaPlayer.setOnCompletionListener(this.beepListener);
    }
  }

  /**
   * Called once per camera decode; the beep needs the player from initBeepSound, and the vibration
   * lasts 200 milliseconds.
   */
  private void playBeepSoundAndVibrate()
  {
    if ((this.playBeep) && (this.mediaPlayer != null))
      this.mediaPlayer.start();
    if (this.vibrate)
      ((Vibrator)getSystemService("vibrator")).vibrate(200L);
  }

  public void drawViewfinder()
  {
    this.viewfinderView.drawViewfinder();
  }

  @Override
  protected void createActivityImpl()
  {
    this.mContext = this;
    setContentView(R.layout.activity_capture);
    // CameraManager is initialised at creation, before onResume and onPause call
    // CameraManager.get().
    CameraManager.init(getApplication());
    this.viewfinderView = ((ViewfinderView)findViewById(R.id.viewfinder_view));
    View readFileView = findViewById(R.id.read_file_view);
    HeaderView headerView = (HeaderView)findViewById(R.id.header_view);
    headerView.initForQR();
    this.contentView = findViewById(R.id.content_view);
    // Keeps useableHeight current as layout changes, so a camera opened later from surfaceCreated
    // gets the latest visible height.
    this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        MipcaActivityCapture.this.useableHeight = AppUtils.computeUsableHeight(MipcaActivityCapture.this.contentView);
      }
    });
    readFileView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      @Instrumented
      public void onClick(View view)
      {
        VdsAgent.onClick(this, view);
        MipcaActivityCapture.this.getImageFromAlbum();
      }
    });
    headerView.setHeaderGoBackClickListener(new View.OnClickListener()
    {
      @Override
      @Instrumented
      public void onClick(View view)
      {
        VdsAgent.onClick(this, view);
        MipcaActivityCapture.this.finish();
      }
    });
    // Starts with no surface, so the first onResume registers the surface callback instead of
    // opening the camera.
    this.hasSurface = false;
    this.inactivityTimer = new InactivityTimer(this);
  }

  @Override
  protected void destroyActivityImpl()
  {
    this.inactivityTimer.shutdown();
  }

  protected void getImageFromAlbum()
  {
    Intent intent = new Intent();
    // Uses GET_CONTENT before API 19 and OPEN_DOCUMENT from API 19 on. The request code is the
    // one onActivityResult handles.
    if (Build.VERSION.SDK_INT < 19)
      intent.setAction("android.intent.action.GET_CONTENT");
    else
      intent.setAction("android.intent.action.OPEN_DOCUMENT");
    intent.setType("image/*");
    Intent chooser = Intent.createChooser(intent, "选择二维码图片");
    startActivityForResult(chooser, REQUEST_CODE_PICK_IMAGE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled pick is ignored.
    if (resultCode == RESULT_OK)
      switch (requestCode)
      {
      case REQUEST_CODE_PICK_IMAGE:
        // Asks the content provider for the file-path column of the picked image. If that column
        // holds null, UriPathUtils derives the path from the URI instead.
        String[] projection = new String[1];
        projection[0] = "_data";
        Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
        // With a null cursor or no first row, photo_path keeps whatever value it held before.
        if (cursor != null)
        {
          if (cursor.moveToFirst())
          {
            this.photo_path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            if (this.photo_path == null)
              this.photo_path = UriPathUtils.getPath(getApplicationContext(), data.getData());
          }
          cursor.close();
        }
        // Decoding reads and decodes the whole image file, so it runs on its own thread rather
        // than on the UI thread.
        new Thread(new Runnable()
        {
          @Override
          public void run()
          {
            Result result = scanningImage(MipcaActivityCapture.this.photo_path);
            if (result == null)
            {
              // the dialog is shown from this worker thread, so it needs its own looper
              Looper.prepare();
              new MessageDialog.Builder(MipcaActivityCapture.this).setTitle(R.string.dialog_title).setMessage(R.string.qr_not_found).setPositiveButton(R.string.dialog_ok, null).create().show();
              Looper.loop();
            }
            else
            {
              String text = result.toString();
              MipcaActivityCapture.this.resolveUrl(text);
              MipcaActivityCapture.this.finish();
            }
          }
        }).start();
        break;
      default:
        break;
      }
  }

  /**
   * Returns null for an empty path, for a file BitmapFactory cannot decode, and for an image in
   * which the QR reader finds no valid code. The reader's NotFound, Checksum and Format exceptions
   * are printed and swallowed rather than thrown.
   */
  protected Result scanningImage(String path)
  {
    if (TextUtils.isEmpty(path))
      return null;
    Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
    hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
    BitmapFactory.Options options = new BitmapFactory.Options();
    // The first decode pass fills in only the image dimensions, without allocating any pixels.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    options.inJustDecodeBounds = false;
    // scale the picture down to roughly 200 pixels in height before decoding
    int sampleSize = (int)(options.outHeight / 200.0F);
    // Integer truncation sends heights under 200 to 0, and those fall back to 1, which means full
    // size. For example, a 1000-pixel-high image requests a sample size of 5, while one 350 high
    // gives 1.
    options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
    Bitmap scanBitmap = BitmapFactory.decodeFile(path, options);
    if (scanBitmap == null)
      return null;
    // The bitmap is turned into luminance values and binarised with HybridBinarizer, then decoded
    // by QRCodeReader with UTF-8 as the character-set hint.
    BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
    QRCodeReader reader = new QRCodeReader();
    try
    {
      return reader.decode(binaryBitmap, hints);
    }
    catch (NotFoundException e)
    {
      e.printStackTrace();
    }
    catch (ChecksumException e)
    {
      e.printStackTrace();
    }
    catch (FormatException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Camera decode callback: it resets the inactivity timer, beeps and/or vibrates, and passes
   * non-empty text on to resolveUrl. The activity finishes in both cases, so empty text shows a
   * toast and closes the scanner.
   */
  public void handleDecode(Result result, Bitmap barcode)
  {
    this.inactivityTimer.onActivity();
    playBeepSoundAndVibrate();
    String text = result.getText();
    if (text.equals(""))
    {
      Toast toast = Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT);
      toast.show();
      VdsAgent.showToast(toast);
    }
    else
    {
      resolveUrl(text);
    }
    finish();
  }

  public Handler getHandler()
  {
    return this.handler;
  }

  public ViewfinderView getViewfinderView()
  {
    return this.viewfinderView;
  }

  /**
   * When the driver fails to open with an IOException or a RuntimeException, no handler is created
   * and no message is shown. A handler is created only if none exists yet.
   */
  private void initCamera(SurfaceHolder surfaceHolder, int usableHeight)
  {
    try
    {
      CameraManager.get().openDriver(surfaceHolder, usableHeight);
    }
    catch (IOException e)
    {
      return;
    }
    catch (RuntimeException e)
    {
      return;
    }
    if (this.handler == null)
      this.handler = new CaptureActivityHandler(this, this.decodeFormats, this.characterSet);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Decoding is stopped before the camera driver closes, and the handler is cleared so the next
    // initCamera creates a fresh one.
    if (this.handler != null)
    {
      this.handler.quitSynchronously();
      this.handler = null;
    }
    CameraManager.get().closeDriver();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    SurfaceView surfaceView = (SurfaceView)findViewById(R.id.preview_view);
    this.useableHeight = AppUtils.computeUsableHeight(this.contentView);
    SurfaceHolder surfaceHolder = surfaceView.getHolder();
    // With an existing surface, as after a pause, the camera opens now; otherwise surfaceCreated
    // opens it.
    if (this.hasSurface)
    {
      initCamera(surfaceHolder, this.useableHeight);
    }
    else
    {
      surfaceHolder.addCallback(this);
      surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
    this.decodeFormats = null;
    this.characterSet = null;
    this.playBeep = true;
    // In silent or vibrate mode the beep is turned off.
    if (((AudioManager)getSystemService("audio")).getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
      this.playBeep = false;
    initBeepSound();
    // Vibration is switched on every time, unlike the beep, which depends on the ringer mode.
    this.vibrate = true;
    AnalyticsFacade.countView("扫一扫");
  }

  // product links open the native detail page, anything else is shown in the web view
  public void resolveUrl(String url)
  {
    // A URL that starts with one of these prefixes is a product link, and the first run of digits
    // after the prefix becomes the product id. For example, a prefix followed by "/12345.html"
    // yields "12345". None of the prefixes is a prefix of another, so at most one can match
    // whatever order the set iterates in.
    HashSet prefixes = new HashSet();
    prefixes.add("http://www.tourshop.example/p");
    prefixes.add("http://m.tourshop.example/p");
    prefixes.add("http://www.travelhub.example/p");
    prefixes.add("http://m.travelhub.example/p");
    prefixes.add("http://www.tourshop.example/q");
    prefixes.add("http://m.tourshop.example/q");
    prefixes.add("http://www.travelhub.example/q");
    prefixes.add("http://m.travelhub.example/q");
    Iterator iterator = prefixes.iterator();
    String productId;
    while (true)
    {
      if (!iterator.hasNext())
      {
        // No prefix matched, so the id stays empty and the URL goes to the web view.
        productId = "";
        break;
      }
      String prefix = (String)iterator.next();
      if (url.startsWith(prefix))
      {
        productId = getNumbers(url.substring(prefix.length()));
        break;
      }
    }
    // A matching prefix with no digits after it also leaves the id empty and falls back to the web
    // view.
    if (!TextUtils.isEmpty(productId))
    {
      AppUtils.goToProductDetail(this.mContext, AppUtils.convertInteger(productId));
      finish();
    }
    else
    {
      Intent intent = new Intent(this.mContext, WebInfoActivity.class);
      intent.putExtra("url", url);
      this.mContext.startActivity(intent);
      finish();
    }
  }

  /**
   * Returns the first run of digits anywhere in the text, or an empty string when there is none.
   * For example, "/abc123-45" gives "123".
   */
  public String getNumbers(String text)
  {
    Matcher matcher = Pattern.compile("\\d+").matcher(text);
    String str;
    if (matcher.find())
      str = matcher.group(0);
    else
      str = "";
    return str;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    // The flag stops a repeated surfaceCreated from opening the camera a second time.
    if (!this.hasSurface)
    {
      this.hasSurface = true;
      initCamera(holder, this.useableHeight);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    // With the flag cleared, the next onResume registers the callback again and waits for a new
    // surfaceCreated.
    this.hasSurface = false;
  }
}
