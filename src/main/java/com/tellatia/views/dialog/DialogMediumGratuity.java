/*
 * Shows a dialog for entering an amount to give and choosing one of two radio options, then passes
 * both to a callback. The constructor inflates and binds the layout, wires the buttons, and checks
 * radioByDoubao by default. OK maps the checked option to type 2 for radioByDoubao or 0 for
 * radioByDoubi, and passes on only positive amounts. Cancel only notifies the listener, and
 * neither path dismisses the dialog.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.R;

/**
 * 
 * 赠送货币
 * 
 */
public class DialogMediumGratuity extends Dialog implements OnClickListener {
	
	//#region 子类声明******************************************************
	
	/**
	 * 确认/取消回调
	 */
	public interface GratuityCallback {
		
		/**
		 * 赠送提交
		 * @param dlg 赠送对话框
		 * @param amount 赠送数量
		 * @param mediumType 货币类型（radioByDoubao选中为2，radioByDoubi选中为0）
		 */
		void onConfirm(final Dialog dlg, int amount, int mediumType);
		
		/**
		 * 赠送取消
		 * @param dlg 赠送对话框
		 */
		void onCancel(final Dialog dlg);
	}
	
	//#endregion 子类声明******************************************************
	
	//#region 部件视图******************************************************
	
	TextView txtTitle;				// 标题
	
	Button btnCancel = null;		// 底部取消按钮
	Button btnOk = null;			// 底部提交按钮
	
	/**
	 * OK parses this field, and nothing else writes it.
	 */
	EditText edtCurrent = null; 	// 当前赠送数量
	
	/**
	 * Checked by default in initData.
	 */
	RadioButton radioByDoubao = null;				// 单位选项（类型2）
	RadioButton radioByDoubi = null;				// 单位选项（类型0）
	
	//#endregion 部件视图******************************************************
	
	//#region 数据成员******************************************************
	
	Context context = null;
	
	/**
	 * May be null; both button branches check it.
	 */
	GratuityCallback listener = null;						// 确认/取消回调监听器
	
	//#endregion 数据成员****************************************************
	
	//#region 构造函数******************************************************
	
	public DialogMediumGratuity(Context context,
			GratuityCallback listener) {
		super(context, R.style.transparentFrameWindowStyle);
		
		this.context = context;
		this.listener = listener;
		
		// The layout must be set before binding, since initListeners and initData use the bound
		// views.
		setContentView(R.layout.dialog_medium_gratuity);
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
		
		// This default means a type is chosen even if the user never touches the options.
		radioByDoubao.setChecked(true);
		radioByDoubi.setChecked(false);
		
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
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		
		switch(viewId) {
		case R.id.btn_ok: {
			InputMethodManager imm = (InputMethodManager)getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before validation, so it closes even when the input is refused.
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			
			boolean byDoubao = radioByDoubao.isChecked();
			boolean byMoney = radioByDoubi.isChecked();
			int mediumType = -1;
			if(byDoubao) {
				mediumType = 2;
			} 
			// radioByDoubi is tested second, so it wins if both report checked. -1 remains only
			// when neither is checked.
			if(byMoney) {
				mediumType = 0;
			}
			if(-1 == mediumType) {
				Toast.makeText(context, 
						"请选择单位！！", 
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			int amount = CommonUtils.toInt(this.edtCurrent.getText().toString().trim(), -1);
			// Zero, negative values and the -1 fallback passed to toInt are refused. Only positive
			// values reach the callback.
			if(amount <= 0) {
				Toast.makeText(context, 
						"请输入数额！", 
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(null != listener) {
				// The dialog stays open; closing it is up to the callback.
				listener.onConfirm(this, amount, mediumType);
			}
			
		} break;
		case R.id.btn_cancel: {
			InputMethodManager imm = (InputMethodManager)getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			
			if(null != listener) {
				// Cancel does no validation and only hides the keyboard and notifies.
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
		
	}
	
	//#endregion Event******************************************************
	
}
