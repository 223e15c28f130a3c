/*
 * Lets the user pick up to four heroes from a cached hero list and returns their ids to the
 * calling activity. onCreate binds the views and then calls isPageAllowed, which wires clicks,
 * loads the cache, builds a four-column grid and shows every hero. Tapping a grid item adds the
 * hero to selectedHeroes and puts it into the first empty slot of four, whose ImageView tag holds
 * the hero id. The delete icons read that tag back to drop the hero from the map, and submit sends
 * the map keys back as an Integer list.
 */
package com.tellatia.activity.mine.identify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.util.CacheData;
import com.tellatia.util.CommonUtils;
import com.tellatia.adapter.TypeDataAdapter2;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.app.GameHero;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivitySelectGameHeros extends BaseActivity implements View.OnClickListener {

	ImageView imgBack = null;

	RadioButton radioBtn1 = null;
	RadioButton radioBtn2 = null;
	RadioButton radioBtn3 = null;
	RadioButton radioBtn4 = null;
	RadioButton radioBtn5 = null;
	RadioButton radioBtn6 = null;
	RadioButton radioBtn7 = null;

	RecyclerView recyclerView = null;

	ImageView imageView1 = null;
	ImageView imageView2 = null;
	ImageView imageView3 = null;
	ImageView imageView4 = null;

	TextView txtNickname1 = null;
	TextView txtNickname2 = null;
	TextView txtNickname3 = null;
	TextView txtNickname4 = null;

	ImageView imageDelete1 = null;
	ImageView imageDelete2 = null;
	ImageView imageDelete3 = null;
	ImageView imageDelete4 = null;

	TextView txtSubmit = null;

	List<GameHero>	heroList = null;
	/**
	 * Keyed by hero id, so a repeat pick is caught by lookup. LinkedHashMap keeps pick order,
	 * which is the order submit returns.
	 */
	Map<Integer, GameHero> selectedHeroes = new LinkedHashMap<>();

	@Override
	protected boolean isPageAllowed(Class viewClass) {
		super.isPageAllowed(viewClass);

		imgBack.setOnClickListener(this);
		txtSubmit.setOnClickListener(this);
		radioBtn1.setOnClickListener(this);
		radioBtn2.setOnClickListener(this);
		radioBtn3.setOnClickListener(this);
		radioBtn4.setOnClickListener(this);
		radioBtn5.setOnClickListener(this);
		radioBtn6.setOnClickListener(this);
		radioBtn7.setOnClickListener(this);
		imageDelete1.setOnClickListener(this);
		imageDelete2.setOnClickListener(this);
		imageDelete3.setOnClickListener(this);
		imageDelete4.setOnClickListener(this);
		// Submit stays disabled until the first pick; each add or removal re-evaluates it from the
		// map size.
		txtSubmit.setEnabled(false);

		List<GameHero> listHeroes = CacheData.getInstance().getListGameHero();
		// Only a null cache aborts the page. An empty list passes and leaves the grid empty.
		if(listHeroes == null) {
			showToast("英雄数据不存在！");
			finish();
			return false;
		}

		this.heroList = listHeroes;

		radioBtn1.setText("全部");
		radioBtn2.setText("战士");
		radioBtn3.setText("法师");
		radioBtn4.setText("坦克");
		radioBtn5.setText("刺客");
		radioBtn6.setText("射手");
		radioBtn7.setText("辅助");

		//英雄列表
		heroAdapter = new TypeDataAdapter2(this, false, new TypeDataAdapter2.OnItemSelectListener()
		{
			@Override
			public void onItemSelected(TypeData value) {

				if( ClickThrottle.isFastClick() ) return;

				GameHero hero = (GameHero)value.getData();
				// The limit check comes before the duplicate check, so with four picked, tapping
				// one of them reports the limit rather than the duplicate.
				if(selectedHeroes.size() >= 4) {
					showToast(String.format("您最多只能选择%d个英雄！", 4));
					return;
				}
				else if(selectedHeroes.get(hero.getId()) != null) {
					showToast("已选择英雄：" + hero.getCname());
					return;
				}
				else{
					selectedHeroes.put(hero.getId(), hero);
				}

				txtSubmit.setEnabled(selectedHeroes.size() > 0);

				// Fills the first slot whose tag is null. The map holds at most four ids and each
				// one sits in exactly one slot, so a free slot exists here. For example, with
				// slots 1 and 3 filled and slot 2 cleared, the next pick lands in slot 2.
				if(imageView1.getTag() == null)
					fillSlot1(hero);
				else if(imageView2.getTag() == null)
					fillSlot2(hero);
				else if(imageView3.getTag() == null)
					fillSlot3(hero);
				else if(imageView4.getTag() == null)
					fillSlot4(hero);
			}
		});
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
		recyclerView.setAdapter(heroAdapter);

		// setChecked does not fire the click listener, so the initial unfiltered view is applied
		// by calling filterByType(-1) directly.
		radioBtn1.setChecked(true);
		filterByType(-1);

		//clear slots
		clearSlot1();
		clearSlot2();
		clearSlot3();
		clearSlot4();

		return true;
	}

	protected void fillSlot2(GameHero hero) {
		imageView2.setTag(hero.getId());
		CommonUtils.loadRoundedImageNoCache(imageView2, hero.getIcon(), 0, R.drawable.default_image);
		txtNickname2.setText(hero.getCname() + "");
		imageDelete2.setVisibility(View.VISIBLE); imageDelete2.setEnabled(true);
	}

	protected void fillSlot3(GameHero hero) {
		imageView3.setTag(hero.getId());
		CommonUtils.loadRoundedImageNoCache(imageView3, hero.getIcon(), 0, R.drawable.default_image);
		txtNickname3.setText(hero.getCname() + "");
		imageDelete3.setVisibility(View.VISIBLE); imageDelete3.setEnabled(true);
	}

	protected void fillSlot4(GameHero hero) {
		imageView4.setTag(hero.getId());
		CommonUtils.loadRoundedImageNoCache(imageView4, hero.getIcon(), 0, R.drawable.default_image);
		txtNickname4.setText(hero.getCname() + "");
		imageDelete4.setVisibility(View.VISIBLE); imageDelete4.setEnabled(true);
	}

	public void close() {
		finish();
	}

	public void submit() {
		// Guards submit even though the button is disabled; an empty map produces a toast and no
		// result.
		if(selectedHeroes.size() <= 0) {
			showToast("请选择英雄！"); return;
		}

		ArrayList<Integer> outArrayList = new ArrayList<>();
		Set entrySet = selectedHeroes.entrySet();
		// Collects ids in map order, not slot order. Picking ids 12 then 5, clearing 12 and
		// picking 7 puts 7 in slot 1, but the result is [5, 7].
		for (Iterator it = entrySet.iterator(); it.hasNext();) {
			Map.Entry mapEntry = (Map.Entry) it.next();
			Integer value = (Integer) mapEntry.getKey();
			outArrayList.add(value);
		}

		Intent intent = new Intent();
		// The extra is keyed by the class name of java.util.List, so the receiver must read it
		// with that same key.
		intent.putIntegerArrayListExtra(List.class.getName(), outArrayList);
		// close finishes without calling setResult; only this path attaches the id list.
		setResult(RESULT_OK, intent);

		finish();
	}

	protected void clearSlot1() {
		// The tag holds the id that fillSlot1 stored. An empty slot has a null tag and skips the
		// map update, so clearing it twice is harmless.
		Integer gameHeroId = (Integer)imageView1.getTag();
		if(gameHeroId != null) {
			selectedHeroes.remove(gameHeroId);
			txtSubmit.setEnabled(selectedHeroes.size() > 0);
		}

		imageView1.setTag(null);
		imageView1.setImageResource(R.drawable.default_image);
		txtNickname1.setText("");
		imageDelete1.setVisibility(View.INVISIBLE); imageDelete1.setEnabled(false);
	}

	protected void clearSlot2() {
		Integer gameHeroId = (Integer)imageView2.getTag();
		if(gameHeroId != null) {
			selectedHeroes.remove(gameHeroId);
			txtSubmit.setEnabled(selectedHeroes.size() > 0);
		}

		imageView2.setTag(null);
		imageView2.setImageResource(R.drawable.default_image);
		txtNickname2.setText("");
		imageDelete2.setVisibility(View.INVISIBLE); imageDelete2.setEnabled(false);
	}

	protected void clearSlot3() {
		Integer gameHeroId = (Integer)imageView3.getTag();
		if(gameHeroId != null) {
			selectedHeroes.remove(gameHeroId);
			txtSubmit.setEnabled(selectedHeroes.size() > 0);
		}

		imageView3.setTag(null);
		imageView3.setImageResource(R.drawable.default_image);
		txtNickname3.setText("");
		imageDelete3.setVisibility(View.INVISIBLE); imageDelete3.setEnabled(false);
	}

	protected void clearSlot4() {
		Integer gameHeroId = (Integer)imageView4.getTag();
		if(gameHeroId != null) {
			selectedHeroes.remove(gameHeroId);
			txtSubmit.setEnabled(selectedHeroes.size() > 0);
		}

		imageView4.setTag(null);
		imageView4.setImageResource(R.drawable.default_image);
		txtNickname4.setText("");
		imageDelete4.setVisibility(View.INVISIBLE); imageDelete4.setEnabled(false);
	}

	@Override
	public void onClick(View view) {
		// Both this handler and the grid item listener drop the tap when ClickThrottle.isFastClick
		// reports true.
		if( ClickThrottle.isFastClick() ) return;

		// Tabs 2 to 7 map to type codes 1 to 6, which are compared with getHeroType. Tab 1 maps to
		// -1, which filterByType treats as no filter.
		switch(view.getId()) {
			case R.id.img_back:
				close();
				break;
			case R.id.radio_btn_1:
				filterByType(-1);
				break;
			case R.id.radio_btn_2:
				filterByType(1);
				break;
			case R.id.radio_btn_3:
				filterByType(2);
				break;
			case R.id.radio_btn_4:
				filterByType(3);
				break;
			case R.id.radio_btn_5:
				filterByType(4);
				break;
			case R.id.radio_btn_6:
				filterByType(5);
				break;
			case R.id.radio_btn_7:
				filterByType(6);
				break;

			case R.id.img_delete_1:
				clearSlot1();
				break;
			case R.id.img_delete_2:
				clearSlot2();
				break;
			case R.id.img_delete_3:
				clearSlot3();
				break;
			case R.id.img_delete_4:
				clearSlot4();
				break;
			case R.id.txt_submit:
				submit();
				break;
		}
	}

	/**
	 * Created in isPageAllowed. filterByType uses it, so it must exist before any filter runs.
	 */
	TypeDataAdapter2	heroAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_game_heroes);
		ButterKnife.bind(this);

		// isReady returns true in this class, so the else branch is reached only through an
		// override.
		if(isReady())
			isPageAllowed(ActivitySelectGameHeros.class);
		else
			showToast("Init UI Error !");
	}

	protected boolean isReady() {
		return true;
	}

	/**
	 *
	 * @param heroType -1表示全部，否则是对应的英雄类型
	 */
	public void filterByType(int heroType) {
		// Rebuilds the shown list from the full heroList on each call, so switching tabs never
		// narrows an already filtered list. Each hero is wrapped in a TypeData whose getData hands
		// it back to the item listener.
		List<TypeData> listOut = new ArrayList<>();
		for (GameHero hero : heroList){
			if(-1 == heroType) {
				listOut.add(new TypeData(8, hero, null));
			}
			else if(heroType == hero.getHeroType())
				listOut.add(new TypeData(8, hero, null));
		}

		// Clearing before appending replaces the grid contents. Filtering leaves selectedHeroes
		// and the slots untouched.
		heroAdapter.clear();
		heroAdapter.appendItems(listOut);
	}

	protected void fillSlot1(GameHero hero) {
		// The id stored as the tag is what clearSlot1 casts back to Integer to remove the hero
		// from the map.
		imageView1.setTag(hero.getId());
		CommonUtils.loadRoundedImageNoCache(imageView1, hero.getIcon(), 0, R.drawable.default_image);
		txtNickname1.setText(hero.getCname() + "");
		imageDelete1.setVisibility(View.VISIBLE); imageDelete1.setEnabled(true);
	}

}
