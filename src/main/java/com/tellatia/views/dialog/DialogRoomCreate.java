/*
 * Full-screen dialog for creating a room: the user enters a name, picks a cover image through the
 * listener, and selects one background type from a three-column grid. The chosen cover's path is
 * kept as the tag of imageBackground, with its decoded bitmap in background, and the grid choice
 * goes into coverType. submit checks name and cover and passes all three to RoomCreateListener.
 * The bitmap is released when the window detaches and decoded again from the tag when it
 * reattaches.
 */
package com.tellatia.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.util.ImageUtils;
import app.util.StringUtils;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.adapter.TypeDataAdapter2;
import com.tellatia.struct.TypeData;
import com.tellatia.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DialogRoomCreate extends Dialog implements View.OnClickListener {
	Button btnCancel = null;
	Button btnOk = null;
	EditText edtRoomName = null;
	ImageView imageBackground = null;
	RecyclerView recyclerView = null;

	Activity activity = null;
	List<String> backgrounds = null;
	/**
	 * Empty until a grid item is selected; submit passes it on as it is, so the listener can
	 * receive an empty type.
	 */
	String coverType = "";
	/**
	 * Owned by this dialog: recycled before each replacement and on detach.
	 */
	Bitmap background = null;

	RoomCreateListener listener = null;

	public interface RoomCreateListener {
		public void onConfirm(Dialog dialog, String roomName, String cover, String coverType);

		public void onCancel(Dialog dialog);

		public void onPickCover(Dialog dialog);
	}

	public DialogRoomCreate(Activity activity, List<String> backgrounds, RoomCreateListener listener) {
		super(activity, R.style.dialog_fullscreen);
		this.activity = activity;
		this.listener = listener;
		this.backgrounds = backgrounds;

		this.setContentView(R.layout.dialog_create_room_layout);
		ButterKnife.bind(this);

		if (bindListeners()) {
			setupGrid();
		} else {
			Toast.makeText(DialogRoomCreate.this.activity, "Init UI Error !", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Called by the owner after onPickCover; an empty or missing path leaves the current cover
	 * untouched. The old bitmap is recycled before the new one is decoded, and the path is stored
	 * as the tag that submit and onAttachedToWindow read.
	 */
	public void setBackground(String background) {
		if (StringUtils.isEmpty(background)) return;

		File file = new File(background);
		if (!file.exists()) return;

		if (imageBackground != null) {
			ImageUtils.recycleBitmap(this.background);
			this.background = CommonUtils.decodeSampledBitmap(background);
			imageBackground.setImageBitmap(this.background);
			imageBackground.setTag(background);
		}
	}

	protected void notifyCancel() {
		if (listener != null) {
			listener.onCancel(this);
		}
	}

	protected void submit() {
		// The name is trimmed, so one made only of spaces is rejected.
		String roomName = edtRoomName.getText().toString().trim();
		if (StringUtils.isEmpty(roomName)) {
			Toast.makeText(activity, "请输入房间名称", Toast.LENGTH_SHORT).show();
			return;
		}

		String cover = (String) imageBackground.getTag();
		if (StringUtils.isEmpty(cover)) {
			Toast.makeText(activity, "请选择封面图片", Toast.LENGTH_SHORT).show();
			return;
		}

		String selected = this.coverType;

		if (listener != null) {
			listener.onConfirm(this, roomName, cover, selected);
		}
	}

	protected boolean setupGrid() {
		edtRoomName.setText("");
		// The empty tag marks that no cover is chosen yet, and submit refuses until setBackground
		// stores a path. On the first attach this empty tag also makes setBackground return at
		// once.
		imageBackground.setTag("");

		List<TypeData> images = new ArrayList<>();
		for (String bg : backgrounds) {
			images.add(new TypeData(1, bg, null));
		}

		// Three columns, with each background string becoming one grid item of kind 1.
		GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
		recyclerView.setLayoutManager(layoutManager);

		TypeDataAdapter2 adapter = new TypeDataAdapter2(activity, true, new TypeDataAdapter2.OnItemSelectListener() {
			@Override
			public void onItemSelected(TypeData data) {
				// The cast requires each selected item's data to be a String.
				coverType = (String) data.getData();
			}
		});

		adapter.appendItems(images);
		recyclerView.setAdapter(adapter);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		return true;
	}

	protected boolean bindListeners() {
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		imageBackground.setOnClickListener(this);
		return true;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reload the cover released on detach, if one was chosen.
		if (imageBackground != null && this.background == null) {
			setBackground((String) imageBackground.getTag());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_dlg_cancel:
				notifyCancel();
				break;

			case R.id.btn_dlg_ok:
				submit();
				break;

			case R.id.img_background:
				pickCover();
				break;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (imageBackground != null) {
			// The drawable is cleared before the bitmap is recycled, so the view is not left
			// holding the recycled bitmap.
			imageBackground.setImageDrawable(null);
		}
		ImageUtils.recycleBitmap(this.background);
		this.background = null;
	}

	protected void pickCover() {
		if (listener != null) {
			listener.onPickCover(this);
		}
	}
}
