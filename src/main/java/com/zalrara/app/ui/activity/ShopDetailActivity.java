/*
 * Shows one product, identified by the id and class id extras, with its price, image banner, an
 * HTML description, favorite state and a cart badge. loadData fires three independent requests,
 * for the detail, the base info the add-to-cart popup needs and the cart count. Each reply lands
 * in an onSuccess overload chosen by its parameter type. The detail reply is stored in detail, and
 * share and banner clicks read it. Adding to cart runs from the popup through onNumberChanged to
 * addToCart, then to onSuccess(String), which refreshes the badge and opens the cart. Cart,
 * favorite and add actions send users who are not logged in to LoginActivity.
 */
package com.zalrara.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.util.StatusBarUtil;
import com.aitangba.swipeback.SwipeBackActivity;
import com.zalrara.app.R;
import com.zalrara.app.api.CartApi;
import com.zalrara.app.api.CollectModel;
import com.zalrara.app.api.ShopApi;
import com.zalrara.app.app.App;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.entity.ShopDetailBean;
import com.zalrara.app.entity.ShopInfoBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.popup.AddShopCartPopup;
import com.zalrara.app.ui.popup.SharePopup;
import com.zalrara.app.utils.GlideImageLoader;
import com.zalrara.app.utils.Constants;
import com.tsy.sdk.social.share_media.ShareWebMedia;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class ShopDetailActivity extends SwipeBackActivity implements View.OnClickListener, CollectModel.AddFavoriteCallback, CartApi.CartUpdateCallback, CartApi.CartCountCallback, ShopApi.ShopDetailCallback, ShopApi.ShopBaseCallback, AddShopCartPopup.OnNumberChangeListener, OnBannerListener {

    private ImageView backButton;
    private ImageView shareButton;
    private Banner banner;
    private TextView titleText;
    private TextView priceText;
    private TextView unitText;
    private TextView salesText;
    private WebView webView;
    private NestedScrollView scrollView;
    private ImageView collectIcon;
    private TextView collectText;
    private LinearLayout collectLayout;
    private TextView cartCountText;
    private RelativeLayout cartLayout;
    private LinearLayout addCartLayout;
    private TextView goodsNameText;
    private TextView goodsNormsText;
    private TextView goodsApprovalText;
    private TextView goodsStandardText;
    private TextView goodsEnterpriseText;
    private TextView goodsNoticeText;
    private LinearLayout goodsInfoLayout;

    /**
     * Null until the detail reply arrives. The share handler checks for this, and the banner only
     * has images to click after the reply.
     */
    private ShopDetailBean detail;
    private String shopId;
    private String classId;
    /**
     * Add-to-cart popup; it needs the base info from onSuccess(ShopInfoBean) and reports the
     * chosen quantity to onNumberChanged.
     */
    private AddShopCartPopup cartPopup;
    private SharePopup shareDialog;

    /**
     * Binds views and click routing, sets up the banner image loader and enables JavaScript for
     * the description WebView.
     */
    private void initViews() {

        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        banner = findViewById(R.id.banner);
        titleText = findViewById(R.id.tv_shop_title);
        priceText = findViewById(R.id.tv_price);
        unitText = findViewById(R.id.tv_unit);
        salesText = findViewById(R.id.tv_sales_number);
        webView = findViewById(R.id.webview);
        scrollView = findViewById(R.id.scrollView);
        collectIcon = findViewById(R.id.iv_shoping_collect);
        collectText = findViewById(R.id.tv_shoping_collect);
        collectLayout = findViewById(R.id.ll_collect);
        cartCountText = findViewById(R.id.tv_shop_cart_size);
        cartLayout = findViewById(R.id.rl_shop_cart);
        addCartLayout = findViewById(R.id.ll_add_shopp_cart);
        goodsNameText = findViewById(R.id.tv_goods_name);
        goodsNormsText = findViewById(R.id.tv_goods_norms);
        goodsApprovalText = findViewById(R.id.tv_goods_approval);
        goodsStandardText = findViewById(R.id.tv_goods_standard);
        goodsEnterpriseText = findViewById(R.id.tv_goods_enterprise);
        goodsNoticeText = findViewById(R.id.tv_goods_notice);
        goodsInfoLayout = findViewById(R.id.ll_goods_info);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        addCartLayout.setOnClickListener(this);

        banner.setImageLoader(new GlideImageLoader());//设置图片加载器
        banner.setOnBannerListener(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        cartPopup = new AddShopCartPopup(this);
        cartPopup.setNumberListener(this);
        shareDialog = new SharePopup(this);
    }

    /**
     * Reads the same keys that ShopCartActivity.onGoodsClick puts on the intent.
     */
    private void readExtras() {
        shopId = getIntent().getStringExtra(Constants.idKey);
        classId = getIntent().getStringExtra(Constants.classIdKey);
    }

    /**
     * The three requests are not ordered, and each reply updates only its own part of the screen.
     */
    private void loadData() {
        ShopApi.getInstance().loadShopDetail(classId, shopId, this);
        ShopApi.getInstance().loadShopBase(classId, shopId, this);
        CartApi.getInstance().loadCartCount(this);
    }

    /**
     * Builds the share card from the loaded detail's title, summary and page URL; the caller makes
     * sure detail is set.
     */
    private void share() {
        ShareWebMedia shareContent = new ShareWebMedia();
        shareContent.setTitle(detail.getContent().getTitle());
        shareContent.setDescription(detail.getContent().getSmalltext());
        shareContent.setWebPageUrl(detail.getContent().getTitleurl());
        shareDialog.setShareContent(shareContent).showPopupWindow();
    }


    /**
     * Cart badge; it is hidden at 0 and shows the number otherwise.
     */
    @Override
    public void onSuccess(int cartCount) {
        cartCountText.setVisibility(cartCount == 0 ? View.GONE : View.VISIBLE);
        cartCountText.setText(cartCount + "");
    }

    /**
     * Favorite reply; the red icon and text are used only when data equals "AddFavaSuccess", and
     * any other value shows gray.
     */
    @Override
    public void onSuccess(ResultDataBean<String> bean) {
        Toast.makeText(this, bean.getInfo(), Toast.LENGTH_SHORT).show();
        collectIcon.setImageResource(bean.getData().equals("AddFavaSuccess") ? R.drawable.collect_red_64 : R.drawable.collect_gray_64);
        collectText.setTextColor(bean.getData().equals("AddFavaSuccess") ? ContextCompat.getColor(this, R.color.red) : ContextCompat.getColor(this, R.color.gray_6));
    }

    /**
     * Fills the header, banner, description and info rows from the detail; the info block is only
     * made visible after every field has been set.
     */
    @Override
    public void onSuccess(ShopDetailBean bean) {
        detail = bean;
        titleText.setText(bean.getContent().getTitle());
        priceText.setText(bean.getContent().getPrice());
        unitText.setText("/" + bean.getContent().getUnit());
        salesText.setText("月销" + bean.getContent().getPsalenum() + "笔");
        showBanner(bean.getContent().getMorepic());
        loadHtmlContent(bean.getContent().getNewstext());
        // An isfava value of 1 means the product is already a favorite.
        collectIcon.setImageResource(bean.getContent().getIsfava() == 1 ? R.drawable.collect_red_64 : R.drawable.collect_gray_64);
        collectText.setTextColor(bean.getContent().getIsfava() == 1 ? ContextCompat.getColor(this, R.color.red) : ContextCompat.getColor(this, R.color.gray_6));
        goodsNameText.setText(bean.getContent().getTitle());
        // Shown as standards, then a slash, then unit, the same unit used in the price suffix.
        goodsNormsText.setText(bean.getContent().getStandards() + "/" + bean.getContent().getUnit());
        goodsApprovalText.setText(bean.getContent().getApproval());
        goodsStandardText.setText(bean.getContent().getStandard());
        goodsEnterpriseText.setText(bean.getContent().getEnterprise());
        goodsNoticeText.setText(bean.getContent().getNotice());

        goodsInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the base info to the popup so it can offer a quantity.
     */
    @Override
    public void onSuccess(ShopInfoBean infoBean) {
        cartPopup.bindShopInfo(infoBean);
    }

    @Override
    public void onError(ApiException e) {
        Log.e("ShopDetailActivity", "e:" + e);
        if (e.getCode() < 500) {
            cartCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the image URL list in banner order, so position indexes the same picture in the
     * viewer.
     */
    @Override
    public void OnBannerClick(int position) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < detail.getContent().getMorepic().size(); i++) {
            list.add(detail.getContent().getMorepic().get(i).getUrl());
        }
        startActivityForResult(new Intent(this, ShowImageActivity.class)
                .putExtra(Constants.indexKey, position).putStringArrayListExtra("imgs", list), 0);
        overridePendingTransition(R.anim.show_img_start, 0);
    }

    /**
     * Banner images in the same order as morepic, which OnBannerClick relies on.
     */
    public void showBanner(List<ShopDetailBean.ContentBean.MorepicBean> list) {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            images.add(list.get(i).getUrl());
        }
        //设置图片集合
        banner.setImages(images);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Add-to-cart success: shows the message, refreshes the badge count, then opens the cart.
     */
    @Override
    public void onSuccess(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        CartApi.getInstance().loadCartCount(this);
        startActivityForResult(new Intent(this, ShopCartActivity.class), 0);
    }

    /**
     * Sends the popup's quantity for this product's id and class id.
     */
    @Override
    public void onNumberChanged(int number) {
        CartApi.getInstance().addToCart(shopId, classId, number, this);
    }

    /**
     * Wraps the description in CSS that caps images and tables at the screen width. A null base
     * URL means relative links in the HTML have no base to resolve against.
     */
    public void loadHtmlContent(String newstext) {
        String headStr = "<style>\n"
                + "img{max-width:100%;height:auto!important}\n"
                + "table{max-width:100%!important;}\n"
                + ".content{width:100%;}\n"
                + "</style>\n"
                + "<div class=\"content\">";

        String footStr = "</div>";

        String htmlData = headStr + newstext + footStr;
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_shop_cart:
                // Opening the cart requires login; otherwise the login screen opens instead.
                if (App.getInstance().isLoggedIn())
                    startActivityForResult(new Intent(this, ShopCartActivity.class), 0);
                else {
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                }
                break;
            case R.id.iv_share:
                // Nothing to share before the detail has loaded
                if (detail != null) {
                    share();
                }
                break;
            case R.id.ll_collect:
                if (App.getInstance().isLoggedIn())
                    CollectModel.getInstance().addFavorite(shopId, classId, this);
                else
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                break;
            case R.id.ll_add_shopp_cart:
                if (App.getInstance().isLoggedIn())
                    cartPopup.showPopupWindow();
                else
                    startActivityForResult(new Intent(this, LoginActivity.class), 0);
                break;
        }
    }

    /**
     * The order matters: views first, then the extras, then loadData, which needs shopId and
     * classId and whose replies update the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initViews();
        readExtras();
        loadData();
    }
}
