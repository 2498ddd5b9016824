/*
 * Collects an after-sales request for one purchased item and submits it. onCreate reads the bill,
 * receive address and service types from the starting intent, fills the header and builds one
 * radio button per service type; checking a type updates the selected type and refreshes the
 * quantity stepper. Attached images go through a pick, Base64 upload and delete cycle, and each
 * server answer updates the url list and redraws the image row. Submit sends the description,
 * chosen type, quantity, image urls and contact details, and on success the screen closes with
 * RESULT_OK.
 */
package com.qb77.wallet.module.bill;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.AfterServiceTypeResultInfo;
import com.qb77.wallet.bean.ProductBillDto;
import com.qb77.wallet.bean.ReceiveAddressInfo;
import com.qb77.wallet.util.CollectionUtils;
import com.qb77.wallet.widget.ImageUploadLayout;
import com.qb77.wallet.http.HttpConstants;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 售后服务
 */
public class AfterServiceActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ImageUploadLayout.OnActionListener {

    /**
     * The quantity stepper: the two arrows change currentCount through changeCount, which also
     * decides whether each arrow is enabled.
     */
    private TextView tvDown, tvCount, tvUp;
    /**
     * Quantity to apply for, starting at 1; the down arrow is disabled at 1 and the up arrow at
     * max, so the stepper keeps it between 1 and max.
     */
    private int currentCount = 1;
    private RadioGroup rg;
    private TextView tvDesCount;
    private EditText etDes;
    /**
     * Service types from the "data" extra; onCheckedChanged maps a button's position in rg to the
     * same index in its details list.
     */
    private AfterServiceTypeResultInfo resultInfo;
    /**
     * Upper bound for currentCount, taken from the bill's after-sales count; it stays 1 when no
     * bill was passed.
     */
    private int max = 1;
    private TextView tvImageSize;
    private LinearLayout llImage;
    /**
     * Urls returned by successful uploads, in upload order; they drive the image row and the
     * submitted "images" value.
     */
    private List<String> urls = new ArrayList<>();
    private ProductBillDto productBillDto;
    private ReceiveAddressInfo addressInfo;
    /**
     * Currently selected service type; its type code is sent on submit, and submit does nothing
     * while it is null.
     */
    private AfterServiceTypeResultInfo.AfterServiceTypeInfo info;

    /**
     * Wires the stepper, description counter and submit button, copies intent data into the
     * header, then builds the type buttons and the image row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_service);
        initActionBar();
        setTitle(getString(R.string.apply_after_service));

        tvDown = (TextView) findViewById(R.id.activity_after_service_count_down);
        tvCount = (TextView) findViewById(R.id.activity_after_service_count);
        tvUp = (TextView) findViewById(R.id.activity_after_service_count_up);

        tvDown.setOnClickListener(this);
        tvUp.setOnClickListener(this);

        rg = (RadioGroup) findViewById(R.id.activity_after_service_type_rg);
        // Clears whatever the layout put in the group so that only the buttons built below, one
        // per service type, remain.
        rg.removeAllViews();
        // The listener is attached before any button exists, so checking the first button later
        // already runs onCheckedChanged.
        rg.setOnCheckedChangeListener(this);

        tvDesCount = (TextView) findViewById(R.id.activity_after_service_problem_des_count);
        etDes = (EditText) findViewById(R.id.activity_after_service_problem_des);
        etDes.addTextChangedListener(textWatcher);

        findViewById(R.id.activity_after_service_submit).setOnClickListener(this);

        ImageView ivProductIcon = (ImageView) findViewById(R.id.activity_after_service_product_icon);
        TextView tvProductName = (TextView) findViewById(R.id.activity_after_service_product_name);
        TextView tvProductPrice = (TextView) findViewById(R.id.activity_after_service_product_price);
        TextView tvReceiveName = (TextView) findViewById(R.id.activity_after_service_receive_name);
        TextView tvReceivePhone = (TextView) findViewById(R.id.activity_after_service_receive_phone);
        TextView tvReceiveAddress = (TextView) findViewById(R.id.activity_after_service_receive_address);
        tvImageSize = (TextView) findViewById(R.id.activity_after_service_image_size);
        llImage = (LinearLayout) findViewById(R.id.activity_after_service_image_layout);

        // Both extras are optional: without them the header stays unfilled and submit returns
        // without sending anything.
        productBillDto = (ProductBillDto) getIntent().getSerializableExtra("billInfo");
        addressInfo = (ReceiveAddressInfo) getIntent().getSerializableExtra("addressInfo");

        if (productBillDto != null) {
            Glide.with(this).load(productBillDto.getImg()).into(ivProductIcon);
            tvProductName.setText(productBillDto.getName());
            tvProductPrice.setText("¥" + productBillDto.getSellPrice());
            // For example, an after-sales count of 3 lets the stepper run from 1 to 3.
            max = productBillDto.getAfterCnt();
        }
        if (addressInfo != null) {
            tvReceiveName.setText(addressInfo.getReceiveName());
            tvReceivePhone.setText(addressInfo.getReceivePhone());
            tvReceiveAddress.setText(addressInfo.getReceiveArea() + " " + addressInfo.getReceiveAddress());
        }

        // The "data" extra and its details list are read without a null check, so the starting
        // intent has to supply both.
        resultInfo = (AfterServiceTypeResultInfo) getIntent().getSerializableExtra("data");
        // Preselects the first type; checking the first button below sets it again through
        // onCheckedChanged.
        info = CollectionUtils.getFirstItem(resultInfo.getDetails());
        for (int i = 0; i < resultInfo.getDetails().size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(resultInfo.getDetails().get(i).getName());
            radioButton.setTextSize(15);
            radioButton.setLines(1);
            radioButton.setTextColor(ContextCompat.getColorStateList(this, R.color.button_check_text));
            radioButton.setButtonDrawable(null);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_check));
            radioButton.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_05), 0, getResources().getDimensionPixelSize(R.dimen.dp_05), 0);
            radioButton.setGravity(Gravity.CENTER);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dp_25));
            // Only buttons after the first get a left margin, so the first sits flush against the
            // group's edge.
            if (i != 0) {
                layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.sp_15), 0, 0, 0);
            }
            rg.addView(radioButton, layoutParams);// 添加到RadioGroup中
        }

        // Checking the first button fires onCheckedChanged, which also calls changeCount(0) and so
        // sets the initial arrow states.
        if (rg.getChildCount() > 0) {
            ((RadioButton) rg.getChildAt(0)).setChecked(true);
        }

        // Draws the empty image row, which at this point is just the add slot.
        refreshImageUploadLayout();
    }

    /**
     * Rebuilds the whole image row from urls: one slot per uploaded url, then an empty add slot
     * while fewer than five images exist. For example, two urls show "2 / 5" and three slots with
     * the add slot last; five urls show five slots and no add slot.
     */
    private void refreshImageUploadLayout() {
        tvImageSize.setText(urls.size() + " / " + "5");
        llImage.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            ImageUploadLayout imageUploadLayout = new ImageUploadLayout(this);
            imageUploadLayout.setListener(this);
            imageUploadLayout.setUrl(urls.get(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_64), ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_6), 0, 0, 0);
            }
            llImage.addView(imageUploadLayout, layoutParams);
        }
        if (urls.size() < 5) {
            ImageUploadLayout imageUploadLayout = new ImageUploadLayout(this);
            imageUploadLayout.setListener(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_64), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp_6), 0, 0, 0);
            llImage.addView(imageUploadLayout, layoutParams);
        }
    }

    /**
     * Runs for every checked change, including the programmatic one in onCreate. A button's index
     * in the group is also its index in the details list because the buttons were added in that
     * order.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                info = resultInfo.getDetails().get(i);
                // Type 0 leaves the count unchanged and only refreshes its text and the enabled
                // state of both arrows.
                changeCount(0);
            }
        }
    }

    /**
     * 问题描述监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Shows the current length against 500 after every edit, e.g. 42 characters display
        // "42/500".
        @Override
        public void afterTextChanged(Editable s) {
            tvDesCount.setText(s.length() + "/" + "500");
        }
    };

    /**
     * Called by an empty image slot. With read permission the image picker opens; without it,
     * permission is requested first and onRequestPermissionsResult opens the picker once it is
     * granted.
     */
    @Override
    public void onUpload() {
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent getImage = new Intent(Intent.ACTION_PICK, null);
            getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
            startActivityForResult(getImage, 1);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1);
        }
    }

    /**
     * Asks the server to delete the image. The local list is not changed here; onResponse removes
     * the url after the IMAGE_DEL answer arrives.
     */
    @Override
    public void onDel(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("imgUrl", url);
        onPostHttp(HttpConstants.RequestCode.IMAGE_DEL, map);
    }

    /**
     * An empty result array, as when the request is interrupted, is ignored; otherwise only the
     * first result is checked and the picker opens if it was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length == 0)
            return;
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent getImage = new Intent(Intent.ACTION_PICK, null);
            getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
            startActivityForResult(getImage, 1);
        }
    }

    /**
     * Type 1 decrements, type 2 increments and any other value only redraws. For example, with max
     * 3 and count 1, the down arrow is disabled and the up arrow enabled; after two increments the
     * count is 3 and the up arrow is disabled.
     */
    private void changeCount(int type) {
        if (type == 1) {
            currentCount--;
        } else if (type == 2) {
            currentCount++;
        }
        tvCount.setText(String.valueOf(currentCount));
        if (currentCount > 1) {
            tvDown.setEnabled(true);
        } else {
            tvDown.setEnabled(false);
        }
        if (currentCount < max)
            tvUp.setEnabled(true);
        else
            tvUp.setEnabled(false);
    }

    /**
     * Upload answers carry the new url as a String, which is appended before the row is redrawn.
     * Delete answers remove the answer object from urls only if it equals a stored url. A submit
     * answer closes the screen with RESULT_OK, so the caller can refresh.
     */
    @Override
    public <T> void onResponse(int what, T t) {
        super.onResponse(what, t);
        switch (what) {
            case HttpConstants.RequestCode.IMAGE_UPLOAD_64:
                showToast(getString(R.string.upload_success));
                String url = (String) t;
                urls.add(url);
                refreshImageUploadLayout();
                break;
            case HttpConstants.RequestCode.IMAGE_DEL:
                showToast(getString(R.string.del_success));
                if (urls.contains(t))
                    urls.remove(t);
                refreshImageUploadLayout();
                break;
            case HttpConstants.RequestCode.SUBMIT_AFTER_SERVICE:
                showToast(getString(R.string.apply_success));
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Any request code with RESULT_OK is treated as a picked image: the bitmap is loaded,
     * compressed to JPEG at quality 80 and posted as Base64 under "picture". On any exception the
     * stack trace is printed and nothing is uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] bytes = baos.toByteArray();
                Map<String, Object> params = new HashMap<>();
                params.put("picture", Base64.encodeToString(bytes, Base64.DEFAULT));
                onPostHttp(HttpConstants.RequestCode.IMAGE_UPLOAD_64, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stepper arrows go through changeCount. Submit first requires a non-empty description and
     * shows a toast if it is empty. It then returns without any message if the bill, the address
     * or the service type is missing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_after_service_count_down:
                changeCount(1);
                break;
            case R.id.activity_after_service_count_up:
                changeCount(2);
                break;
            case R.id.activity_after_service_submit:
                if (TextUtils.isEmpty(etDes.getText())) {
                    showToast(getString(R.string.not_null_problem_des));
                    return;
                }
                if (productBillDto == null)
                    return;
                if (addressInfo == null)
                    return;
                if (info == null)
                    return;
                Map<String, Object> params = new HashMap<>();
                params.put("billDetailId", productBillDto.getmBillDetaiId());
                params.put("intro", etDes.getText().toString());
                params.put("billId", getIntent().getSerializableExtra("billId"));
                params.put("skuId", productBillDto.getSkuId());
                params.put("type", info.getType());
                // Each url is followed by a comma, so ["a","b"] becomes "a,b," and an empty list
                // gives an empty builder.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < urls.size(); i++) {
                    sb.append(urls.get(i)).append(",");
                }
                params.put("images", sb);
                // The return type is always sent as 1, whichever service type is selected.
                params.put("returnType", 1);
                params.put("contractName", addressInfo.getReceiveName());
                params.put("contractPhone", addressInfo.getReceivePhone());
                params.put("contractAddress", addressInfo.getReceiveArea() + " " + addressInfo.getReceiveAddress());
                // The quantity chosen with the stepper, between 1 and max.
                params.put("count", currentCount);
                onBodyHttp(HttpConstants.RequestCode.SUBMIT_AFTER_SERVICE, params);
                break;
        }
    }

}
