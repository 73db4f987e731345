/*
 * Shows a product picked for purchase and lets the user choose a quantity and one value for each
 * parameter group. The finished ProductBean is then handed to SubmitOrderActivity. startActivity
 * packs the product, the address and two booleans into the intent, and initData reads them back,
 * fills the views and sets the quantity to 1. The listeners built in initView write the quantity
 * and parameter choices straight into the shared productBean. The flag extra picks which fields
 * are used everywhere: the tiyan price and giftumi when true, the pifa price and consumeumi when
 * false. The buy button checks those choices and the stock before it moves on.
 */
package com.telravik.online.shopping.youmi.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.AddressBean;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.ProductCanshuBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.order.SubmitOrderActivity;
import com.telravik.online.shopping.youmi.ui.shop.adapetr.ProductParamAdapter;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.widget.AmountView;
import com.telravik.online.shopping.youmi.widget.CustomListView;
import com.telravik.online.shopping.youmi.widget.RoundImageView;

public class ProductAddActivity extends BaseActivity {
    private RoundImageView roundImageView;
    private TextView titleTextView, numberView, kucunView, umiView;
    private AmountView mAmountView;
    private ProductBean productBean = null;
    private TextView priceView,price_name,tv_ttv;
    private CustomListView listview;
    private ProductParamAdapter productParamAdapter;
    private boolean flag = false;
    /**
     * Not read on this screen; it is only carried from the incoming intent to SubmitOrderActivity.
     */
    private boolean isLimit = false;

    public static void startActivity(Context context, ProductBean bean, AddressBean mAddressBean,
                                     boolean flag,boolean isLimit) {
        Intent i = new Intent(context, ProductAddActivity.class).putExtra("bean", bean)
                .putExtra("mAddressBean", mAddressBean).putExtra("flag", flag)
                .putExtra("isLimit",isLimit);
        context.startActivity(i);
    }

    @Override
    public int bindLayout() {
        return R.layout.productadd;
    }

    @Override
    public void initView(final View view) {
        fullWindow();
        listview = (CustomListView) findViewById(R.id.listview);
        roundImageView = (RoundImageView) view.findViewById(R.id.image);
        titleTextView = (TextView) view.findViewById(R.id.title);
        price_name = (TextView) view.findViewById(R.id.price_name);
        priceView = (TextView) view.findViewById(R.id.price);
        numberView = (TextView) view.findViewById(R.id.number);
        kucunView = (TextView) view.findViewById(R.id.kucun);
        umiView = (TextView) view.findViewById(R.id.umi);
        tv_ttv = (TextView) view.findViewById(R.id.tv_ttv);
        bt = (TextView) findViewById(R.id.bt);
        totalTextView = (TextView) view.findViewById(R.id.total);
        mAmountView = (AmountView) findViewById(R.id.amount_view);
        // The real stock check does not happen here; it happens only when the buy button is
        // pressed, against instock plus consignment.
        mAmountView.setGoods_storage(100);
        // Dereferences productBean and uses giftUmi, and initData sets both, so this listener
        // depends on initData having run. It stores the new quantity in productBean so that the
        // buy button and the order screen see it.
        mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                productBean.setNumber(amount);
                // The total is the parsed price times the quantity, so the price string must be
                // numeric: a price of "12.5" and an amount of 3 give 37.5. A non-numeric price
                // makes parseFloat throw a NumberFormatException.
                totalTextView.setText(Float.parseFloat(flag ? productBean.getTiyanprice() : productBean
                        .getPifaprice())
                        * amount + "");
                // When the amount is 0 the per-unit quota is shown instead of 0. Otherwise the
                // unit quota is multiplied by the amount, so a giftumi of 5 and an amount of 3
                // show 15.
                if(flag){
                    tv_ttv.setText(giftUmi+"批发额度："+(amount==0?productBean.getGiftumi():productBean.getGiftumi()*amount)+"");
                }else{
                    tv_ttv.setText(giftUmi+"批发额度："+(amount==0?productBean.getConsumeumi():productBean.getConsumeumi()*amount)+"");
                }
            }
        });
        // The chosen value goes into that group's cName, which the buy button later requires to be
        // non-empty. The title is then rebuilt from all the current choices.
        productParamAdapter = new ProductParamAdapter(this, new OnClickLisetener<String>() {
            @Override
            public void onClicked(int state, int code, String value, boolean flag) {// state为第几项，value为选中的值
                productBean.getCanshu().get(state).setcName(value);
                titleTextView.setText(ProductCanshuBean.getParamList(productBean.getCanshu()));
                productParamAdapter.notifyDataSetChanged();
            }

        });
        listview.setAdapter(productParamAdapter);
    }
    private String giftUmi;
    @Override
    public void initData(Context mContext) {
        flag = getIntent().getBooleanExtra("flag", false);
        isLimit = getIntent().getBooleanExtra("isLimit",false);
        productBean = (ProductBean) getIntent().getSerializableExtra("bean");
        mAddressBean = (AddressBean) getIntent().getSerializableExtra("mAddressBean");
        // With no product there is nothing to show, so the screen closes before any field is
        // dereferenced.
        if (productBean == null) {
            AppManager.getAppManager().finishActivity();
            return;
        }
        ImageLoderUtil.getIstance().load(roundImageView,
                "https://shop.example" + productBean.getGoodsthumb(),
                R.mipmap.image_none);

        // giftUmi is a text prefix that the amount listener reuses, so both branches must set it.
        if (flag) {
            price_name.setText(R.string.price_tiyan);
            bt.setBackgroundResource(R.mipmap.hw_bg_1);
            giftUmi="赠送";
            umiView.setText(giftUmi+productBean.getGiftumi()+"批发额度");
            tv_ttv.setText(giftUmi+"批发额度："+productBean.getGiftumi()+"");
        } else {
            price_name.setText(R.string.price_pifa);
            bt.setBackgroundResource(R.mipmap.hw_bg_2);
            giftUmi="需";
            umiView.setText(giftUmi+productBean.getConsumeumi()+"批发额度");
            tv_ttv.setText(giftUmi+"批发额度："+productBean.getConsumeumi()+"");
        }
        titleTextView.setText(productBean.getGoodsname());
        // Starts at quantity 1, which matches the unmultiplied price and quota shown as the
        // initial total below.
        productBean.setNumber(1);
        totalTextView.setText(flag ? productBean.getTiyanprice() : productBean.getPifaprice());
        // The parameter list is filled only when groups exist; with none, the buy button skips the
        // selection check.
        if (productBean.getCanshu() != null && productBean.getCanshu().size() > 0) {
            productParamAdapter.setData(productBean.getCanshu());
            productParamAdapter.notifyDataSetChanged();
        }
        priceView.setText(flag ? productBean.getTiyanprice() : productBean.getPifaprice());
        numberView.setText(getResources().getString(R.string.product_number)
                + productBean.getGoodsid());
        // The stock display falls back to consignment when instock is 0: an instock of 0 and a
        // consignment of 8 show 8.
        if(productBean.getInstock()!=0) {
            kucunView.setText(getResources().getString(R.string.product_kucun)
                    + productBean.getInstock());
        }else{
            kucunView.setText(getResources().getString(R.string.product_kucun)
                    + productBean.getConsignment());
        }
        issale = productBean.getIssale();
        // issale is boxed, so a missing value stays null and is skipped; only the value 2 hides
        // both quota lines.
        if (issale != null && issale == 2) {
            umiView.setVisibility(View.GONE);
            tv_ttv.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.img_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.img_colse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stops at the first group whose value is still empty and names that group in the
                // toast, so no order goes on with an unchosen parameter.
                if (productBean.getCanshu() != null && productBean.getCanshu().size() > 0) {
                    int len = productBean.getCanshu().size();
                    for (int i = 0; i < len; i++) {
                        if (StringUtil.isEmpty(productBean.getCanshu().get(i).getcName())) {
                            ToastTool.toastMessage(getContext(), "请选择"
                                    + productBean.getCanshu().get(i).getGroup() + "!");
                            return;
                        }
                    }
                }
                // The limit is instock and consignment combined: an instock of 5 and a consignment
                // of 3 allow up to 8. The toast shows instock alone when it is nonzero, and
                // consignment otherwise.
                if(productBean.getNumber()>productBean.getInstock()+productBean.getConsignment()){
                    if(productBean.getInstock()!=0){
                        ToastTool.toastMessage(getContext(), "超出可购买数量" +
                                productBean.getInstock());
                    }else{
                        ToastTool.toastMessage(getContext(), "超出可购买数量" +
                                productBean.getConsignment());
                    }
                }else {
                    // The current productBean, carrying the chosen quantity and parameter values,
                    // goes to the order screen. This screen is then finished through AppManager.
                    SubmitOrderActivity.startActivity(getContext(), productBean, mAddressBean,
                            flag,isLimit);
                    AppManager.getAppManager().finishActivity();
                    PageAnimationUtil.downd(getContext());
                }

            }
        });
    }

    private TextView bt;
    private TextView totalTextView;
    private AddressBean mAddressBean;
    private Integer issale = null;
    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
    }

}
