/*
 * Lets the user enter a province, city and district, prefilled from a "city" Parcelable extra. It
 * sends them through DataUpdateController as one hyphen-joined "address" value. Because the
 * activity is the DataUpdateListener, the controller reports back to putDataSuccess, which shows a
 * toast and closes the screen, or to putDataFail, which only shows the error.
 */
package com.eldatix.clean.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mc.clean.R;
import com.eldatix.clean.controler.DataUpdateController;
import com.eldatix.clean.controler.DataUpdateListener;
import com.eldatix.clean.entity.City;

public class CitySelectActivity extends BaseActivity implements View.OnClickListener, DataUpdateListener {


    private EditText provinceEdit, cityEdit, districtEdit;
    DataUpdateController cityUpdater;

    @Override
    public int getContentViewId() {
        return R.layout.activity_select_city;
    }

    @Override
    public void initViewAndData() {

        provinceEdit = (EditText) findViewById(R.id.et_province);
        cityEdit = (EditText) findViewById(R.id.et_city);
        districtEdit = (EditText) findViewById(R.id.et_district);
        ImageView cancleImg = (ImageView) findViewById(R.id.cancle_img);
        Button btnOk = (Button) findViewById(R.id.btn_ok);
        cancleImg.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        if(getIntent()!=null){
            // Without this extra the three fields start empty.
            City city  = getIntent().getParcelableExtra("city");
            if (city!=null){
                provinceEdit.setText(city.getProvince());
                cityEdit.setText(city.getCity());
                districtEdit.setText(city.getDistrict());
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle_img:
                finish();
                break;
            case R.id.btn_ok:

                // The fields are checked in the order province, city, district. The first empty
                // trimmed value shows a prompt and returns without saving.
                String inputProvince = provinceEdit.getText().toString().trim();
                String inputCity = cityEdit.getText().toString().trim();
                String inputDistrict = districtEdit.getText().toString().trim();
                if (TextUtils.isEmpty(inputProvince)) {
                    Toast.makeText(this, "请输入省份" , Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(inputCity)) {
                    Toast.makeText(this, "请输入城市" , Toast.LENGTH_SHORT).show();
                    return;
                }else if (TextUtils.isEmpty(inputDistrict)) {
                    Toast.makeText(this, "请输入区/县" , Toast.LENGTH_SHORT).show();
                    return;
                }
                saveAddress();
                break;

        }
    }

    /**
     * Reads the raw, untrimmed text, so spaces the user typed around a value end up in the sent
     * string. Empty fields become a placeholder word.
     */
    private void saveAddress(){
        if (TextUtils.isEmpty(provinceEdit.getText())){
            provinceEdit.setText("未知");
        }
        if (TextUtils.isEmpty(cityEdit.getText())){
            cityEdit.setText("未知");
        }
        if (TextUtils.isEmpty(districtEdit.getText())){
            districtEdit.setText("未知");
        }
        // Hyphens inside each part are removed so the separator stays unambiguous. For example
        // "Guang-dong", "Shenzhen" and "Nanshan" become "Guangdong-Shenzhen-Nanshan", which splits
        // back into exactly three parts.
        String addextInfo = provinceEdit.getText().toString().replaceAll("-","")  + "-" + cityEdit.getText().toString().replaceAll("-","") + "-" + districtEdit.getText().toString().replaceAll("-","");
        // A fresh controller is created on each save and kept in cityUpdater.
        cityUpdater = new DataUpdateController();
        cityUpdater.updateData(this,this,"address",addextInfo);
    }

    @Override
    public void putDataSuccess() {
        Toast.makeText(this,getString(R.string.update_data_success), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void putDataFail(String errorStr) {
        // The screen stays open after a failure, so the user can edit the fields and tap OK again.
        Toast.makeText(this,errorStr, Toast.LENGTH_SHORT).show();
    }
}
