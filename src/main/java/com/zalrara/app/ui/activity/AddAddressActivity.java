/*
 * Shows a form for one delivery address and either creates or updates it on the server. onCreate
 * wires the views and then reads the intent: an id extra puts the screen in edit mode, where
 * AddressModel loads the record and onSuccess(AddressBean) fills the fields. Pressing save runs
 * validateInputs and, if it passes, saveAddress sends the form; the string reply is shown and the
 * screen closes. The addressid field is set from the intent and is shared by the load and save
 * paths, where it decides between add and edit.
 */
package com.zalrara.app.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aitangba.swipeback.SwipeBackActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.R;
import com.zalrara.app.api.AddressModel;
import com.zalrara.app.entity.AddressBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.utils.Constants;
import com.statusbar.util.StatusBarUtil;

public class AddAddressActivity extends SwipeBackActivity implements View.OnClickListener, AddressModel.AddressCallback, AddressModel.StringCallback {
    private ImageView backLayout;
    private TextView titleTv;
    private EditText addName;
    private EditText nameText;
    private EditText phoneText;
    private EditText addrText;
    private SwitchButton sbtnDef;
    private Button btnSave;
    /**
     * Null or empty means a new address; otherwise it holds the id of the record being edited,
     * copied from the intent in fetchAddressDetail.
     */
    private String addressid;

    private void initViews() {
        backLayout = findViewById(R.id.iv_back);
        titleTv = findViewById(R.id.tv_title);
        addName = findViewById(R.id.et_addres_name);
        nameText = findViewById(R.id.et_name);
        phoneText = findViewById(R.id.et_phone);
        addrText = findViewById(R.id.et_address);
        sbtnDef = findViewById(R.id.sbtn_def);
        btnSave = findViewById(R.id.btn_save);

        backLayout.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * Must run after initViews because it writes to titleTv. Without an id extra no request is
     * made and the form stays empty.
     */
    private void fetchAddressDetail() {
        addressid = getIntent().getStringExtra(Constants.idKey);
        titleTv.setText(getIntent().getStringExtra(Constants.titleKey));
        if (!TextUtils.isEmpty(addressid))
            AddressModel.getInstance().getAddress(addressid, this);
    }

    private void saveAddress() {
        HttpParams params = new HttpParams();
        params.put("addressname", addName.getText()
                .toString());
        params.put("truename", nameText.getText()
                .toString());
        params.put("phone", phoneText.getText()
                .toString());
        params.put("address", addrText.getText()
                .toString());
        // The switch state is sent as 1 or 0, the same encoding that onSuccess(AddressBean) reads
        // back, where "1" means checked.
        params.put("isdefault", sbtnDef.isChecked() ? 1 : 0);
        // The api parameter picks the endpoint: add when no id was passed in, edit otherwise. Only
        // the edit request carries addressid.
        if (TextUtils.isEmpty(addressid)) {
            params.put("api", "address/addAddress");
        } else {
            params.put("api", "address/editAddress");
            params.put("addressid", addressid);
        }
        AddressModel.getInstance()
                .request(params, this);
    }

    /**
     * Checks run top to bottom and stop at the first failure, which shows its own toast and
     * returns false. The emptiness checks use the raw text, while the length checks trim it first.
     * A phone of only spaces therefore passes the empty check but fails the 11-character check.
     * "138 0000 0000" trims to 13 characters and is rejected, and an address like "abcd" fails
     * with 4.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(addName.getText())) {
            Toast.makeText(this, "地址名称不能为空，请输入！", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(nameText.getText())) {
            Toast.makeText(this, "姓名不能为空，请输入！", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(phoneText.getText())) {
            Toast.makeText(this, "手机号码不能为空，请输入！", Toast.LENGTH_SHORT)
                    .show();
        } else if (phoneText.getText()
                .toString()
                .trim()
                .length() != 11) {
            Toast.makeText(this, "手机号码不合法，请重新输入！", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(addrText.getText())) {
            Toast.makeText(this, "详细地址不能为空，请选择！", Toast.LENGTH_SHORT)
                    .show();
        } else if (addrText.getText()
                .toString()
                .trim()
                .length() < 5) {
            Toast.makeText(this, "详细地址不足5个字，请重新输入！", Toast.LENGTH_SHORT)
                    .show();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onSuccess(AddressBean data) {
        addName.setText(data.getAddressname());
        nameText.setText(data.getTruename());
        phoneText.setText(data.getPhone());
        addrText.setText(data.getAddress());
        sbtnDef.setChecked(data.getIsdefault()
                .equals("1") ? true : false);
    }

    /**
     * Serves as the error path for both the address load and the save, since this object is the
     * callback for each. Codes below 500 show the server message; for example, a 404 is toasted,
     * while 500 and above are only logged.
     */
    @Override
    public void onError(ApiException e) {
        Log.e("AddAddressActivity", "e:" + e);
        if (e.getCode() < 500) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Handles the reply to saveAddress: the returned text is shown and the activity finishes. When
     * the activity was started for a result, this returns control to the caller's
     * onActivityResult.
     */
    @Override
    public void onSuccess(String data) {
        Toast.makeText(this, data, Toast.LENGTH_SHORT)
                .show();
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_save:
                if (validateInputs()) {
                    saveAddress();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initViews();
        fetchAddressDetail();
    }

}
