/*
 * Shows a modal dialog with a platform ProgressBar over a centred message, sized to its content
 * and centred on a transparent window background. The constructor runs createContentView, which
 * builds the layout and stores progressBar and tipView. It then runs initWindow, which sets the
 * window attributes and fails if either field is still null, and finally setLoadingText for the
 * default message. Unlike the circular variant, the container stretches across the width, and the
 * dialog keeps the default cancelable setting, so back can close it. setTipText can replace the
 * message later, from the UI thread.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ImageUtils;

public class DialogProgress extends Dialog {

	Context context = null;
	ProgressBar progressBar = null;
	TextView tipView = null;
	
	/**
	 * 构造函数
	 */
	public DialogProgress(Context thisContext){
		
		
		super(thisContext, android.R.style.Theme_Light_NoTitleBar_Fullscreen); 		//Full Screen Modal
		context = thisContext;
		
		View mainView = createContentView(context);							//create layout, return it as a mainView
		this.setContentView( mainView );
		
		boolean bValidSettings = initWindow();									//Fix size & location
		// When initWindow reports a missing view, a toast is shown and the default text is
		// skipped, which avoids calling setText on a null field.
		if( bValidSettings == false ) { Toast.makeText(context,"Init UI Error !" , Toast.LENGTH_SHORT).show(); return ; } //初始化窗口出错
		
		setLoadingText();
	}
	
	
	//生成程序View与控件
	protected View createContentView(Context context){
		
		//主视图
		LinearLayout mainView = new LinearLayout(context);
		mainView.setLayoutParams( new LinearLayout.LayoutParams( 
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT) );
		mainView.setBackgroundColor(0x00000000);
		
		//主容器
		LinearLayout mainLayout = new LinearLayout(context);
		// Full width minus the 25-unit side margins, with the height taken from the children
		// rather than fixed as in the circular variant.
		LinearLayout.LayoutParams mainLayouParam = 
				new LinearLayout.LayoutParams( 
						LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT );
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
		progressBar = new ProgressBar(context);
		
		LinearLayout.LayoutParams btnLayoutParams1 = new LinearLayout.LayoutParams( 
					LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.MATCH_PARENT );
		btnLayoutParams1.setMargins(ImageUtils.dpToPx(context,4), ImageUtils.dpToPx(context,4),ImageUtils.dpToPx(context,4),ImageUtils.dpToPx(context,4));
		// Weight 1 marks the progress bar as the child that absorbs spare or missing height in
		// this vertical layout.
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
		
		//按内容适配：
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Centre gravity together with WRAP_CONTENT width and height puts the content-sized window
		// in the middle of the screen.
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
        win.setBackgroundDrawableResource(android.R.color.transparent); 
        
        if( progressBar == null )	return false;
        if( tipView == null )		return false;
        
		return true;
	}

	
	protected void setLoadingText(){
		tipView.setText("正在处理，请稍候");
	}
	
	public void setTipText(String tip){
		// Concatenating with an empty string turns a null tip into the text "null" instead of
		// passing null to setText.
		tipView.setText("" + tip);
	}
	
	
}
