/*
 * Base dialog that inflates a layout resource and keeps one container at a fixed design size in
 * dp, scaled down to fit the screen width. Subclasses use the four-argument constructor, which
 * inflates the layout in init. They then call adpation with the container and its design size.
 * calculateSize runs at that point and again on every show, setting the container's pixel size and
 * scaling its direct children by the same factor. dismiss also hides the virtual buttons through
 * the Cocos2d-x Utils helper.
 */
package com.dravitia.gleesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;

import org.cocos2dx.lib.Utils;

public class CustomDialog extends Dialog {
	
	private Context		mContext;
	private String 		mTarget;
	private int 		mLayout;
	
	/**
	 * Shrink factor from the last calculateSize. It is 1 when the screen is at least as wide as
	 * the design in pixels, otherwise screen width divided by design width.
	 */
	private float 		mScale;
	
	/**
	 * Root of the inflated layout. The one- and two-argument constructors skip init and leave it
	 * null, so findView only works after the four-argument constructor.
	 */
	protected View mView;
	
	private ViewGroup	mViewGroup;
	
	private int		mDesignWidth;
	private int		mDesignHeight;
	private ArrayList<ViewInfo> mArray;
	
	private boolean mIsFinishActivity;
	
	
	public CustomDialog(Context context) 
	{
		super(context);
	}
	
	public CustomDialog(Context context, int theme){
		super(context, theme);
	}
	
	public CustomDialog(Context context, int theme, int layout, String target) {
		super(context, theme);
		mLayout = layout;
		mContext = context;
		mTarget = target;
		mIsFinishActivity = false;
		
		init();
	}
	
	
	public void init(){
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(mLayout, null);
		// The root fills the width and wraps its height; LoginDialog.show later switches the
		// height to MATCH_PARENT.
		addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private void calculateSize()
	{
		WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();  
		display.getMetrics(dm);
		
		
		// Example: at density 2.0 a 480 by 200 dp design becomes 960 by 400 px. On a 720 px wide
		// screen, mScale = 720/960 = 0.75, so the container is set to 720 by 300 and each child is
		// drawn at 0.75 scale. Only width is compared, so a short screen alone never lowers the
		// scale.
		int designwidth = dip2px(mContext, mDesignWidth);
		int designheight = dip2px(mContext, mDesignHeight);
		
		mScale = 1;
		if (dm.widthPixels < designwidth) 
		{
			mScale = dm.widthPixels / (float)designwidth; 
		}
		
		ViewGroup.LayoutParams params = mViewGroup.getLayoutParams();
		params.width = (int) (designwidth * mScale);
		params.height = (int) (designheight * mScale);
		mViewGroup.setLayoutParams(params);
		
		// Only direct children get the scale; deeper views shrink along with their parent.
		int size = mViewGroup.getChildCount();
		for (int i = 0; i < size; i++)
		{
			View basechild = mViewGroup.getChildAt(i);
			basechild.setScaleX(mScale);
			basechild.setScaleY(mScale);
		}
	}
	
	public static int dip2px(Context context, float dpValue) {  
	        final float scale = context.getResources().getDisplayMetrics().density;  
	        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For
	        // example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
	        return (int) (dpValue * scale + 0.5f);  
	}  
	  
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;  
		return (int) (pxValue / scale + 0.5f);  
	}
	
	public View findView(int id)
	{
		return mView.findViewById(id);
	}
	
	@Override
	public void show() {
		super.show();
		// Recomputed after super.show, so the size follows the current screen width each time the
		// dialog appears; it needs mViewGroup from an earlier adpation call.
		calculateSize();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		
		Utils.hideVirtualButton();
	}
	
	public void setFinishActivity(boolean finishActivitys)
	{
		mIsFinishActivity = finishActivitys;
	}
	
	public boolean getFinishActivity()
	{
		return mIsFinishActivity;
	}
	
	
	/**
	 * Sizes another view from its design size using the mScale left by the last container
	 * calculation, so call it after adpation.
	 */
	public void calculateSize(View view, int designwidth, int designheight)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = (int) (designwidth * mScale);
		params.height = (int) (designheight * mScale);
		view.setLayoutParams(params);
	}
	
	public void adpation(ViewGroup viewGroup, int designwidth, int designheight)
	{
		mDesignWidth = designwidth;
		mDesignHeight = designheight;
		mViewGroup = viewGroup;
		// Applies the size at once, before the dialog is first shown.
		calculateSize();
	}
	
	/**
	 * Rebuilds from empty, on every call, a list of each direct child of the container with its
	 * layout width and height; needs adpation first.
	 */
	public void setInfoData()
	{
		if (mArray == null)
		{
			mArray = new ArrayList<ViewInfo>();
		}
		else
		{
			mArray.clear();
		}
		getViewInfo(mViewGroup, mArray);
	}
	
	public void getViewInfo(ViewGroup viewGroup, ArrayList<ViewInfo> array)
	{
		int size = viewGroup.getChildCount();
		for (int i = 0; i < size; i++)
		{
			
			View basechild = viewGroup.getChildAt(i);
			
			ViewGroup.LayoutParams params = basechild.getLayoutParams();
			// Layout param values can be the MATCH_PARENT or WRAP_CONTENT constants as well as
			// pixel sizes, and are stored as found.
			ViewInfo info = new ViewInfo(basechild, params.width, params.height);
			array.add(info);
		}
	}
	
	class ViewInfo
	{
		public int width;
		public int height;
		public View view;
		
		ViewInfo(View view, int width, int height)
		{
			this.view = view;
			this.width = width;
			this.height = height;
		}
	}
}
