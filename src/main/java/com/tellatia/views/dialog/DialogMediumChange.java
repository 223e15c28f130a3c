/*
 * Shows a dialog in which the user picks how much of one currency to obtain by spending another,
 * at the ratio held in a MediumRate. The constructor inflates the layout, binds the views and
 * wires the two buttons, then initData sets up the slider, where each step gives getMedium() units
 * for getFromMedium() owned units. Moving the slider rewrites the text field and the cost hint. A
 * Runnable posted when the window attaches reads the field every second and moves the slider to
 * match typed amounts, until detach clears the handler. OK checks the typed amount against the
 * owned amount before calling the callback, and neither button dismisses the dialog itself.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.entity.medium.MediumRate;

/**
 * 
 * 货币兑换
 * 
 */
public class DialogMediumChange extends Dialog implements OnClickListener {
	
	//#region 子类声明******************************************************
	
	/**
	 * 确认/取消回调
	 */
	public interface ChangeCallback {
		
		/**
		 * 货币兑换提交
		 * @param dlg 货币兑换对话框
		 * @param amount 兑换数量
		 */
		void onConfirm(final Dialog dlg, int amount);
		
		/**
		 * 货币兑换取消
		 * @param dlg 货币兑换对话框
		 */
		void onCancel(final Dialog dlg);
	}
	
	//#endregion 子类声明******************************************************
	
	//#region 部件视图******************************************************
	
	TextView txtTitle;			// 标题
	
	Button btnCancel = null;		// 底部取消按钮
	Button btnOk = null;			// 底部提交按钮
	
	// 可滑动数量选择（进度乘以兑换单位）
	SeekBar seekBar = null;		// 滑动条
	/**
	 * OK submits whatever this field holds. The slider listener writes it, and SeekBarSyncTask
	 * reads it back.
	 */
	EditText edtCurrent = null; 	// 当前兑换数量
	TextView txtUnit = null;		// 货币单位
	TextView txtInfo = null;		// 提示信息
	
	//#endregion 部件视图******************************************************
	
	//#region 数据成员******************************************************
	
	Context context = null;
	
	/**
	 * Counted in the rate's from-currency. It is divided by getFromMedium() to give the slider
	 * maximum, and onClick divides it the same way to get the largest amount it allows.
	 */
	int ownedAmount = 0;									// 待兑换货币类型所拥有的数量
	MediumRate rate = null;									// 货币兑换比率
	
	/**
	 * Created with no Looper argument, so it posts to the looper of the thread that builds the
	 * dialog. SeekBarSyncTask keeps reposting itself here.
	 */
	Handler handler = new Handler();							// 定时任务Handler
	/**
	 * May be null; both button branches check it before calling.
	 */
	ChangeCallback listener = null;							// 确认/取消回调监听器
	
	//#endregion 数据成员****************************************************

	//#region 子类定义******************************************************
	
	// 每秒根据输入的数量同步滑动条位置
	class SeekBarSyncTask implements Runnable {

		/**
		 * Converts the typed amount to slider steps by rounding up. For example, 25 with
		 * getMedium() 10 gives ceil(2.5) = 3. When the step changes, setProgress fires
		 * onProgressChanged, which rewrites the field to 3*10 = 30.
		 */
		@Override
		public void run() {
			// Returning without reposting ends the once-per-second loop once the dialog is hidden.
			if(!DialogMediumChange.this.isShowing()) {
				return;
			}
			// Text that is not a number becomes -1, which skips the slider update but still
			// reposts.
			int amount = CommonUtils.toInt(edtCurrent.getText().toString().trim(), -1);
			if(amount >= 0) {
				int pos = (int)Math.ceil(amount*1.0 / rate.getMedium());
				// A step above the slider maximum leaves the slider where it is.
				if(pos >= 0 && pos <= seekBar.getMax()) { 
					seekBar.setProgress(pos);
				}
			}
			handler.postDelayed(this, 1000);
		}
	}
	
	//#endregion 子类定义******************************************************
	
	//#region 构造函数******************************************************
	
	public DialogMediumChange(Context context,
			int ownedAmount,
			MediumRate rate,
			ChangeCallback listener) {
		super(context, R.style.transparentFrameWindowStyle);
		
		this.context = context;
		this.listener = listener;
		
		this.ownedAmount = ownedAmount;
		this.rate = rate;
		
		// The content must be set before ButterKnife.bind, because binding looks the views up in
		// it, and initListeners and initData both use the bound fields.
		setContentView(R.layout.dialog_medium_change);
		ButterKnife.bind(this);
		// initListeners as written always returns true, so initData always runs.
		if(!this.initListeners()) {
			Toast.makeText(this.context, 
					"Init UI Error !", 
					Toast.LENGTH_SHORT).show();
		} else {
			this.initData();
		}
		

	}
	
	//#endregion 构造函数******************************************************
	
	//#region 初始化界面数据显示**********************************************
	
	protected boolean initData() {
		
		// Integer division gives whole steps, e.g. 250 owned with getFromMedium() 100 gives a
		// maximum of 2. A getFromMedium() of zero throws ArithmeticException.
		int maxAmount = ownedAmount/rate.getFromMedium(); 
		this.seekBar.setMax(maxAmount);
		// This runs before the change listener is registered, so it fires nothing. The field and
		// the hint below are filled directly for one step.
		this.seekBar.setProgress(1);
		
		String proposal = "" + rate.getMedium()*1;
		if(!CommonUtils.isEmpty(proposal)) {
			this.edtCurrent.setText(proposal);
			// Moves the cursor after the last digit.
			this.edtCurrent.setSelection(proposal.length());
		}
		
		this.txtUnit.setText(com.tellatia.util.CommonUtils.getCoinName(rate.getMediumType()));
		
		// 提示
		String strInfo = String.format("需要花费 <font color=\"#FF7F00\">%d%s</font>", 1*rate.getFromMedium(), com.tellatia.util.CommonUtils.getCoinName(rate.getFromMediumType()));
		// Html.fromHtml turns the font tag into a coloured span for the cost.
		this.txtInfo.setText(Html.fromHtml(strInfo));
		
		this.seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			// Runs on every progress change, from a drag or from SeekBarSyncTask. For example,
			// progress 3 with getMedium() 10 and getFromMedium() 100 shows 30 in the field and a
			// cost of 300.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				String proposal = "" + rate.getMedium() * progress;
				if(!CommonUtils.isEmpty(proposal)) {
					DialogMediumChange.this.edtCurrent.setText(proposal);
					DialogMediumChange.this.edtCurrent.setSelection(proposal.length());
				}
				
				DialogMediumChange.this.txtUnit.setText(com.tellatia.util.CommonUtils.getCoinName(rate.getMediumType()));
				
				// 提示
				String strInfo = String.format("需要花费 <font color=\"#FF7F00\">%d%s</font>", progress*rate.getFromMedium(), com.tellatia.util.CommonUtils.getCoinName(rate.getFromMediumType()));
				DialogMediumChange.this.txtInfo.setText(Html.fromHtml(strInfo));
			}
		});
		
		// 软键盘不遮挡输入框
		this.getWindow().setSoftInputMode(
				  WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN         //初始时隐藏软键盘
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);        //显示软键盘时，窗口平移显示
		
		return true;
	}
	
	//#endregion 初始化界面数据显示**********************************************
	
	//#region 初始化所有布件所需要监听的事件************************************
	
	protected boolean initListeners() {
		
		this.btnCancel.setOnClickListener(this);
		this.btnOk.setOnClickListener(this);
		
		return true;
	}

	//#endregion 初始化所有布件所需要监听的事件************************************
	
	//#region Event******************************************************

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Starts the sync loop. Each attach posts a new task, and onDetachedFromWindow removes
		// pending ones.
		this.handler.post(new SeekBarSyncTask());
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		
		switch(viewId) {
		case R.id.btn_ok: {
			InputMethodManager imm = (InputMethodManager)getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before any check, so it closes even when the amount is refused.
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			
			int amount = CommonUtils.toInt(this.edtCurrent.getText().toString().trim(), -1);
			// -1 is the fallback passed to toInt; it and any other amount below 1 are refused.
			if(amount <= 0) {
				Toast.makeText(context, 
						"请输入需要转换的数额！", 
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The upper limit is whole steps times getMedium(). With 250 owned, getFromMedium()
			// 100 and getMedium() 10, that is 250/100*10 = 20, so 25 is refused and 20 passes.
			// Amounts that are not multiples of getMedium() are not rejected here.
			if(amount > ownedAmount/rate.getFromMedium()*rate.getMedium()) {
				String msg = String.format("您现有的%s不够转换数额！", com.tellatia.util.CommonUtils.getCoinName(rate.getFromMediumType()));
				Toast.makeText(context, 
						msg, 
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(null != listener) {
				// The dialog stays open; closing it is left to the callback.
				listener.onConfirm(this, amount);
			}
			
		} break;
		case R.id.btn_cancel: {
			InputMethodManager imm = (InputMethodManager)getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			
			if(null != listener) {
				listener.onCancel(this);
			}
		} break;
		default:
			break;
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// Passing null removes every pending post on this handler, which stops the reposting
		// SeekBarSyncTask.
		handler.removeCallbacksAndMessages(null);
	}
	
	//#endregion Event******************************************************
	
}
