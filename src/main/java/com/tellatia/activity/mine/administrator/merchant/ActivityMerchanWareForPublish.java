/*
 * Lets a merchant administrator create a new merchant ware or edit an existing one, then send it
 * to the server. onCreate binds the views and calls isPageAllowed, which attaches the click
 * listeners, reads the ware and merchant id from the intent, and pre-fills the form. The picker
 * flows (image upload, unit cost dialog, and the category, group and ware dialog chain) keep each
 * chosen value as a view tag, and submit reads those tags back as form state. Whether the ware
 * field is set decides between an update call and a save call. Dialogs are built in Runnables
 * posted through getHandler(), and each one checks isActivityAttached before showing anything.
 */
package com.tellatia.activity.mine.administrator.merchant;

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

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.app.LiveTag;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.medium.WareGroup;
import com.tellatia.entity.merchant.MerchantWare;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.norratec.ActivityWebService;
import com.norratec.MediumApi;
import com.norratec.MerchantRemoteRepository;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/****************************************************************************
 * 
 * 发布,编辑商品
 * 
 ****************************************************************************/
public class ActivityMerchanWareForPublish extends BaseActivity implements View.OnClickListener
{
	/**
	 * These stay null until ButterKnife.bind in onCreate, so no method that touches a view may run
	 * before then.
	 */
	@BindView(R.id.imgBack) ImageView imgBack = null;
	@BindView(R.id.btnCommit) Button btnCommit = null;

	@BindView(R.id.edtName) EditText edtName = null;
	@BindView(R.id.edtDesc) EditText edtDesc = null;
	@BindView(R.id.edtURL) EditText edtURL = null;

	@BindView(R.id.imageSelect) ImageView imageSelect = null;
	@BindView(R.id.edtCostMedium) EditText edtCostMedium = null;
	@BindView(R.id.txtUnitCostSelect) TextView txtUnitCostSelect = null;
	@BindView(R.id.txtTriangleUnitCost) TextView txtTriangleUnitCost = null;

	@BindView(R.id.txtShopWareSelect) TextView txtShopWareSelect = null;
	@BindView(R.id.txtTriangleShopWare) TextView txtTriangleShopWare = null;

	// 参数
	int merchantId = -1;
	/**
	 * Non-null means edit mode. It is set in isPageAllowed from the intent, and submit writes the
	 * form values into this same object.
	 */
	MerchantWare ware = null;

	/**
	 * Finishes without calling setResult, so the caller receives Android's default
	 * RESULT_CANCELED.
	 */
	public void goBack()
	{
		finish();
	}

	/**
	 * 提交
	 */
	public void submit()
	{
		//----------------------------------------------	
		//	名称
		//----------------------------------------------	
		String name = edtName.getText().toString().trim();
		// Checks run in form order, and the first one that fails shows a toast and stops submit.
		// Where a field's hint is used, it doubles as the message.
		if (CommonUtils.isEmpty(name))
		{
			showToast(edtName.getHint().toString());
			return;
		}

		//----------------------------------------------	
		//	描述
		//----------------------------------------------	
		String desc = edtDesc.getText().toString().trim();
		if (CommonUtils.isEmpty(desc))
		{
			showToast(edtDesc.getHint().toString());
			return;
		}

		//----------------------------------------------	
		//	图标
		//----------------------------------------------	
		String icon = (String) imageSelect.getTag();
		// The icon is taken from the image view's tag, not from the displayed image. Only the
		// upload callback, the edit pre-fill or fillFromWare set that tag.
		if (null == icon)
		{
			showToast("");
			return;
		}

		//----------------------------------------------
		//	内容费用
		//----------------------------------------------
		int costMedium = CommonUtils.toInt(edtCostMedium.getText().toString().trim(), -1);
		// -1 is passed as the fallback and any result of -1 is rejected. For example, empty text
		// or "abc" shows the hint, and a typed "-1" is refused as well.
		if (-1 == costMedium)
		{
			showToast(edtCostMedium.getHint().toString());
			return;
		}
		//  费用类型
		Integer costMediumType = (Integer) txtUnitCostSelect.getTag();
		// This tag is filled either by the unit cost dialog or by the pre-fill from an edited
		// ware.
		if (null == costMediumType)
		{
			showToast("");
			return;
		}

		//----------------------------------------------	
		//	商品
		//----------------------------------------------	
		Integer wareId = (Integer) txtShopWareSelect.getTag();
		// This tag holds the ware id chosen in the last dialog of the category chain, or the id
		// pre-filled from an edited ware.
		if (null == wareId)
		{
			showToast("");
			return;
		}

		//----------------------------------------------	
		//	URL
		//----------------------------------------------	
		String url = edtURL.getText().toString().trim();

		// Reusing the edited object keeps its fields that the form does not touch. Every field
		// shown below is overwritten.
		MerchantWare merchantWare = (null != ware) ? ware : new MerchantWare();
		merchantWare.setMerchantId(merchantId);
		merchantWare.setName(name);
		merchantWare.setInfo(desc);
		merchantWare.setUrl(url);
		merchantWare.setIcon(icon);
		merchantWare.setCostMedium(costMedium);
		merchantWare.setCostMediumType(costMediumType);
		merchantWare.setWareId(wareId);

		// Success needs non-null data: the page then returns RESULT_OK and closes. Null data or an
		// error leaves the form open, so the user can retry.
		ResultCallback callback = new ResultCallback()
		{
			@Override
			public void onSuccess(Object data)
			{
				if (null != data)
				{
					showToast("");
					setResult(RESULT_OK, null);
					finish();

				} else
				{
					showToast("");
				}
			}

			@Override
			public void onError(Throwable error)
			{
				showToast("");
			}
		};
		// Edit mode sends an update and create mode sends a save, both with the same callback.
		if (null != ware)
		{
			MerchantRemoteRepository.getInstance().updateMerchantWare(callback, merchantWare);

		} else
		{
			MerchantRemoteRepository.getInstance().saveMerchantWare(callback, merchantWare);
		}
	}

	/**
	 * 选择图片
	 */
	public void pickImage()
	{
		// Request code 7 is the one onActivityResult checks to recognise the selector's result.
		openImageSelector(7);
	}

	/**
	 * 选择商品
	 */
	public void selectShopWare()
	{
		// Deferred through the handler so that the dialog is built outside the click callback.
		getHandler().post(new WareCategoryChooser());
	}

	/**
	 * Shows four fixed category entries. It maps the chosen index to a position code and asks the
	 * server for that position's ware groups.
	 */
	class WareCategoryChooser implements Runnable
	{

		@Override
		public void run()
		{
			if (!isActivityAttached())
				return;

			final String[] waresCategories = { "", "", "", "" };

			/** 使用AlertDialog.Builder 创建单选对话框 **/
			AlertDialog choiceDialog = new AlertDialog.Builder(getActivity()).setTitle("").setSingleChoiceItems(waresCategories, -1, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Index 0 maps to 1, 1 to 10, 2 to 11 and 3 to 12. Any other index returns
					// without a request, so choosing the third entry (which = 2) requests position
					// 11.
					int pos = 1;
					switch (which)
					{
					case 0:
						pos = 1;
						break;

					case 1:
						pos = 10;
						break;

					case 2:
						pos = 11;
						break;

					case 3:
						pos = 12;
						break;

					default:
						return;
					}

					/** 请求服务器 **/
					ResultCallback callback = new ResultCallback()
					{
						@Override
						public void onSuccess(Object data)
						{
							// A null list produces only a toast. Otherwise the group dialog is
							// posted, because this callback may arrive after the current dialog
							// has closed.
							List<WareGroup> groups = (List<WareGroup>) data;
							if (null != groups)
								getHandler().post(new WareGroupPicker(groups));

							else
								showToast("");
						}

						@Override
						public void onError(Throwable error)
						{
							showToast("");
						}
					};

					// The request is sent before the dialog is dismissed. Its result is handled
					// later by WareGroupPicker, which checks attachment again.
					MediumApi.getInstance().listWareGroupsByPosition(callback, pos);

					/** 关闭 **/
					dialog.dismiss();
				}
			}).show();

			/** 点击其他任意处可关闭对话框 **/
			choiceDialog.setCanceledOnTouchOutside(true);
		}
	}

	/**
	 * Holds the groups from the server and drives the second and third dialogs: group titles
	 * first, then the wares of the chosen group.
	 */
	class WareGroupPicker implements Runnable
	{
		List<WareGroup> groups = null;

		public WareGroupPicker(List<WareGroup> groups)
		{
			this.groups = groups;
		}

		@Override
		public void run()
		{
			if (!isActivityAttached())
				return;

			showWareGroups(groups);
		}

		protected void showWareGroups(final List<WareGroup> groups)
		{
			// A null or empty list silently shows nothing.
			if ((null == groups) || (groups.size() <= 0))
				return;

			//  填充数据
			List<String> titles = new ArrayList<String>();
			for (WareGroup group : groups)
			{
				titles.add(group.getTitle());
			}

			AlertDialog choiceDialog = new AlertDialog.Builder(getActivity()).setTitle("").setSingleChoiceItems(titles.toArray(new String[titles.size()]), -1, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// The titles were built in list order, so `which` indexes the groups directly.
					WareGroup group = groups.get(which);

					/** 关闭 **/
					dialog.dismiss();

					/** 显示商品集.  **/
					showWares(group.getWares());
				}
			}).show();

			/** 点击其他任意处可关闭对话框 **/
			choiceDialog.setCanceledOnTouchOutside(true);
		}

		/**
		 * 显示商品集
		 * @param wares
		 */
		protected void showWares(final List<Ware> wares)
		{
			// A group with no wares ends the chain without a message.
			if ((null == wares) || (wares.size() <= 0))
				return;

			//  填充数据
			List<String> titles = new ArrayList<String>();
			for (Ware ware : wares)
			{
				titles.add(ware.getName());
			}

			AlertDialog choiceDialog = new AlertDialog.Builder(getActivity()).setTitle("").setSingleChoiceItems(titles.toArray(new String[titles.size()]), -1, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Ware ware = wares.get(which);

					/** 关闭 **/
					dialog.dismiss();

					//  显示商品
					txtShopWareSelect.setText(String.format("", ware.getId()));
					// The tag, not the text, is what submit reads as the ware id.
					txtShopWareSelect.setTag(ware.getId());

					//  显示内容
					fillFromWare(ware);
				}
			}).show();

			/** 点击其他任意处可关闭对话框 **/
			choiceDialog.setCanceledOnTouchOutside(true);
		}
	}

	/**
	 * 选择单位费用
	 */
	public void selectUnitCost()
	{
		// The argument 2 is passed through as given. The tags come back in the callback and are
		// shown only if the activity is still attached.
		ActivityWebService.getInstance().listLiveTags(new ResultCallback()
		{
			@Override
			public void onSuccess(Object data)
			{
				List<LiveTag> liveTags = (List<LiveTag>) data;
				if (null != liveTags)
					getHandler().post(new Runnable()
					{
						@Override
						public void run()
						{
							if (!isActivityAttached())
								return;

							showUnitCostDialog(liveTags);
						}
					});

				else
					showToast("");
			}

			@Override
			public void onError(Throwable error)
			{
				// Failures are only logged, and the user gets no toast.
				Logger.error("", "" + error);
			}
		}, 2);
	}

	/**
	 * 单位费用
	 * @param liveTags
	 */
	protected void showUnitCostDialog(List<LiveTag> liveTags)
	{
		// The final copy lets the click listener index the same list used to build the names.
		final List<LiveTag> tags = liveTags;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("");

		//	填充数据
		List<String> names = new ArrayList<String>();
		for (LiveTag tag : tags)
		{
			names.add(tag.getName());
		}
		AlertDialog alert = builder.setSingleChoiceItems(names.toArray(new String[names.size()]), -1, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				LiveTag tag = tags.get(which);

				txtUnitCostSelect.setText("" + tag.getName());
				// The tag stores the chosen tag's value parsed as an int, with -1 if parsing
				// fails. submit sends it as the cost type.
				txtUnitCostSelect.setTag(Integer.valueOf(CommonUtils.toInt(tag.getValue(), -1)));

				//	关闭
				dialog.dismiss();
			}
		}).show();

		// Touching outside closes the dialog without changing the current selection.
		alert.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 7 with RESULT_OK is handled. A cancelled selector changes nothing.
		super.onActivityResult(requestCode, resultCode, data);

		//----------------------------------------------		
		//	选图
		//----------------------------------------------		
		if ((7 == requestCode) && (RESULT_OK == resultCode))
		{
			//	得到选中的照片
			List<String> photos = data.getStringArrayListExtra("");

			//	是否有内容
			if ((null != photos) && (photos.size() > 0))
			{
				//----------------------------------------
				//	显示进度并上传图片
				//----------------------------------------
				Dialog dialog = new DialogUploadProgress(getActivity(), photos, new DialogUploadProgress.UploadCallback()
				{
					@Override
					public void onFinished(Dialog dialog, List<String> images)
					{
						// The dialog is dismissed before the attachment check, so it closes even
						// if the activity has gone.
						dialog.dismiss();
						if (!isActivityAttached())
							return;

						// An upload that returns no URLs leaves the previous icon and tag in
						// place.
						if ((null == images) || (images.size() <= 0))
						{
							showToast("");
							return;
						}

						//------------------------------------
						// 	显示到图标	
						//------------------------------------
						String imgURL = images.get(0);
						// Only the first uploaded URL is used, because the selector is limited to
						// one image.
						CommonUtils.loadImage(imageSelect, imgURL, 0, R.drawable.ic_broken_image);
						imageSelect.setTag(imgURL);
					}
				});
				// An outside touch cannot close the progress dialog, but the back button can still
				// cancel it.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(true);
				dialog.show();
			}
		}
	}

	/**
	 * The throttle drops rapid repeat clicks on every handled view, which stops a double tap from
	 * submitting twice.
	 */
	@Override
	public void onClick(View v)
	{
		//----------------------------------------------		
		//	防止多次点击
		//----------------------------------------------		
		if (ClickThrottle.isFastClick())
			return;

		//----------------------------------------------		
		//	分类
		//----------------------------------------------		
		switch (v.getId())
		{
		case R.id.imgBack:
			goBack();
			break;

		case R.id.btnCommit:
			submit();
			break;

		case R.id.imageSelect:
			pickImage();
			break;

		case R.id.txtUnitCostSelect:
			selectUnitCost();
			break;

		case R.id.txtShopWareSelect:
			selectShopWare();
			break;

		default:
			// do nothing.
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_ware_for_publish);

		//	初始化控件
		ButterKnife.bind(this);

		// isLoginRequired returns true here, so isPageAllowed always runs. The toast branch runs
		// only if a subclass returns false.
		if (isLoginRequired())
			isPageAllowed(ActivityMerchanWareForPublish.class);

		else
			showToast("");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	/**
	 * Subclasses can override this to skip the isPageAllowed setup in onCreate.
	 */
	protected boolean isLoginRequired()
	{
		return true;
	}

	@Override
	protected boolean isPageAllowed(Class clazz)
	{
		// The return value of super is ignored. The listeners and the form are set up regardless.
		super.isPageAllowed(clazz);

		//	初始化控件事件		
		imgBack.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		imageSelect.setOnClickListener(this);
		txtUnitCostSelect.setOnClickListener(this);
		txtShopWareSelect.setOnClickListener(this);

		//	文件字体		
		txtTriangleUnitCost.setTypeface(App.getInstance().getIconTypeface());
		txtTriangleShopWare.setTypeface(App.getInstance().getIconTypeface());

		//------------------------------------------------	
		//	要编辑的商品信息
		//------------------------------------------------	
		ware = (MerchantWare) getIntent().getSerializableExtra(MerchantWare.class.getName());
		// A missing merchant id closes the page, because submit needs it on every ware.
		int merchantId = getIntent().getIntExtra("", -1);
		if (-1 == merchantId)
		{
			showToast("");
			finish();
			return false;
		}
		// Kept in the field so that submit can stamp it onto the ware it sends.
		this.merchantId = merchantId;

		// Pre-fills both the text and the tags, so an unchanged edit passes submit's checks
		// without any re-picking.
		if (null != ware)
		{
			//	名称
			if (!CommonUtils.isEmpty(ware.getName()))
				edtName.setText("" + ware.getName());

			//	描述
			if (!CommonUtils.isEmpty(ware.getInfo()))
				edtDesc.setText("" + ware.getInfo());

			//	网址
			if (!CommonUtils.isEmpty(ware.getUrl()))
				edtURL.setText("" + ware.getUrl());

			//	照片
			CommonUtils.loadImage(imageSelect, ware.getIcon(), 0, null);
			// Setting the tag here keeps the existing icon when the user does not pick a new
			// image.
			imageSelect.setTag(ware.getIcon());

			//	单价
			edtCostMedium.setText("" + ware.getCostMedium());
			// The type is shown by its coin name and stored as an Integer tag for submit.
			txtUnitCostSelect.setText(CommonUtils.getCoinName(Integer.valueOf(ware.getCostMediumType())));
			txtUnitCostSelect.setTag(Integer.valueOf(ware.getCostMediumType()));

			//	商品
			if (null != ware.getWareId())
			{
				// Left unset when the edited ware has no ware id, so submit then requires the user
				// to pick one.
				txtShopWareSelect.setText(String.format("", ware.getWareId()));
				txtShopWareSelect.setTag(ware.getWareId());
			}
		}

		return true;
	}

	/**
	 * 配置选择图片控件
	 */
	private void openImageSelector(int requestCode)
	{
		// Configured for a single image with the camera offered. The result arrives in
		// onActivityResult under the given request code.
		MultiImageSelector selector = MultiImageSelector.create(this);

		//	配置选择参数,	默认有拍照选择		
		selector.showCamera(true);
		selector.count(1);
		selector.single();

		//	不需要选中列表
		selector.origin(null);

		//	打开选择页面
		selector.start(this, requestCode);
	}

	/**
	 * Fills only fields that are still empty or untagged, so values the user already entered win.
	 * For example, a typed name stays, while an empty description takes the ware's info, or "" if
	 * that is null. The ware id is set by the caller, not here.
	 */
	public void fillFromWare(Ware ware)
	{
		if (CommonUtils.isEmpty(edtName.getText().toString().trim()))
		{
			edtName.setText("" + ware.getName());
		}

		if (CommonUtils.isEmpty(edtDesc.getText().toString().trim()))
		{
			edtDesc.setText(null == ware.getInfo() ? "" : ware.getInfo());
		}

		// An already chosen or uploaded icon is kept.
		if (null == imageSelect.getTag())
		{
			CommonUtils.loadImage(imageSelect, ware.getIcon(), 0, null);
			imageSelect.setTag(ware.getIcon());
		}

		if (CommonUtils.isEmpty(edtCostMedium.getText().toString().trim()))
		{
			edtCostMedium.setText("" + ware.getCostMedium());
		}

		// An already chosen cost type is kept. Otherwise the ware's type is shown by coin name and
		// stored as the tag.
		if (null == txtUnitCostSelect.getTag())
		{
			txtUnitCostSelect.setText(CommonUtils.getCoinName(Integer.valueOf(ware.getCostMediumType())));
			txtUnitCostSelect.setTag(Integer.valueOf(ware.getCostMediumType()));
		}
	}

}
