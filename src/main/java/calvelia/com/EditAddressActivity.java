/*
 * Edits or creates a delivery address. onCreate fills the form from an Address passed as the
 * "address" extra, or starts a new Address whose id is "0". Tapping the area row opens an
 * AreaPicker, which writes the province, city and district ids and names into fields. The save
 * button copies the form into the Address, checks area, detail, consignee, phone and zip code in
 * that order, and sends every value to the "UserAddress_AddorUpdate" service. A response whose
 * status what is 0 finishes the screen with result code 10008; any other response only shows a
 * failure toast.
 */
package calvelia.com;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calvelia.yyy.R;

import java.io.InputStream;

import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Address;
import calvelia.com.bean.Bean;
import calvelia.com.bean.Struct;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.InputValidator;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.ToastUtil;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.net.request.ResponseCallback;
import calvelia.com.widget.AreaPicker;

public class EditAddressActivity extends BaseActivity {

    private EditText detailEdit, consigneeEdit, phoneEdit, zipCodeEdit;
    TextView areaText;
    private CheckBox defaultCheck;
    private Address address;
    /**
     * Region ids and names sent with the save request. They are set from the incoming address in
     * onCreate and replaced on each picker selection, where a missing level becomes id "0" and
     * name "".
     */
    String provinceId, provinceName, cityId, cityName, areaId, areaName;
    AreaPicker areaPicker;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.a_address_edt_area:// 选择地址
            // The picker and its listener are built on the first tap and kept, so later taps show
            // the same instance.
            if (areaPicker == null) {
                areaPicker = new AreaPicker(this, new AreaPicker.AreaSelectListener() {

                    @Override
                    public void onAreaSelected(Bean province, Bean city,
                            Bean district) {
                        // Each level falls back on its own, so a selection with a province but no
                        // city or district sends CityId and AreaId "0" and shows only the province
                        // name.
                        if (province != null) {
                            provinceName = province.text;
                            provinceId = province.id;
                        } else {
                            provinceId = "0";
                            provinceName = "";
                        }
                        if (city != null) {
                            cityName = city.text;
                            cityId = city.id;
                        } else {
                            cityId = "0";
                            cityName = "";
                        }
                        if (district != null) {
                            areaName = district.text;
                            areaId = district.id;
                        } else {
                            areaName = "";
                            areaId = "0";
                        }
                        // The label shows the joined names, so "A" + "" + "" gives "A". Only when
                        // all three are empty does it go back to the chose_ prompt, which save
                        // treats as no area.
                        if (TextUtils.isEmpty(provinceName)
                                && TextUtils.isEmpty(cityName)
                                && TextUtils.isEmpty(areaName)) {
                            areaText.setText(getString(R.string.chose_));
                        } else {
                            areaText.setText(provinceName + cityName
                                    + areaName);
                        }
                    }
                });
            }
            areaPicker.show();
            break;
        case R.id.a_edit_address_btn_save:// 保存地址，后退
            // The prompt text counts as no area: address.text stays empty and the first check
            // below rejects the save.
            if (getString(R.string.chose_).equals(areaText.getText().toString()))
                address.text = "";
            else
                address.text = areaText.getText().toString();
            address.desc = detailEdit.getText().toString();
            address.name = consigneeEdit.getText().toString();
            address.tel = phoneEdit.getText().toString();
            address.ZipCode = zipCodeEdit.getText().toString();
            address.isDefault = defaultCheck.isChecked();
            // The checks run in order and stop at the first failure, so one tap yields at most one
            // of these toasts. When InputValidator rejects the phone, neither the zip code check
            // nor the request runs.
            if (TextUtils.isEmpty(address.text)) {
                ToastUtil.show(this, R.string.error_input_area);
            } else if (TextUtils.isEmpty(address.desc)) {
                ToastUtil.show(this, R.string.error_input_detail_address);
            } else if (TextUtils.isEmpty(address.name)) {// 收货人名字
                ToastUtil.show(this, R.string.error_input_name);
            } else if (InputValidator.isValidPhone(this, address.tel)) {
                if (TextUtils.isEmpty(address.ZipCode)) {// 邮编
                    ToastUtil.show(this, R.string.error_input_email);
                } else {
                    // The callback is created once and kept in submitCallback, so repeated saves
                    // reuse it; a null parse result is handled like a nonzero what.
                    if (submitCallback == null) {
                        submitCallback = new ResponseCallback(this) {

                            @Override
                            public Object parseStream(InputStream is) {
                                return ResponseParser.parseStatus(is);
                            }

                            @Override
                            public void onResult(Object obj) {
                                Struct struct = (Struct) obj;
                                if (struct != null && struct.what == 0) {
                                    ToastUtil.show(EditAddressActivity.this,
                                            R.string.error_submit_success);
                                    setResult(10008);
                                    finish();
                                } else {
                                    ToastUtil.show(EditAddressActivity.this,
                                            R.string.error_submit_fail);
                                }
                            }
                        };
                    }
                    // The params object is kept across taps. Each save writes every key again
                    // before build, so the request carries the current form values.
                    if (submitParams == null)
                        submitParams = new RequestParams();
                    {// 准备参数
                        submitParams.put("AddressId", address.id);
                        submitParams.put("UserId", UserInfo.UserId);
                        submitParams.put("ProvinceId", provinceId);
                        submitParams.put("Province", provinceName);
                        submitParams.put("CityId", cityId);
                        submitParams.put("City", cityName);
                        submitParams.put("AreaId", areaId);
                        submitParams.put("Area", areaName);
                        // For a new address (id "0") the area text is put before the detail. For
                        // an existing one only the detail is sent, since the region names already
                        // go in Province, City and Area.
                        submitParams
                                .put("Address", "0".equals(address.id) ? address.text
                                        + address.desc : address.desc);
                        submitParams.put("UserName", address.name);
                        submitParams.put("Phone", address.tel);
                        submitParams.put("ZipCode", address.ZipCode);
                        submitParams.put("IsDefault",
                                address.isDefault ? "1" : "0");
                        submitParams.build();
                    }
                    new RequestTask(this, true).requestService("UserAddress_AddorUpdate",
                            submitParams, submitCallback);
                }
            }
            break;

        default:
            super.onClick(v);
            break;
        }
    }

    /**
     * 添加/修改地址
     */
    private ResponseCallback submitCallback;
    private RequestParams submitParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.a_edit_address);
        titleView.setText(R.string.manage_address);
        areaText = findViewById(R.id.a_address_edt_area);
        detailEdit = findViewById(R.id.a_address_edt_detail_address);
        consigneeEdit = findViewById(R.id.a_address_edt_consignee_name);
        phoneEdit = findViewById(R.id.a_address_edt_phone);
        zipCodeEdit = findViewById(R.id.a_address_edt_email);
        defaultCheck = findViewById(R.id.a_address_edt_checkbox);
        findViewById(R.id.a_edit_address_btn_save).setOnClickListener(this);
        areaText.setOnClickListener(this);
        defaultCheck
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // Keeps address.isDefault in step with the box. Any callback caused by
                        // setChecked below runs after address has been assigned.
                        address.isDefault = isChecked;
                    }
                });
        // The extra is read after the listeners are set. A missing extra leads to the new-address
        // branch.
        address = getIntent().getParcelableExtra("address");
        if (null != address) {
            detailEdit.setText(address.desc);
            consigneeEdit.setText(address.name);
            phoneEdit.setText(address.tel);
            zipCodeEdit.setText(address.ZipCode);
            defaultCheck.setChecked(address.isDefault);
            provinceId = address.ProvinceId;
            cityId = address.CityId;
            areaId = address.AreaId;
            provinceName = address.Province;
            cityName = address.City;
            areaName = address.Area;
            // When all three names are empty the prompt is shown, matching the picker listener's
            // rule.
            if (TextUtils.isEmpty(provinceName) && TextUtils.isEmpty(cityName)
                    && TextUtils.isEmpty(areaName)) {
                areaText.setText(getString(R.string.chose_));
            } else {
                // Null names become "" so that the concatenation does not print "null". For
                // example, province "A", city null and area "C" show "AC".
                if (TextUtils.isEmpty(provinceName))
                    provinceName = "";
                if (TextUtils.isEmpty(cityName))
                    cityName = "";
                if (TextUtils.isEmpty(areaName))
                    areaName = "";
                areaText.setText(provinceName + cityName + areaName);
            }
        } else {
            // Id "0" marks a new address: save then sends AddressId "0" and joins the area text
            // with the detail. The region ids stay null until the picker is used.
            address = new Address();
            address.id = "0";
        }
    }

}
