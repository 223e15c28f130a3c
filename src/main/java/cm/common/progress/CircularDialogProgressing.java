/*
 * Shows a modal dialog with a full-screen theme whose window shrinks to its content: a small
 * square holding a CircularProgress above a centred text line. The constructor builds the views
 * with createContentView, which also fills the progressBar and tipView fields. initWindow then
 * sizes the window and checks tipView, and only if that passes does setLoadingText put in the
 * default message. The order matters because both later steps read tipView. Because the
 * constructor calls these protected methods, an override runs before the subclass's own field
 * initializers.
 */
package cm.common.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ImageUtils;

public class CircularDialogProgressing extends Dialog {

	Context context = null;
	TextView tipView = null;
	CircularProgress progressBar = null;
	
	/**
	 * 构造函数
	 */
	public CircularDialogProgressing(Context thisContext){
		
		
		super(thisContext, android.R.style.Theme_NoTitleBar_Fullscreen); 		//Full Screen Modal
		context = thisContext;
		
		View mainView = createContentView(context);							//create layout, return it as a mainView
		this.setContentView( mainView );
		
		boolean bValidSettings = initWindow();									//Fix size & location
		// On a failed check only a short toast appears and the default text is never set, but the
		// dialog object still exists and can be shown.
		if( bValidSettings == false ) { Toast.makeText(context,"Init UI Error !" , Toast.LENGTH_SHORT).show(); return ; }
		
		setLoadingText();
	}
	
	
	//生成程序View与控件
	protected View createContentView(Context context){
		
		//主视图
		LinearLayout mainView = new LinearLayout(context);
		// The outer layout fills the window and is fully transparent (alpha 0), so only the inner
		// square and its children are visible.
		mainView.setLayoutParams( new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT) );
		mainView.setBackgroundColor(0x00000000);
		
		//主容器
		LinearLayout mainLayout = new LinearLayout(context);
		// The inner container is square, with the same value passed through ImageUtils.dpToPx for
		// width and height, and has side margins only; the progress bar and the text share this
		// one box.
		LinearLayout.LayoutParams mainLayouParam = 
				new LinearLayout.LayoutParams( 
						ImageUtils.dpToPx(context,55), 	//Width
						ImageUtils.dpToPx(context,55) 	//Height
				);
		mainLayouParam.setMargins(					//marginLayoutParams
				ImageUtils.dpToPx(context,25),		//left
				ImageUtils.dpToPx(context,0),		//top
				ImageUtils.dpToPx(context,25),		//right
				ImageUtils.dpToPx(context,0)		//bottom
				);
		
		mainLayout.setLayoutParams( mainLayouParam );
		mainLayout.setBackgroundColor(0x00000000);
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		//创建： 进度条
		progressBar = new CircularProgress(context);
		
		LinearLayout.LayoutParams btnLayoutParams1 = new LinearLayout.LayoutParams( 
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.MATCH_PARENT );
		btnLayoutParams1.setMargins(ImageUtils.dpToPx(context,4), ImageUtils.dpToPx(context,4),ImageUtils.dpToPx(context,4),ImageUtils.dpToPx(context,4));
		// With MATCH_PARENT height and weight 1 in this vertical layout, the progress bar ends up
		// with whatever height the text view below it leaves.
		btnLayoutParams1.weight = 1.0f;
		progressBar.setLayoutParams(btnLayoutParams1);
		
		//创建： 文本框
		tipView = new TextView(context);
		
		LinearLayout.LayoutParams btnLayoutParams2 = new LinearLayout.LayoutParams( 
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT );
		btnLayoutParams2.setMargins(ImageUtils.dpToPx(context,4), ImageUtils.dpToPx(context,4),ImageUtils.dpToPx(context,4),ImageUtils.dpToPx(context,4));
		tipView.setLayoutParams(btnLayoutParams2);
		tipView.setGravity(Gravity.CENTER);
		tipView.setTextColor(0xff000000);
		tipView.setInputType(0x00020000);	//自动折行
		
		
		//--Added Components
		mainLayout.addView(progressBar);
		mainLayout.addView(tipView);
		
		
		//--Added Layout
		mainView.addView(mainLayout);
		
		return mainView;
	}
	
	
	protected boolean initWindow() {

		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
        
        float scale = context.getResources().getDisplayMetrics().density; 
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
        win.setBackgroundDrawableResource(android.R.color.transparent);
        
		// Not cancelable, so the back key does not dismiss it and the caller must call dismiss
		// itself.
		this.setCancelable(false);
		
        if( tipView == null )		return false;
	
		return true;
	}

	protected void setLoadingText(){
		tipView.setText("正在处理，请稍候");
	}
	
}
