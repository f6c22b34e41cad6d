/*
 * Shows a contraceptive's details and lets the user add 1 to 3 of it to the cart. onCreate reads
 * the "id" extra and calls "GetDrugDetail", then fills the views from the parsed Contraceptive.
 * Adding to the cart or opening it needs a logged-in user; otherwise a LoginPromptDialog starts
 * LoginActivity with request code 2 or 3, and onActivityResult resumes the action on result 10000.
 * The cart badge mirrors the global UserInfo.shopcarNum, which addToCart updates from the server
 * reply.
 */
package calvelia.com;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calvelia.yyy.R;

import java.io.InputStream;

import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Contraceptive;
import calvelia.com.bean.Struct;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.ImageLoaderHelper;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.ToastUtil;
import calvelia.com.net.request.ObjectCallback;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.net.request.ResponseCallback;
import calvelia.com.widget.LoginPromptDialog;

public class FreeCDetailActivity extends BaseActivity {

    ImageView image;
    TextView nameView, typeView, manufacturerView, specificationView,
            basesView, usageView;
    private TextView numberView, shopCarNumberView;
    private Button minusBtn, plusBtn;
    /**
     * 加入购物车的数量
     */
    private int count = 1, shopCarCount = 0;
    /**
     * The product id from the intent, sent both for the details and with each add-to-cart request.
     */
    private String id;
    Contraceptive contraceptive;
    DisplayImageOptions imageOptions;

    /**
     * Sends id and the chosen count through ObjectCallback.request. On what 0, obj2 holds the new
     * cart total, which is stored both here and in UserInfo.shopcarNum before the badge is
     * redrawn; a nonzero what shows struct.obj as the message.
     */
    private void addToCart() {// 加入购物车
        new ObjectCallback(this) {

            @Override
            public void onResult(Object obj) {
                Struct struct = (Struct) obj;
                if (struct == null)
                    ToastUtil.show(FreeCDetailActivity.this,
                            R.string.error_operate_fail);
                else if (struct.what == 0) {
                    shopCarCount = Integer.parseInt(struct.obj2.toString());
                    UserInfo.shopcarNum = String.valueOf(shopCarCount);
                    refreshShopCarNum();
                } else
                    ToastUtil.show(FreeCDetailActivity.this, struct.obj
                            .toString());
            }
        }.request(id, count);
    }

    /**
     * Hides the badge for an empty or "0" count. INVISIBLE keeps its space, so the layout does not
     * shift when it reappears.
     */
    final void refreshShopCarNum() {
        if (TextUtils.isEmpty(UserInfo.shopcarNum)
                || "0".equals(UserInfo.shopcarNum))
            shopCarNumberView.setVisibility(View.INVISIBLE);
        else {
            shopCarNumberView.setText(UserInfo.shopcarNum);
            shopCarNumberView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from the add-to-cart login prompt and 3 from the cart login prompt,
        // so a login that returns 10000 continues the tapped action. Code 1 is the order screen,
        // and its result 10008 only redraws the badge.
        if (requestCode == 2 && resultCode == 10000) {
            addToCart();
        } else if (requestCode == 3 && resultCode == 10000) {
            startActivityForResult(new Intent(this, SureOrderActivity.class), 1);
        } else if (requestCode == 1 && resultCode == 10008) {
            refreshShopCarNum();
        }
    }

    private ResponseCallback detailCallback;
    private RequestParams detailParams;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.a_fc_btn_add_shopcar:
            // Adding needs a login. The dialog's button starts LoginActivity under request code 2,
            // so the add resumes afterwards.
            if (UserInfo.isLogin())
                addToCart();
            else
                new LoginPromptDialog(this, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(
                                FreeCDetailActivity.this, LoginActivity.class),
                                2);
                    }
                }).show();
            break;
        case R.id.a_fc_btn_minus:
            // The quantity stays within 1..3; at a limit a toast shows and count is left
            // unchanged.
            if (count == 1) {
                ToastUtil.show(this, R.string.error_to_minus);
                break;
            }
            --count;
            numberView.setText(String.valueOf(count));
            // The button images follow the count: going from 3 to 2 restores the plus image, and
            // reaching 1 shows the disabled minus image.
            if (count < 3)
                plusBtn.setBackgroundResource(R.drawable.btn_plus);
            if (count == 1)
                minusBtn.setBackgroundResource(R.drawable.btn_minus_unable);
            break;
        case R.id.a_fc_btn_plus:
            if (count == 3) {
                ToastUtil.show(this, R.string.error_to_plus);
                break;
            }
            ++count;
            numberView.setText(String.valueOf(count));
            // Likewise, going from 1 to 2 restores the minus image and reaching 3 shows the
            // disabled plus image. The buttons stay clickable, and the limit checks above do the
            // blocking.
            if (count > 1)
                minusBtn.setBackgroundResource(R.drawable.btn_minus);
            if (count == 3)
                plusBtn.setBackgroundResource(R.drawable.btn_plus_unable);
            break;
        case R.id.a_fc_lay_shop_car:
            if (UserInfo.isLogin()) {
                // An empty or "0" cart shows a no-order toast instead of opening the order screen.
                if (TextUtils.isEmpty(UserInfo.shopcarNum)
                        || "0".equals(UserInfo.shopcarNum))
                    ToastUtil.show(this, R.string.error_no_order);
                else
                    startActivityForResult(new Intent(FreeCDetailActivity.this,
                            SureOrderActivity.class), 1);
            } else
                new LoginPromptDialog(this, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(
                                FreeCDetailActivity.this, LoginActivity.class),
                                3);
                    }
                }).show();
            break;

        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.a_free_contraceptive_detail);
        titleView.setText(R.string.contraceptive_detail);
        image = findViewById(R.id.a_fc_iv);
        nameView = findViewById(R.id.a_fc_tv_name);
        typeView = findViewById(R.id.a_fc_tv_type);
        manufacturerView = findViewById(R.id.a_fc_tv_manufacturer);
        specificationView = findViewById(R.id.a_fc_tv_specification);
        basesView = findViewById(R.id.a_fc_tv_bases);
        usageView = findViewById(R.id.a_fc_tv_usage);
        numberView = findViewById(R.id.a_fc_tv_number);
        shopCarNumberView = findViewById(R.id.a_fc_tv_shop_number);
        minusBtn = findViewById(R.id.a_fc_btn_minus);
        plusBtn = findViewById(R.id.a_fc_btn_plus);
        findViewById(R.id.a_fc_btn_add_shopcar).setOnClickListener(this);
        findViewById(R.id.a_fc_lay_shop_car).setOnClickListener(this);
        minusBtn.setOnClickListener(this);
        plusBtn.setOnClickListener(this);
        // The display options are built once here and reused when the detail callback loads
        // contraceptive.head into image.
        imageOptions = ImageLoaderHelper.buildDisplayOptions(R.drawable.drag_default_2);
        id = getIntent().getStringExtra("id");// 获取id请求详情
        // Without an id no request is made, and the views keep their layout contents.
        if (!TextUtils.isEmpty(id)) {
            if (detailCallback == null) {
                detailCallback = new ResponseCallback(this) {

                    @Override
                    public Object parseStream(InputStream is) {
                        return ResponseParser.parseDrugDetail(is);
                    }

                    @Override
                    public void onResult(Object obj) {
                        contraceptive = (Contraceptive) obj;
                        // A null parse result goes to the base ResponseCallback handling, and the
                        // views are left unchanged.
                        if (null == contraceptive) {
                            super.onResult(obj);
                        } else {
                            ImageLoaderHelper.imageLoader.displayImage(
                                    contraceptive.head, image, imageOptions,
                                    ImageLoaderHelper.listener);
                            nameView.setText(contraceptive.text);
                            typeView.setText(contraceptive.desc);
                            // Each optional field is formatted into its view only when non-empty;
                            // otherwise the layout's text stays.
                            if (!TextUtils.isEmpty(contraceptive.manufacturer))
                                manufacturerView.setText(String.format(
                                        getString(R.string.manufacturer_format),
                                        contraceptive.manufacturer));
                            if (!TextUtils
                                    .isEmpty(contraceptive.specification))
                                specificationView.setText(String
                                        .format(getString(R.string.specification_format),
                                                contraceptive.specification));
                            if (!TextUtils.isEmpty(contraceptive.bases))
                                basesView.setText(String.format(
                                        getString(R.string.base_format),
                                        contraceptive.bases));
                            if (!TextUtils.isEmpty(contraceptive.usage))
                                usageView.setText(String.format(
                                        getString(R.string.usage_format),
                                        contraceptive.usage));
                            // The badge is first drawn once the detail arrives, from whatever
                            // count UserInfo already holds.
                            refreshShopCarNum();
                        }
                    }
                };
            }
            if (detailParams == null)
                detailParams = new RequestParams();
            detailParams.put("Id", id);
            new RequestTask(this, true).requestService("GetDrugDetail", detailParams, detailCallback);
        }
    }
}
