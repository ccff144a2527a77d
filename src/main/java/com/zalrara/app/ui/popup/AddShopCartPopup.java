/*
 * Bottom popup for choosing how many units of a product to add to the cart. loadShopInfo asks
 * ShopApi for product details, and the reply fills the title, price, freeps text, image and the
 * upper limit maxNumber. bindShopInfo writes into views that createPopupView creates, so those
 * views must exist before it runs. The plus and minus buttons and direct typing all drive the
 * shared quantity field. The confirm button reports quantity to one listener and then dismisses,
 * and dismiss resets the views for the next product.
 */
package com.zalrara.app.ui.popup;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalrara.app.R;
import com.zalrara.app.api.ShopApi;
import com.zalrara.app.entity.ShopInfoBean;
import com.zalrara.app.http.ApiException;

public class AddShopCartPopup extends popupwindow.base.BasePopup implements TextWatcher, View.OnClickListener, ShopApi.ShopBaseCallback {

    private View rootView;

    private ImageView closeButton;
    private TextView freepsText;
    private TextView priceText;
    private TextView titleText;
    private ImageButton reduceButton;
    private EditText numberEdit;
    private ImageButton addButton;
    private Button okButton;
    private ImageView productImage;

    private ShopInfoBean shopInfo;
    private OnNumberChangeListener numberListener;
    private OnConfirmListener confirmListener;
    //默认商品数量1
    private int quantity = 1;
    //最大限制商品数量
    private int maxNumber;
    //商品id
    private String goodsId;
    //分类id
    private String classId;

    public AddShopCartPopup(Activity context) {
        super(context);
    }

    @Override
    protected Animation createShowAnimation() {
        return createTranslateAnimation(500, 0, 300);
    }

    public AddShopCartPopup setNumberListener(OnNumberChangeListener numberListener) {
        this.numberListener = numberListener;
        return this;
    }

    public AddShopCartPopup loadShopInfo(String id, String classId) {
        goodsId = id;
        this.classId = classId;
        // The reply comes back later through this popup's onSuccess or onError.
        ShopApi.getInstance().loadShopBase(classId, goodsId, this);
        return this;
    }

    @Override
    public void onSuccess(ShopInfoBean bean) {
        bindShopInfo(bean);
    }

    @Override
    public void onError(ApiException e) {
        Log.d("AddShopCartPopup", "e:" + e);
        // Only codes below 500 are shown to the user. Higher codes, such as 1001 or 1002, are only
        // logged.
        if (e.getCode() < 500) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public View getPopupView() {
        return getPopupWindowView();
    }

    /**
     * Bind shop base info
     *
     * @param shopInfo The shop base info
     * @return The AddShopCartPopup
     */
    public AddShopCartPopup bindShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
        // pmaxnum arrives as a string and is parsed into the limit the add button respects.
        maxNumber = Integer.valueOf(shopInfo.getPmaxnum());
        titleText.setText(shopInfo.getTitle());
        priceText.setText(shopInfo.getPrice());
        freepsText.setText(shopInfo.getFreeps());
        Glide.with(getContext())
                .load(shopInfo.getTitlepic())
                .dontAnimate()
                .into(productImage);
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public View createPopupView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.popup_add_shop_cart, null);
        closeButton = rootView.findViewById(R.id.iv_closs);
        priceText = rootView.findViewById(R.id.tv_price);
        titleText = rootView.findViewById(R.id.tv_name);
        freepsText = rootView.findViewById(R.id.tv_freeeps);
        reduceButton = rootView.findViewById(R.id.ibtn_reduce);
        numberEdit = rootView.findViewById(R.id.et_number);
        numberEdit.addTextChangedListener(this);
        addButton = rootView.findViewById(R.id.ibtn_add);
        okButton = rootView.findViewById(R.id.button_ok);
        productImage = rootView.findViewById(R.id.iv_shop_cart_img);

        closeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public View getAnimView() {
        return rootView.findViewById(R.id.popup_anim);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // quantity is reset before the field is rewritten, so the setText below also reports 1
        // through onTextChanged. The next opening starts at one unit with the placeholder logo.
        quantity = 1;
        titleText.setText("");
        priceText.setText("");
        freepsText.setText("");
        numberEdit.setText(quantity + "");
        productImage.setImageResource(R.drawable.logo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_closs:
                dismiss();
                break;

            case R.id.ibtn_reduce:
                // The minus button stops at 1, so it never takes quantity below one.
                if (quantity > 1) {
                    numberEdit.setText(String.valueOf(--quantity));
                }
                break;

            case R.id.ibtn_add:
                // With maxNumber 5, a quantity of 3 becomes 4, and at 5 the tap does nothing.
                // setText also fires onTextChanged, which parses the same value back.
                if (quantity < maxNumber) {
                    numberEdit.setText(String.valueOf(++quantity));
                }
                break;

            case R.id.button_ok:
                // Only one listener is told: the number listener wins over the confirm listener,
                // and the confirm listener also receives the goods and class ids.
                if (numberListener != null) {
                    numberListener.onNumberChanged(quantity);
                } else if (confirmListener != null) {
                    confirmListener.onConfirm(quantity, goodsId, classId);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typed values are taken as they are, without the 1 to maxNumber range the buttons keep.
        // An empty field counts as 0, and the confirm button reports that value unchanged.
        if (s.length() == 0) {
            quantity = 0;
        } else {
            try {
                quantity = Integer.valueOf(s.toString());
            } catch (NumberFormatException e) {
                // more digits than an int holds: more than any stock, as the server will answer
                quantity = Integer.MAX_VALUE;
            }
        }
    }

    public interface OnNumberChangeListener {
        void onNumberChanged(int number);
    }

    public interface OnConfirmListener {
        void onConfirm(int number, String goodsId, String classId);
    }
}
