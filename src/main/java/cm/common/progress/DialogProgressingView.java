/*
 * Shows a modal dialog whose whole content is a ProgressingView, a self-drawn spinner with a
 * message strip, and ties that view's animation thread to the dialog lifecycle. The constructor
 * sets the view, sizes the window in initWindow, then hands the loading text to the view. onStart
 * starts the animation thread and onStop stops and joins it, so the thread runs only between those
 * two calls. setCancelable is overridden to do nothing, so callers cannot change the platform
 * default.
 */
package cm.common.progress;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class DialogProgressingView extends Dialog {

	ProgressingView progressingView = null;
	Context context = null;
	String loadingText = "正在识别中，请稍候...";
	
	/**
	 * 构造函数
	 */
	public DialogProgressingView(Context thisContext){
		
		
		super(thisContext, android.R.style.Theme_Light_NoTitleBar_Fullscreen); 		//Full Screen Modal
		context = thisContext;
		
		progressingView = new ProgressingView(context);								//create the view and use it as content
		this.setContentView( progressingView );
		
		boolean bValidSettings = initWindow();									//Fix size & location
		if( bValidSettings == false ) { Toast.makeText(context,"Init UI Error !" , Toast.LENGTH_SHORT).show(); return ; }
		
		showLoadingText();
	}
	
	
	//显示加载信息
	protected void showLoadingText(){
		progressingView.setTextMsg(loadingText);
	}
	
	
	
	protected boolean initWindow() {

		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
        
        float scale = context.getResources().getDisplayMetrics().density; 
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		
		if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
		{	//横屏
    		// Landscape uses 40 percent and portrait 60 percent of the screen width, with the
    		// height at 0.75 of that width: a 1080-pixel portrait width gives 648 by 486.
    		params.width = (int)(screenWidth*0.4);
			params.height = (int)(params.width*0.75);
        } else 
        {	//竖屏
    		params.width = (int) (screenWidth*0.6);
			params.height = (int)(params.width*0.75);
        }
		
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
        
		return true;
	}

	
	
	//忽略可取消状态的设置
	@Override
	public void setCancelable(boolean cancel) {
	}

	
	@Override
	protected void onStart(){
		super.onStart();
		progressingView.start();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// The call blocks here until the worker leaves its sleep, which can take up to one refresh
		// interval.
		progressingView.stop();
	}
	
}
