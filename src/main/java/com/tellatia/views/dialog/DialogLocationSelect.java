/*
 * Presents a bottom sheet with three lists for choosing a province, then a city, then a district.
 * Each level shows its chosen name above a line that turns red once that level is picked.
 * loadProvinces fills the province list and, from initialCode, can preselect a province. Taps come
 * back through onTagSelected, which dispatches on the TypeData type: selectProvince refills the
 * city list, selectCity refills the district list, and selectArea reports the district's name and
 * code to the listener. Each selection clears the names and lists of the levels below it.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.adapter.TagListAdapter;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.AreaManager;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.RegionTree;
import com.tellatia.views.BottomDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogLocationSelect extends BottomDialog implements View.OnClickListener, TagListAdapter.OnTagSelectListener {

    TextView txtProv = null;
    View lineProv = null;
    RecyclerView recyclerViewProv = null;

    TextView txtCity = null;
    View lineCity = null;
    RecyclerView recyclerViewCity = null;

    TextView txtArea = null;
    View lineArea = null;
    RecyclerView recyclerViewArea = null;

    Context context = null;
    /**
     * A region code string; only its province part is used, to preselect a province in
     * loadProvinces.
     */
    String initialCode = "";

    public interface LocationSelectListener {
        public void onLocationSelected(Dialog dialog, String name, String code);
    }

    /**
     * cityAdapter and areaAdapter are created in loadProvinces and reused, so selectProvince and
     * selectCity need loadProvinces to have succeeded first.
     */
    TagListAdapter provinceAdapter = null;
    TagListAdapter cityAdapter = null;
    TagListAdapter areaAdapter = null;
    DialogLocationSelect.LocationSelectListener listener = null;

    public DialogLocationSelect (Context context, String initialCode, DialogLocationSelect.LocationSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.initialCode = initialCode;

        // initView binds the views that loadProvinces writes to, so the order matters.
        if (this.initView()) {
            this.loadProvinces();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean loadProvinces () {
        this.txtProv.setText("");
        this.txtCity.setText("");
        this.txtArea.setText("");

        this.lineProv.setBackgroundColor(Color.GRAY);
        this.lineCity.setBackgroundColor(Color.GRAY);
        this.lineArea.setBackgroundColor(Color.GRAY);

        List rst = AreaManager.getInstance().getProvinces();
        // A null or empty province list shows a toast and closes the dialog, leaving the adapters
        // null.
        if (null == rst || 0 >= rst.size()) {
            Toast.makeText(context, "没有省份信息", Toast.LENGTH_SHORT).show();
            this.dismiss();
            return false;
        }

        this.provinceAdapter = new TagListAdapter(this.context, this);
        List<TypeData> lstData = new ArrayList<>();
        for (Object obj : rst) {
            RegionTree.Province prov = (RegionTree.Province) obj;
            // Type 1 marks a province; onTagSelected uses this number to cast the payload back to
            // RegionTree.Province.
            TypeData data = new TypeData(1, prov, prov.getCode());
            lstData.add(data);
        }
        this.provinceAdapter.addItems(lstData);
        this.recyclerViewProv.setLayoutManager(new LinearLayoutManager(context));
        this.recyclerViewProv.setAdapter(this.provinceAdapter);

        this.cityAdapter = new TagListAdapter(this.context, this);
        this.areaAdapter = new TagListAdapter(this.context, this);
        // Round the initial region code down to its province code
        int provCode = CommonUtils.toInt(this.initialCode, 0) / 10000 * 10000;
        // A code of 110105 becomes 110000, formatted as "110000". A small code such as 42 becomes
        // 0, so no province is preselected. "%06d" zero-pads, so 50000 becomes "050000" to match
        // six-digit tags.
        if (0 < provCode) {
            String code = String.format("%06d", provCode);
            Pair pair = this.provinceAdapter.selectByTag(code);
            // selectByTag reports -1 as the index when no province has that code, and the
            // preselection is then skipped. Only the province level is restored; the city and
            // district are left for the user.
            if (-1 != (Integer) pair.first) {
                this.recyclerViewProv.scrollToPosition((Integer) pair.first);
                this.selectProvince((RegionTree.Province) pair.second);
            }
        }
        return true;
    }

    protected boolean initView () {
        this.setContentView(2131427601);
        ButterKnife.bind(this);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        v.getId();
    }

    @Override
    public void onTagSelected(TypeData data) {
        // The types 1, 2 and 3 match those given when the province, city and district lists are
        // built; any other type is ignored.
        if (1 == data.getType()) {
            this.selectProvince((RegionTree.Province)data.getData());
        } else if(2 == data.getType()) {
            this.selectCity((RegionTree.City)data.getData());
        } else if (3 == data.getType()) {
            this.selectArea((RegionTree.District)data.getData());
        }
    }

    protected void selectProvince (RegionTree.Province prov) {
        List<RegionTree.City> lstCity = prov.getCities();
        // A null city list shows a toast and leaves the current display unchanged. An empty list
        // still proceeds and shows an empty city column.
        if (null == lstCity) {
            Toast.makeText(context, "没有城市信息", Toast.LENGTH_SHORT).show();
            return;
        }
        this.txtProv.setText(prov.getName());
        this.txtCity.setText("");
        this.txtArea.setText("");

        this.lineProv.setBackgroundColor(Color.RED);
        this.lineCity.setBackgroundColor(Color.GRAY);
        this.lineArea.setBackgroundColor(Color.GRAY);

        List<TypeData> lstData = new ArrayList<>();
        for (Object obj : lstCity) {
            RegionTree.City cityObj = (RegionTree.City) obj;
            TypeData data = new TypeData(2, cityObj, cityObj.getCode());
            lstData.add(data);
        }

        // Clearing before adding replaces the previous province's cities. Clearing areaAdapter
        // drops districts that belonged to a city of the old province.
        this.cityAdapter.clear();
        this.cityAdapter.addItems(lstData);
        this.recyclerViewCity.setLayoutManager(new LinearLayoutManager(context));
        this.recyclerViewCity.setAdapter(this.cityAdapter);
        this.areaAdapter.clear();
    }

    protected void selectCity (RegionTree.City city) {
        List<RegionTree.District> lstDistrict = city.getDistricts();
        if (null == lstDistrict) {
            Toast.makeText(context, "没有地区信息", Toast.LENGTH_SHORT).show();
            return;
        }
        this.txtCity.setText(city.getName());
        this.txtArea.setText("");

        // The province line is left red; only the city line and the levels below it change.
        this.lineCity.setBackgroundColor(Color.RED);
        this.lineArea.setBackgroundColor(Color.GRAY);

        List<TypeData> lstData = new ArrayList<>();
        for (Object obj : lstDistrict) {
            RegionTree.District districtObj = (RegionTree.District) obj;
            TypeData data = new TypeData(3, districtObj, districtObj.getCode());
            lstData.add(data);
        }

        this.areaAdapter.clear();
        this.areaAdapter.addItems(lstData);
        this.recyclerViewArea.setLayoutManager(new LinearLayoutManager(context));
        this.recyclerViewArea.setAdapter(this.areaAdapter);
    }

    protected void selectArea (RegionTree.District area) {
        this.txtArea.setText(area.getName());
        this.lineArea.setBackgroundColor(Color.RED);

        // The dialog is not dismissed here; it is passed to the listener, which can close it. With
        // no listener, the choice is only shown on screen.
        if (null != this.listener) {
            this.listener.onLocationSelected(this, area.getName(), area.getCode());
        }
    }
}
