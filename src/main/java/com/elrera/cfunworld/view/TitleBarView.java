/*
 * Builds a title bar in code: one inner RelativeLayout holding left, middle and right
 * ImageTextView children, with sizes taken from the screen width and contents chosen by the type
 * of the hosting Activity. Each constructor ends in init, which fills all three slots. The public
 * setters change text, icons and visibility after that. Left and right clicks go out through the
 * two listener interfaces, and right clicks are also gated by mRightClickable.
 */
package com.elrera.cfunworld.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrera.cfunworld.HomeActivity;
import com.elrera.cfunworld.LoginActivity;
import com.elrera.cfunworld.R;
import com.elrera.cfunworld.util.AppUtil;

public class TitleBarView extends RelativeLayout {
	private Context mContext;
	private ImageTextView mViewLeft;
	private ImageTextView mTitleMiddle;
	private ImageTextView mViewRight;
	private TextView mTextRightView;
	private OnBarLeftClickListener mLeftClickListener;
	private OnBarRightClickListener mRightClickListener;
	private DialogView dialogBuilder;
	/**
	 * Read when a click happens, not when the listener is set, so toggling it affects a click
	 * listener that is already installed.
	 */
	private boolean  mRightClickable=true;//标题栏右边View是否可点击
	public TitleBarView(Context context) {
		this(context, null);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * 初始化布局
	 * @param context 
	 */
    private void init(Context context) {
		mContext = context;
    	// All three children go into this inner layout, and only it is added to the bar itself, so
    	// clear removes the whole bar at once.
    	RelativeLayout mLayout = new RelativeLayout(mContext);
    	mViewLeft = new ImageTextView(mContext);
    	mTitleMiddle = new ImageTextView(mContext);
    	mViewRight = new ImageTextView(mContext);
    	
    	//容器
    	LinearLayout.LayoutParams zoneParamsFather = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	// Height is screen width divided by 15 on a 1440-wide screen and by 21 otherwise, using
    	// integer division; a 1080 screen gives 1080/21 = 51 px.
    	if(AppUtil.getScreenWidth(AppUtil.getContext())==1440){
			zoneParamsFather.height =AppUtil.getScreenWidth(AppUtil.getContext())/15;
    	}else{
			zoneParamsFather.height =AppUtil.getScreenWidth(AppUtil.getContext())/21;
    	}
		mLayout.setLayoutParams(zoneParamsFather);
		mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.blue_light));
		mTitleMiddle.setTextColor(R.color.white);
    	//左视图
    	LayoutParams zoneParamsLeft = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    	zoneParamsLeft.addRule(RelativeLayout.CENTER_VERTICAL);
    	// Left slot width is a fixed pixel count: 100 on a 1440-wide screen, 130 on any other
    	// width.
    	if(AppUtil.getScreenWidth(AppUtil.getContext())==1440){
    		zoneParamsLeft.width=100;
    	}else{
    		zoneParamsLeft.width=130;
    	}
		
    	zoneParamsLeft.topMargin=20;
    	zoneParamsLeft.bottomMargin=20;
    	// HomeActivity gets a scan text that starts GONE, so it only appears after setLeftShow or
    	// setLeftDrawable; LoginActivity gets no content and no click handler for the left slot.
    	if(mContext instanceof HomeActivity){
    		mViewLeft.setPadding(mViewLeft.getLeft()+20, mViewLeft.getTop(),mViewLeft.getRight(), mViewLeft.getBottom());
			mViewLeft.setText(
    					"扫一扫"
    					);
    		mViewLeft.setVisibility(View.GONE);
    		mViewLeft.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener field is read on each click, so setLeftClick may be called
					// after construction and still take effect.
					if (mLeftClickListener != null) {
						mLeftClickListener.onLeftClick();// 左边点击事件
					}
				}
			});

    		
		}	else	if(mContext instanceof LoginActivity){
				// 登录页不显示返回按钮
			} else {
		    	mViewLeft.setImage(R.mipmap.ic_back_white);
		    	mViewLeft.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
		    			// The callback runs before finish, so the listener sees the Activity
		    			// before it closes.
		    			if (mLeftClickListener != null) {
							mLeftClickListener.onLeftClick();// 左边点击事件
						}
		    			((Activity) mContext).finish();
		    		}
		    	});
		    }
		
    	mViewLeft.setLayoutParams(zoneParamsLeft);
    	
    	
    	//中视图
    	LayoutParams zoneParamsMiddle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	zoneParamsMiddle.addRule(RelativeLayout.CENTER_IN_PARENT);
    	mTitleMiddle.setLayoutParams(zoneParamsMiddle);
    	
    	//右视图
    	LayoutParams zoneParamsRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    	zoneParamsRight.addRule(RelativeLayout.CENTER_VERTICAL);
    	zoneParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	// Right slot is 150 px wide on a 1440-wide screen and 190 px otherwise, pinned to the
    	// parent's right edge.
    	if(AppUtil.getScreenWidth(AppUtil.getContext())==1440){
    		zoneParamsRight.width=150;
    	}else{
    		zoneParamsRight.width=190;
    	}
    	zoneParamsRight.topMargin=20;
    	zoneParamsRight.bottomMargin=20;
    	zoneParamsRight.rightMargin=0;
    	mViewRight.setLayoutParams(zoneParamsRight);
    	if(mContext instanceof HomeActivity){
			mTitleMiddle.setImage(R.mipmap.ic_logo);
			mViewRight.setImage(R.mipmap.ic_home_right);
    	}else{
    		// Every context except HomeActivity takes this branch, so the context must be an
    		// Activity or the cast throws ClassCastException.
    		mTitleMiddle.setText(((Activity) mContext).getTitle().toString());
    	}
	    	
    	mLayout.addView(mViewLeft);
    	mLayout.addView(mTitleMiddle);
    	mLayout.addView(mViewRight);
    	
    	addView(mLayout);
    }
    /**
     * 设置标题栏左边TextView的text
     * @param text
     */
    public void setLeft(String text){
    	mViewLeft.setText(text);
    }
    /**
     * 设置标题栏左边按钮的图标
     * @param left
     */
    public void setLeftDrawable(@DrawableRes int left){
    	mViewLeft.setImage(left);
    	mViewLeft.setTextVisibility(View.GONE);
    	// The text is hidden first so that only the new icon shows, and then the slot is made
    	// visible in case it started hidden.
    	setLeftShow();
    }
    
    /**
     * 设置标题栏中间TextView的text
     * @param text
     */
    public void setTitle(String text){
    	mTitleMiddle.setText(text);
    	// Makes the text visible again in case setTitleVisibility hid it earlier.
    	mTitleMiddle.setTextVisibility(View.VISIBLE);
    }
    /**
     * 得到标题栏标题文字
     */
    public String getTitle(){
    	return mTitleMiddle.getText();
    }

    /**
     * 设置标题栏右边TextView的text，加粗选项
     * @param text
     */
    public void setRight(String text, boolean isBold){
    	mViewRight.setText(text);
    	mViewRight.setFakeBoldText(isBold);
    	setRightShow();
    }
	/**
	 * 设置标题栏右边TextView的颜色
	 * @param color 颜色
	 */
    public void setRightColor(@ColorRes int color){
    	mViewRight.setTextColor(color);
    	setRightShow();
    }
    /**
     * 设置标题栏右边按钮的图标
     * @param right
     */
    public void setRightDrawable(@DrawableRes int right){
    	mViewRight.setImage(right);
    	setRightShow();
    }

    /**
     * 隐藏左边按钮
     */
    public void setLeftHide(){
    	// INVISIBLE keeps the slot's width in the layout, so the title stays in the same place.
    	mViewLeft.setVisibility(View.INVISIBLE);
    }
    /**
     * 显示左边按钮  
     */
    public void setLeftShow(){
    	mViewLeft.setVisibility(View.VISIBLE);
    }
    /**
     * 隐藏右边按钮
     */
    public void setRightHide(){
    	mViewRight.setVisibility(View.INVISIBLE);
    }
    /**
     * 显示右边按钮  
     */
    public void setRightShow(){
    	mViewRight.setVisibility(View.VISIBLE);
    }
	/**
	 * 清除原布局
	 */
	public void clear() {
		// After this the child fields still refer to the removed views, so later setters change
		// views that are no longer shown.
		removeAllViews();
	}
	/**
	 * 标题栏左边监听set方法
	 * @param mLeftClickListener
	 */
    public void setLeftClick(OnBarLeftClickListener mLeftClickListener){
    	this.mLeftClickListener = mLeftClickListener;
    }
	/**
	 * 
	 * 标题栏右边监听set方法
	 * @param listener
	 */
	public void setRightClick(final OnBarRightClickListener listener){
		this.mRightClickListener = listener;
		// The click handler captures the parameter rather than the field; calling this again
		// replaces the handler, and a null listener makes clicks do nothing.
		mViewRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mRightClickable&&listener != null){
					listener.onRightClick();
				}
			}
		});
	}
	
	
	/**
	 * 标题栏左边监听回调
	 */
	public interface OnBarLeftClickListener{
		void onLeftClick();
	}
	
		/**
	 * 标题栏右边监听回调
	 */
	public interface OnBarRightClickListener{
		void onRightClick();
	}

	public void setTitleDrawble(@DrawableRes int mImageID) {
		
		mTitleMiddle.setImage(mImageID);
		mTitleMiddle.setImageVisibility(View.VISIBLE);
	}

	public void setTitleVisibility(int visibility) {
		// Hides or shows both the text and the image of the middle view together.
		mTitleMiddle.setTextVisibility(visibility);
		mTitleMiddle.setImageVisibility(visibility);
	}
	public void setTitleImageVisibility(int visibility) {
		mTitleMiddle.setImageVisibility(visibility);
	}

	public void setRightClickable(boolean clickable) {
		// Has no effect until setRightClick has installed a click handler.
		this.mRightClickable=clickable;

	}

}
