/*
 * Shows one location record as text: the address, longitude and latitude from the starting intent,
 * with back closing the screen.
 */
package com.sytanix.ynjz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jylib.base.BaseActivity;
import com.sytanix.ynjz.R;

/**
 * 一条定位记录的位置：调用方传入 "Longitude"、"Latitude"（double）和 "address"，以文字显示地址与经纬度。
 */
public class LocationManagerActivity extends BaseActivity {
    private RelativeLayout ralBack;
    private TextView tvAddress;
    private TextView tvLongitude;
    private TextView tvLatitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_manager);
        // Missing coordinates fall back to 0, so an absent extra shows as 0.0.
        double longitude = getIntent().getDoubleExtra("Longitude", 0);
        double latitude = getIntent().getDoubleExtra("Latitude", 0);
        // A missing address is concatenated as the text "null".
        String address = getIntent().getStringExtra("address");

        ralBack = (RelativeLayout) findViewById(R.id.ralBack);
        tvAddress = (TextView) findViewById(R.id.tv_location_address);
        tvLongitude = (TextView) findViewById(R.id.tv_location_longitude);
        tvLatitude = (TextView) findViewById(R.id.tv_location_latitude);

        tvAddress.setText("地址：" + address);
        // Doubles print in Double.toString form, e.g. 102.71 shows as 102.71 and 25 shows as 25.0.
        tvLongitude.setText("经度：" + longitude);
        tvLatitude.setText("纬度：" + latitude);
        ralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
