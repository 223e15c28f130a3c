/*
 * Form page that creates or edits one reward item, sent as a BaseItem with its position fixed to
 * POSITION_BOON. The page is in edit mode when the launching intent carries a serialized BaseItem;
 * isPageAllowed then fills the fields from it. The icon URL and the chosen tag value live in view
 * tags, not in view text: an image upload sets the icon, and the tag dialog or PreselectTagTask
 * sets the value once loadTags returns. submitItem checks the fields, copies them into the item
 * and calls update or save, then closes with RESULT_OK when the call succeeds.
 */
package com.tellatia.activity.mine.administrator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;
import app.util.StringUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.app.BaseItem;
import com.tellatia.entity.app.LiveTag;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.norratec.ActivityWebService;
import com.norratec.ResultCallback;

import me.nereo.multi_image_selector.MultiImageSelector;

import java.util.ArrayList;
import java.util.List;

public class ActivityRewardItemForPublish extends BaseActivity implements View.OnClickListener{

	//----组件----
	ImageView									imgBack					= null;
	EditText 									edtName					= null;
	EditText 									edtTitle				= null;
	EditText 									edtContent				= null;
	/**
	 * Tapping opens the image picker; its view tag holds the icon URL that submitItem reads.
	 */
	ImageView									imageSelect				= null;
	EditText 									edtAction				= null;
	/**
	 * The view tag, not the shown text, holds the chosen tag value that becomes the item's url.
	 */
	TextView 									txtURISelect			= null;
	EditText 									edtParams				= null;
	TextView									txtTriangleURI			= null;
	Button 										btnCommit				= null;

	//----变量----
	BaseItem item = null;
	/**
	 * Tags fetched by loadTags; this stays null until a response arrives, and showTagPicker treats
	 * null as still loading.
	 */
	List<LiveTag> tags = null;

	//----关闭当前页面----
	public void closeActivity(){
		finish();
	}

	//---提交信息----
	public void submitItem(){

		//----检查内容----
		String strName = edtName.getText().toString().trim();
		// Checks run in field order and stop at the first failure, showing that field's hint as
		// the message, e.g. a blank name with a blank title reports only the name hint.
		if(StringUtils.isEmpty(strName)){
			showToast(edtName.getHint().toString());
			return;
		}

		String strTitle = edtTitle.getText().toString().trim();
		if(StringUtils.isEmpty(strTitle)){
			showToast(edtTitle.getHint().toString());
			return;
		}

		String strContent = edtContent.getText().toString().trim();
		if(StringUtils.isEmpty(strContent)){
			showToast(edtContent.getHint().toString());
			return;
		}

		// The icon comes from the view tag, set either from the edited item or after an upload, so
		// an untouched placeholder image fails here.
		String strIcon = (String)imageSelect.getTag();
		if(StringUtils.isEmpty(strIcon)) {
			showToast("");
			return;
		}

		// Action and params may be blank; of these last three fields, only the URI tag is
		// required.
		String strAction = edtAction.getText().toString().trim();
		String strUri = (String)txtURISelect.getTag();
		if(StringUtils.isEmpty(strUri)) {
			showToast("");
			return;
		}
		String strParams = edtParams.getText().toString().trim();

		//----上传参数----
		BaseItem bi = item;
		// In edit mode the passed-in item is changed in place, so fields not set below keep the
		// values it arrived with.
		if(bi == null) bi = new BaseItem();
		bi.setIcon(strIcon);
		bi.setTitle(strTitle);
		bi.setInfo(strContent);
		bi.setAction(strAction);
		bi.setUrl(strUri);
		bi.setName(strName);
		bi.setPosition(BaseItem.POSITION_BOON);
		bi.setParams(strParams);

		// A non-null result returns RESULT_OK so the calling list can reload, then closes; a null
		// result keeps the page open for another try.
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				if(result != null) {
					showToast("");
					setResult(Activity.RESULT_OK, null);
					finish();
					return;
				}

				showToast("");
			}

			@Override
			public void onError(Throwable e) {
				showToast("");
			}
		};

		// Update versus save depends only on whether an item came in the intent, not on the field
		// contents.
		if(item != null) {
			ActivityWebService.getInstance().updateAppItem(callback, bi);
		}else{
			ActivityWebService.getInstance().saveAppItem(callback, bi);
		}
	}

	//---组件点击回调----
	@Override
	public void onClick(View v) {

		//----处理点击事件----
		if ( ClickThrottle.isFastClick () ) {
			// Taps that ClickThrottle reports as too fast are ignored.
			return;
		}

		switch(v.getId()){
			case R.id.img_back:
				closeActivity();
				break;

			case R.id.btn_commit:
				submitItem();
				break;

			case R.id.img_imgbg:
				pickImage();
				break;

			case R.id.txt_uri_select:
				showTagPicker();
				break;
		}
	}

	//----启动图片选择页面----
	public void pickImage(){
		// Request code 7 must match the check in onActivityResult.
		startImageSelector(7);
	}

	//----显示标签选择页面----
	public void showTagPicker(){
		// With no tags yet, a message is shown and another fetch started; the user has to tap
		// again after it completes.
		if(tags == null){
			showToast("\u6b63\u5728\u83b7\u53d6\u6570\u636e\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
			loadTags();
		}else{
			showTagDialog(tags);
		}
	}

	//----获取所有标签----
	protected void loadTags() {

		//----调用接口----
		ActivityWebService.getInstance().listLiveTags(new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				List<LiveTag> list = (List<LiveTag>)result;
				if(list == null){
					showToast("");
					return;
				}

				//---更新UI---
				tags = list;
				// Tags are stored before posting, so the task and later taps on the picker see the
				// same list.
				getHandler().post(new PreselectTagTask(list));
			}

			@Override
			public void onError(Throwable error) {
				// Errors are only logged; tags keep their previous value.
				Logger.error("", "" + error);
			}
		}, 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 7 marks the image picker launched by pickImage.
		super.onActivityResult(requestCode, resultCode, data);

		//----处理文件选择结果----
		if ( requestCode == 7 && resultCode == Activity.RESULT_OK ) {

			List<String> mSelectPath = data.getStringArrayListExtra("select_result");
			// startImageSelector limits the picker to one image, so at most the first path
			// matters.
			if ( mSelectPath != null && mSelectPath.size() > 0 ) {
				Dialog dialog = new DialogUploadProgress(getActivity(), mSelectPath, new DialogUploadProgress.UploadCallback() {
					@Override
					public void onFinished(Dialog mDialog, List<String> array) {
						mDialog.dismiss();
						// The upload callback can arrive after the page is gone, so views are only
						// touched while it is attached.
						if ( !isActivityAttached () ) {
							return;
						}

						if ( array != null && array.size() > 0 ) {
							// Only the first uploaded URL is used, both for the preview and as the
							// icon tag.
							String url = array.get(0);
							CommonUtils.loadImage(imageSelect, url, 0, R.drawable.icon_chose_pic);
							imageSelect.setTag(url);
						} else {
							showToast("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25\uff01");
						}
					}
				});
				// Outside taps do not close the upload dialog, but the back key can.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(true);
				dialog.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rewarditem_publish);
		ButterKnife.bind(this);

		//---检查页面状态---
		if(isUiReady() == false){
			showToast("Init UI Error !");
		}else{
			// All view setup happens in isPageAllowed; its return value is ignored.
			isPageAllowed(ActivityRewardItemForPublish.class);
		}
	}

	@Override
	protected void onStart() {
		// Tags are fetched again on every start, replacing the cached list.
		super.onStart();

		//----加载标签----
		loadTags();
	}

	/**
	 * Runs after a tag fetch and, for an edited item, shows the name of the tag whose value equals
	 * the item's url; it does nothing for a new item, an empty list, or when a tag is already
	 * chosen, so a user's pick is never overwritten.
	 */
	class PreselectTagTask implements Runnable{
		List<LiveTag> tags = null;
		public PreselectTagTask(List<LiveTag> list) {
			tags = list;
		}
		@Override
		public void run() {
			if(isActivityAttached() == false) return;
			if(tags == null || tags.size() <= 0 || item == null || txtURISelect.getTag() != null) return;

			LiveTag selectItem = null;
			for(LiveTag t : ActivityRewardItemForPublish.this.tags){
				if(t.getValue().equals(item.getUrl())){
					selectItem = t;
					break;
				}
			}

			// With no matching tag the URI field stays blank and submit will ask for a choice.
			if(selectItem != null) {
				txtURISelect.setText(selectItem.getName());
				txtURISelect.setTag(selectItem.getValue());
			}
		}
	}

	@Override
	protected boolean isPageAllowed(Class classname) {
		// Runs from onCreate after ButterKnife binding, so the bound views are set here.
		super.isPageAllowed(classname);

		//---初始化界面---
		imgBack.setOnClickListener(this);
		imageSelect.setOnClickListener(this);
		txtURISelect.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		txtTriangleURI.setTypeface(App.getInstance().getIconTypeface());

		//----默认获取奖励物品信息----
		Intent intent = getIntent();
		// The key is BaseItem's class name; callers must use the same key to open the page in edit
		// mode.
		item  = (BaseItem)intent.getSerializableExtra(BaseItem.class.getName());

		//---显示数据---
		if(item != null){
			edtName.setText("" + item.getName());
			edtTitle.setText("" + item.getTitle());
			edtContent.setText("" + item.getInfo());
			if(!StringUtils.isEmpty(item.getAction())) {
				edtAction.setText("" + item.getAction());
			}
			if(!StringUtils.isEmpty(item.getParams())) {
				edtParams.setText(item.getParams());
			}

			CommonUtils.loadImage(imageSelect, item.getIcon(), 0, R.drawable.icon_chose_pic);
			// Tagging the existing icon lets an edit be submitted without uploading a new image.
			imageSelect.setTag(item.getIcon());
			// The URI is cleared here so that PreselectTagTask can fill it in once tags load.
			txtURISelect.setText("");
			txtURISelect.setTag(null);
		}

		return true;
	}

	//----启动图片选择器----
	private void startImageSelector(int requestCode) {
		// Single-image mode with a camera option; the result returns through onActivityResult with
		// the given request code.
		MultiImageSelector selector = MultiImageSelector.create(this);
		selector.showCamera(true);
		selector.count(1);
		selector.single();
		selector.origin(null);
		selector.start(this, requestCode);
	}

	//----显示标签选择对话框----
	protected void showTagDialog(final List<LiveTag> items){

		//---生成标题----
		List<String> tips = new ArrayList<String>();
		// Rows are tag names in list order, so the chosen index maps straight back into items.
		for(LiveTag it : items){
			tips.add(it.getName());
		}

		//---显示选择对话框---
		final String[] tipArray = tips.toArray(new String[tips.size()]);
		Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle("")
				.setSingleChoiceItems(tipArray, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The name is shown while the value goes into the tag that submitItem
						// sends as the url.
						LiveTag tag = items.get(which);
						txtURISelect.setText("" + tag.getName());
						txtURISelect.setTag(tag.getValue());

						//----关闭对话框----
						dialog.dismiss();
					}
				}).show();
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Always true, so onCreate always goes on to isPageAllowed.
	 */
	protected boolean isUiReady(){
		return true;
	}
}
