/*
 * Draws a vertical bar of letters, one per equal cell, and reports the letter under the finger to
 * a listener as the touch moves, with a highlight on the touched letter. Cell height is computed
 * in onDraw and reused in dispatchTouchEvent to map a y position to a letter index.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixnorix.android.phone.R;

public class MyLetterListView extends View{  
    OnTouchingLetterChangedListener listener;  
      
    String[] letters =  new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};  
    /**
     * Set in onDraw; touch mapping uses the value from the last draw.
     */
    int cellHeight;  
    /**
     * Index of the highlighted letter, -1 when none.
     */
    int touchedIndex = -1;  
    Paint paint = new Paint();  
    boolean touching = false;  
    /**
     * onDraw can lower this permanently when cells become too short.
     */
    float textSize = 18;
    int normalColor = Color.parseColor("#1295fe");
    int selectedColor = Color.parseColor("#e55112");
    int backgroundColor;
      
    public MyLetterListView(Context context) {  
        // This constructor and the three-argument one skip the styled attributes, leaving the
        // field defaults, with backgroundColor 0.
        super(context);  
    }
    
    public MyLetterListView(Context context, AttributeSet attr) {
    	super(context, attr);
		TypedArray a = context.obtainStyledAttributes(attr, R.styleable.MyLetterListView);
		textSize = a.getDimension(R.styleable.MyLetterListView_letterTextSize, 18f);
		normalColor = a.getColor(R.styleable.MyLetterListView_letterNormalColor, Color.parseColor("#1295fe"));
		selectedColor = a.getColor(R.styleable.MyLetterListView_letterSelectedColor, Color.parseColor("#e55112"));
		// Falls back to a fully transparent background.
		backgroundColor = a.getColor(R.styleable.MyLetterListView_letterBackground, Color.parseColor("#00ffffff"));
		a.recycle();
		
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}    
    
    public void setLetterList(String[] list){
    	// An empty array makes onDraw draw nothing.
    	letters = list;
    	invalidate();
    }
  
    @Override  
    protected void onDraw(Canvas canvas) {  
       super.onDraw(canvas);  
       // The background colour fills the view only while a finger is down.
       if(touching){
    	   canvas.drawColor(backgroundColor);  
       }
       int height = getHeight();  
       int width = getWidth();  
       if(letters.length == 0){
           return;
       }
       cellHeight = height/letters.length;  
         
       if(letters.length<26){  
           // With fewer than 26 letters the cells start at textSize + 5 and shrink while the
           // column would overflow, e.g. textSize 18, 10 letters, height 200: 23, 22, 21, then 20
           // fits exactly.
           cellHeight = (int) this.textSize +5;  
           while (cellHeight > this.textSize && cellHeight * letters.length > height) {  
               cellHeight--;  
           }                
       }
       
       if(cellHeight < this.textSize){
    	   // Shrinks the text to fit the cell; the field keeps the smaller size for later draws.
    	   this.textSize = cellHeight;
       }
         
       for(int i=0;i<letters.length;i++){  
    	   
           paint.setTypeface(Typeface.DEFAULT);
           paint.setTextSize(textSize);  
           paint.setColor(normalColor);  
           if(i == touchedIndex){
        	   paint.setColor(selectedColor);
        	   paint.setFakeBoldText(true);  
           }
               
           float xPos = width/2 - paint.measureText(letters[i])/2;  
           // Letters are centred horizontally, with each baseline at the bottom of its cell.
           float yPos = cellHeight *i+cellHeight;  
           canvas.drawText(letters[i], xPos, yPos, paint);  
           // The reset clears bold and colour, so only the touched letter stays highlighted;
           // typeface and size are set again each pass.
           paint.reset();  
       }  
         
    }  
    
  
    /**
     * Handles every touch here and returns true, so onTouchEvent is never reached through this
     * path.
     */
    @Override  
    public boolean dispatchTouchEvent(MotionEvent event) {  
          
        final int action = event.getAction();  
        final float y = event.getY();   
        final int oldIndex = touchedIndex;  
        final OnTouchingLetterChangedListener listener = this.listener;  
        // Maps y to a cell index, e.g. y 95 with 20 px cells gives 4, the fifth letter.
        final int c = (int) (y/cellHeight);  
          
        switch (action) {  
        case MotionEvent.ACTION_DOWN:
        	touching = true;
            // Reports only when the index changes and is in range; touchedIndex is only updated
            // when a listener is set.
            if (oldIndex != c && listener != null && c>=0 && c<letters.length) {  
            	listener.onTouchingLetterChanged(true , letters[c]);  
            	touchedIndex = c;
                invalidate();
            }  
              
            break;  
        case MotionEvent.ACTION_UP:
        	if (listener != null) {
            	// On release the listener gets false with an empty string and the highlight
            	// clears.
            	listener.onTouchingLetterChanged(false , "");
        	}
        	touching = false;
        	touchedIndex = -1;
            invalidate();
            break;  

        case MotionEvent.ACTION_MOVE:   	
            if (oldIndex != c && listener != null && c>=0 && c<letters.length) {  
                listener.onTouchingLetterChanged(true , letters[c]);  
                touchedIndex = c;
                invalidate();
            }  
              
            break;  
        }  
        return true;  
          
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}  
  
    public void setOnTouchingLetterChangedListener(  
            OnTouchingLetterChangedListener listener){  
        this.listener = listener;    
    }  
      
    public interface OnTouchingLetterChangedListener{  
        public  void onTouchingLetterChanged(boolean visibal , String s);  
    }  
  
}
