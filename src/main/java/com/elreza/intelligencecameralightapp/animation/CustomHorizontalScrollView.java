/*
 * Draws a strip of up to six bitmaps side by side and scrolls it left by redrawing itself frame
 * after frame. Each frame moves the strip 20 pixels; once the offset passes one slot width, the
 * first bitmap is removed from the list, recycled, and the offset goes back to zero. The view
 * sizes itself to five sixths of the screen width and 400 pixels high, and setClear stops drawing
 * while leaving the list as it is.
 */
package com.elreza.intelligencecameralightapp.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elreza.intelligencecameralightapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomHorizontalScrollView extends View {
	private List<Bitmap> mDataList = new ArrayList<Bitmap>();
	private int mViewHeight = 400;
	private int mViewWidth;
	private int mScreenWidth;
	private int mSrceenHeight;
	private Context mContext;
	private boolean clear = false;
	int move = 0;
	public CustomHorizontalScrollView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public CustomHorizontalScrollView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public CustomHorizontalScrollView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public void addData(List<Bitmap> dataList){
		// Stores the caller's list itself, so this view removes and recycles the caller's bitmaps
		// as they scroll off; they must not be used after that.
		mDataList = dataList;
		invalidate();
	}

	private void initView() {
		mScreenWidth = CommonUtils.getScreenWidth(mContext);
		mSrceenHeight = CommonUtils.getScreenHeight(mContext);
		mViewHeight = 400;
		// For a 1080-pixel-wide screen the width is 1080*5/6 = 900.
		mViewWidth = (mScreenWidth*5)/6;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);

		if (!mDataList.isEmpty() && !clear)
			drawView(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);  
		// Keeps the parent's measure modes but always substitutes the fixed width and height as
		// the sizes.
		int widthSpec = MeasureSpec.makeMeasureSpec(mViewWidth, widthMode);  
		  
		int HeightMode = MeasureSpec.getMode(heightMeasureSpec);  
		int heightSpec = MeasureSpec.makeMeasureSpec(mViewHeight, HeightMode);  
		super.onMeasure(widthSpec, heightSpec); 
	}

	private void drawView(Canvas c) {
		// Integer division happens before the float conversion: 900 / 6 gives a slot width of 150.
		float persize = mViewWidth / 6;
		Paint paint = new Paint();
		
		// With steps of 20 and a slot width of 150, the offset reaches 160 after eight frames, and
		// the ninth frame drops the first bitmap.
		if(move>persize){
			if(mDataList.size()>0){
				move = 0;
				Bitmap bmp = mDataList.get(0);
				mDataList.remove(bmp);
				recyleBitmap(bmp);
				postInvalidate();
				// The offset was just reset, so drawing starts at x = 0 on this frame.
				float startpos = -move;
				int listsize = mDataList.size();
				if(listsize > 6)
					listsize=6;
				for (int i = 0; i < listsize; i++) {
					c.drawBitmap(mDataList.get(i), startpos, 0, paint);
					startpos += persize;
				}	
			}else{
				c.drawColor(Color.WHITE);
				postInvalidate();
			}
			
		}else{
			float startpos = -move;
			int listsize = mDataList.size();
			if(listsize > 6)
				listsize=6;
			for (int i = 0; i < listsize; i++) {
				c.drawBitmap(mDataList.get(i), startpos, 0, paint);
				startpos += persize;
			}	
			// Advances the offset and schedules the next frame, which keeps the scroll running as
			// long as onDraw keeps calling drawView.
			move+=20;
			postInvalidate();
		}		
	}
	
	private void recyleBitmap(Bitmap bmp){
		if(bmp!=null)
			bmp.recycle();
	}
	public List<Bitmap> getmDataList() {
		return mDataList;
	}
	
	/**
	 * Does not invalidate; the new flag takes effect on the next draw.
	 */
	public void setClear(boolean flag){
		clear = flag;
	}
}
