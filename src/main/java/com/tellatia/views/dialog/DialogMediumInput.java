/*
 * Shows a dialog where the user picks an amount of one currency in fixed-size units with a slider,
 * and sees its cost in the paying currency. The constructor stores the ids and limits, then
 * inflates and binds the layout. initData derives the slider range from unitAmount and maxAmount,
 * and looks up the rate once for the slider listener to reuse. Progress 0 means one unit. The
 * current-amount label, not an editable field, is what OK parses and passes to the callback.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.entity.medium.Medium;
import com.tellatia.entity.medium.MediumRate;

/**
 *
 * 货币数额输入框
 * 
 */
public class DialogMediumInput extends Dialog implements OnClickListener {
	
	//#region 子类声明******************************************************
	
	/**
	 * 确认/取消回调
	 */
	public interface InputCallback {
		
		/**
		 * 数额提交
		 * @param dlg 货币数额输入框
		 * @param amount 提交数量
		 */
		void onConfirm(final Dialog dlg, int amount);
		
		/**
		 * 数额输入取消
		 * @param dlg 货币数额输入框
		 */
		void onCancel(final Dialog dlg);
	}
	
	//#endregion 子类声明******************************************************
	
	//#region 部件视图******************************************************
	
	TextView txtTitle;			// 标题
	
	Button btnCancel = null;		// 底部取消按钮
	Button btnOk = null;			// 底部提交按钮
	
	SeekBar seekBar = null;		// 滑动条
	TextView txtMediumMin = null;		// 货币数额显示（最小值）
	TextView txtMediumMax = null;		// 货币数额显示（最大值）
	TextView txtMediumCur = null;		// 货币数额显示（当前值）
	TextView txtInfo = null;		// 提示信息
	
	TextView txtCost = null;		// 提示信息（实际付费的货币数额）
	
	//#endregion 部件视图******************************************************
	
	//#region 数据成员******************************************************
	
	Context context = null;
	
	int mediumId = -1;										// 待充值货币类型
	/**
	 * This is the divisor in initData, so it must be non-zero.
	 */
	int unitAmount = 0;										// 货币数量获取单元（每次点选完整的单元数）
	int maxAmount = 0;										// 货币数量最大值
	/**
	 * This is passed as the first argument to getMediumRate, and updateCost uses it to name the
	 * paying currency.
	 */
	int rateId = -1;										// 支付所用的货币类型
	
	InputCallback listener = null;							// 确认/取消回调监听器
	
	//#endregion 数据成员****************************************************
	
	//#region 构造函数******************************************************
	
	/**
	 * 
	 * @param context
	 * @param mediumId - 货币ID
	 * @param unitAmount - 最小单元货币数额
	 * @param maxAmount - 最大货币数额
	 * @param rateId - 支付所用的货币类型
	 * @param listener
	 */
	public DialogMediumInput(Context context,
			int mediumId,
			int unitAmount,
			int maxAmount,
			int rateId,
			InputCallback listener) {
		super(context, R.style.transparentFrameWindowStyle);
		
		this.context = context;
		this.listener = listener;
		
		this.mediumId = mediumId;
		this.unitAmount = unitAmount;
		this.maxAmount = maxAmount;
		this.rateId = rateId;
		
		// The layout must be set before binding, because initData uses the bound views.
		setContentView(R.layout.dialog_medium_input);
		ButterKnife.bind(this);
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
		
		// Counts steps beyond the first unit. For example, maxAmount 100 and unitAmount 30 give
		// (100-30)/30 = 2, so the slider offers 30, 60 and 90.
		int unitTimes = (maxAmount - unitAmount)/unitAmount;		// 趟数
		
		// Looked up once and captured by the listener. If it is null, updateCost leaves the cost
		// text unchanged.
		final MediumRate rate = com.tellatia.util.CommonUtils.getMediumRate(rateId, mediumId);
		
		this.seekBar.setMax(unitTimes);
		this.seekBar.setProgress(0);
		
		this.txtMediumMin.setText(unitAmount*1 + "");
		// With the numbers above this is (2+1)*30 = 90, which is less than maxAmount when
		// maxAmount is not a multiple of unitAmount.
		this.txtMediumMax.setText((unitTimes+1)*unitAmount + "");
		this.txtMediumCur.setText(unitAmount*1 + "");
		
		Medium medium = com.tellatia.util.CommonUtils.getMediumByType(mediumId);
		// An unknown mediumId falls back to a prompt with no currency name.
		if(null == medium) {
			this.txtInfo.setText(String.format("请选择数量"));
		} else {
			this.txtInfo.setText(String.format("请选择%s数量", medium.getName()));
		}
		this.updateCost(rate, unitAmount*1);
		
		// 拖动进度条的监听
		this.seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The offset of one means progress 0 is one unit. For example, progress 2 with
				// unitAmount 30 gives 90.
				int amount = (progress + 1)*unitAmount;
				txtMediumCur.setText(amount + "");
				
				updateCost(rate, amount);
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
	public void onClick(View v) {
		int viewId = v.getId();
		
		switch(viewId) {
		case R.id.btn_ok: {
			InputMethodManager imm = (InputMethodManager)getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			
			// Only initData and the slider listener set this label, each to unitAmount times a
			// count of at least one, so the check rejects only non-positive unitAmount or
			// unparsable text.
			int amount = CommonUtils.toInt(this.txtMediumCur.getText().toString(), -1);
			if(amount <= 0) {
				Toast.makeText(context, 
						"请输入数量！", 
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(null != listener) {
				// The dialog stays open after the callback.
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
	
	/**
	 * The cost per unit is getFromMedium()/getMedium() by integer division, multiplied by the
	 * amount. For example, 100/10 = 10 per unit, and for 30 that is 300. A ratio below one
	 * truncates to zero. A missing medium for rateId leaves the name blank.
	 */
	protected void updateCost(MediumRate rate, int medium) {
		if(null != rate) {
			Medium mediumFrom = com.tellatia.util.CommonUtils.getMediumByType(rateId);
			int costFrom = (rate.getFromMedium()/rate.getMedium())*medium;
			this.txtCost.setText(String.format("所需支付 %d %s", costFrom, null == mediumFrom ? "" : mediumFrom.getName()));
		}
	}
	
	//#endregion Event******************************************************
	
}
