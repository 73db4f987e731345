/*
 * Drives the order-confirmation screen for a single item: it builds the order from either a
 * ProductBean extra ("bean") or an OrderBean extra ("orderBean"), shows its price and quota, lets
 * the user change the quantity, and submits the order. initView looks up the views and reads both
 * extras, and initData, which uses those views, then settles flag, mType and the shared static
 * ordertype and wires the quantity listener. getCangchu and the quantity listeners share
 * totalPrice, consumeTicket, pifaConfirm and isAbundent, and the buy button reads them before
 * paySelect hands a pay way to submit. submit posts to /goods/buyGoods and then branches on that
 * pay way into a result screen, an Alipay call or a WeChat pay request.
 */
package com.telravik.online.shopping.youmi.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airsaid.pickerviewlibrary.TimePickerView;
import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.alipay.AliPay;
import com.telravik.online.shopping.youmi.alipay.AliPayBean;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.AddressBean;
import com.telravik.online.shopping.youmi.model.OrderBean;
import com.telravik.online.shopping.youmi.model.PifaConfirm;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.ProductCanshuBean;
import com.telravik.online.shopping.youmi.model.SubmitSuccessBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.mine.AddressListActivity;
import com.telravik.online.shopping.youmi.ui.shop.adapetr.OrderConfirmAdapter;
import com.telravik.online.shopping.youmi.ui.shop.adapetr.OrderConfirmByMyCenterAdapter;
import com.telravik.online.shopping.youmi.util.Constants;
import com.telravik.online.shopping.youmi.util.DateTimeTool;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.widget.AmountView;
import com.telravik.online.shopping.youmi.widget.CustomDialog;
import com.telravik.online.shopping.youmi.widget.CustomListView;
import com.telravik.online.shopping.youmi.wxpay.WxPayBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单确认页面
 */

public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static handle to the latest screen; initData assigns it each time it runs.
     */
    public static SubmitOrderActivity instance;

    /**
     * Static, so the value outlives any one screen; initData, the two poster buttons and
     * initPoster all read or overwrite it, and submit sends it as "ordertype" and decides from it
     * whether to send "consumeticket".
     */
    public static int ordertype = 2;//1：需选择收货地址 2：按仓储券计算


    private EditText memoEditText;
    private TextView btn_buy;
    private TextView totle_price;
    private CustomListView listview;
    private LinearLayout postLayout;
    private LinearLayout posterLayout;
    private LinearLayout buyposterLayout;
    private ImageView poster;
    private ImageView buyposter;
    private LinearLayout cangchuLayout;
    private TextView fanwei;
    private TextView ticket;
    private TextView has;
    private TextView totals;

    /**
     * Static flag that onResume and onPause both set to true.
     */
    public static boolean isfinish = false;


    private TextView tvPayUmiQuota;// 显示要支付优币的额度

    /**
     * WeChat API handle, created only in the payWay 3 branch of submit.
     */
    private IWXAPI api;

    /**
     * Order passed under the "orderBean" extra; when it is set and no product was passed, every
     * later step reads quantity, price, address and parameters from it.
     */
    private OrderBean orderBean;

    @Override
    protected void onResume() {
        super.onResume();
        isfinish = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isfinish = true;
    }

    /**
     * Created in initView on the thread running it, so getCangchu can post its view updates back
     * to that thread.
     */
    private Handler handler = null;
    private boolean flag = false;// 实购=false，可赠送=true

    /**
     * Delivery address taken from the launch intent or from an EventBus post; the buy button
     * requires it only on the product path with ordertype 1.
     */
    private AddressBean addressBean = null;
    /**
     * Logged-in user loaded in initData or initPoster; submit and getCangchu read its token.
     */
    private UserBean userBean = null;
    /**
     * Holds the single launched product so the confirm adapter can display it as a list.
     */
    private List<ProductBean> submitProducts = new ArrayList<>();// 待提交的订单
    private List<OrderBean> submitOrders = new ArrayList<>();// 待提交的订单
    /**
     * 订单总支付金额
     */
    private float totalPrice = 0.0f;
    /**
     * Sent as goodstype 2 when true and 1 when false, by both submit and getCangchu.
     */
    private boolean isLimit = false;
    /**
     * Ticket quote from /goods/pifaConfirm; it stays null until that reply arrives, and its ticket
     * count is the limit consumeTicket is checked against.
     */
    private PifaConfirm pifaConfirm = null;
    /**
     * Sale type copied from the product or order; it is passed on as a string to the success
     * screen, Alipay and the stored WeChat order details.
     */
    private Integer issale = null;
    /**
     * The buy button blocks with a dialog while the ticket panel is visible and this is false.
     */
    private boolean isAbundent = false;//仓储券是否足额

    /**
     * Puts the product, address and the two booleans into the intent; it never sets an "orderBean"
     * extra, so screens started here take the product path.
     */
    public static void startActivity(Context context, ProductBean productBean, AddressBean mAddressBean, boolean flag, boolean isLimit) {
        Intent intent = new Intent(context, SubmitOrderActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("bean", productBean);
        intent.putExtra("isLimit", isLimit);
        intent.putExtra("mAddressBean", mAddressBean);
        context.startActivity(intent);
    }

    // 订单类型
    private int mType;
    private TextView mIssue;
    private AmountView mAmountView;

    /**
     * Plays the slide animation, lets AppManager finish its tracked activity, then finishes this
     * one.
     */
    public void thisfinish() {
        // 动画切换
        PageAnimationUtil.right_left(getContext());
        AppManager.getAppManager().finishActivity();
        finish();
    }

    /**
     * 界面布局
     */
    @Override
    public int bindLayout() {
        return R.layout.order_submit;
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView(View view) {
        // The guard stops a second register call from throwing if initView runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        handler = new Handler();
        // 设置标题
        action_title.setText(R.string.order_reform);

        // 查找控件
        btn_buy = (TextView) findViewById(R.id.btn_buy);
        totle_price = (TextView) findViewById(R.id.total);
        cityTextView = (TextView) findViewById(R.id.city);
        addressTextView = (TextView) findViewById(R.id.address);
        userTextView = (TextView) findViewById(R.id.user);
        address_manage = (RelativeLayout) findViewById(R.id.address_manage);

        dateTextView = (TextView) findViewById(R.id.order_date);
        dateManageTextView = (TextView) findViewById(R.id.date_manage);
        memoEditText = (EditText) findViewById(R.id.memo);
        listview = (CustomListView) findViewById(R.id.listview);
        tvPayUmiQuota = (TextView) findViewById(R.id.tv_pay_umi_quota);

        postLayout = (LinearLayout) findViewById(R.id.postLayout);
        posterLayout = (LinearLayout) findViewById(R.id.posterLayout);
        buyposterLayout = (LinearLayout) findViewById(R.id.buyposterLayout);
        poster = (ImageView) findViewById(R.id.poster);
        buyposter = (ImageView) findViewById(R.id.buyposter);

        cangchuLayout = (LinearLayout) findViewById(R.id.cangchuLayout);
        fanwei = (TextView) findViewById(R.id.fanwei);
        ticket = (TextView) findViewById(R.id.ticket);
        has = (TextView) findViewById(R.id.has);
        totals = (TextView) findViewById(R.id.totals);
        mIssue = (TextView) findViewById(R.id.tv_issue);
        mAmountView = (AmountView) findViewById(R.id.amount_view);
        mAmountView.setGoods_storage(100);
        // Both extras are read before initPoster, because initPoster may call getCangchu, which
        // takes the goods id and quantity from them.
        productBean = (ProductBean) getIntent().getSerializableExtra("bean");
        orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
        // 初始化当前界面
        initPoster();
        fullWindow();
    }

    /**
     * From API 21 the content is laid out behind transparent status and navigation bars; the
     * colour set on the title bar has zero alpha, so the bar is fully transparent.
     */
    @Override
    public void fullWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        action_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
    }

    /**
     * 填充适配器数据，初始化数据
     */
    @Override
    public void initData(Context context) {
        // Without a logged-in user the screen asks AppManager to finish and nothing else is set
        // up.
        instance = this;
        if (UserBean.isLogin(mApplication)) {
            userBean = UserBean.getUser(mApplication);
        }
        if (userBean == null) {
            AppManager.getAppManager().finishActivity();
        } else {

            // flag has not been read from the intent yet, so on a new instance it still holds
            // false and the ticket quote is requested here.
            if (!flag) {
                getCangchu();
            }
            flag = getIntent().getBooleanExtra("flag", false);
            isLimit = getIntent().getBooleanExtra("isLimit", false);

            if (productBean != null) {
                productBean.setChcked(true);
                submitProducts.add(productBean);

                // issale 2 hides the quota line and sets ordertype 0, while issale 1 sets
                // ordertype 1; the mType branch below can overwrite both.
                issale = productBean.getIssale();

                if (issale != null) {
                    if (issale == 2) {
                        tvPayUmiQuota.setVisibility(View.GONE);// 隐藏额度数量
                        ordertype = 0;
                        mType = 0;
                    } else if (issale == 1) {
                        ordertype = 1;
                    }
                }
                // On the product path mType follows flag: 1 for the gift price, 2 for the bought
                // price.
                if (flag == true) {
                    mType = 1;
                } else {
                    mType = 2;
                }
            } else if (orderBean != null) {
                // On the order path pricetype decides both: pricetype 1 makes flag true and mType
                // 1, and any other value makes flag false and mType equal to that pricetype.
                issale = orderBean.getIssale();
                if (orderBean.getPricetype() == 1) {
                    flag = true;
                } else {
                    flag = false;
                }

                submitOrders.add(orderBean);
                mType = orderBean.getPricetype();
            }

            AddressBean mAddressBean = (AddressBean) getIntent().getSerializableExtra("mAddressBean");
            // An intent address counts only when its id is above zero; otherwise addressBean stays
            // null until an EventBus post fills it.
            if (mAddressBean != null && mAddressBean.getId() > 0) {
                addressBean = mAddressBean;
                cityTextView.setText(addressBean.getReceive_address() + " " + addressBean.getDetail_address());
                addressTextView.setText("" + addressBean.getReceive_mobile());
                userTextView.setText(res.getString(R.string.order_user) + addressBean.getReceive_name()
                        + "  ");
            }

            // The order's own address, phone and name are written to the same three views, after
            // any intent address.
            if (orderBean != null) {
                cityTextView.setText(orderBean.getAddress() + " ");
                addressTextView.setText("" + orderBean.getMobile());
                userTextView.setText(res.getString(R.string.order_user) + orderBean.getUsername() + "  ");
            }

            if (productBean != null) {
                // Unit price times quantity, using the tiyan price when flag is set and the pifa
                // price otherwise; for example, a pifa price of "120.5" with quantity 3 gives
                // 361.5.
                totalPrice = Float.parseFloat(flag == true ? productBean.getTiyanprice() : productBean.getPifaprice()) * productBean.getNumber();
                totle_price.setText("" + totalPrice);
                mAmountView.setAmount(productBean.getNumber());
            } else if (orderBean != null) {
                totalPrice = Float.parseFloat(orderBean.getSingleprice()) * orderBean.getGoodsnum();
                totle_price.setText("" + totalPrice);
                mAmountView.setAmount(orderBean.getGoodsnum());
            }
            // mType 1 hides the poster switch, the notice and the ticket panel and forces
            // ordertype 1, so a delivery address is needed.
            if (mType == 1) {
                ordertype = 1;
                postLayout.setVisibility(View.GONE);
                mIssue.setVisibility(View.GONE);
                cangchuLayout.setVisibility(View.GONE);
                address_manage.setVisibility(View.VISIBLE);
            } else if (mType == 2) {
                // For an order, ordertype is copied from the order, and the 500 threshold runs
                // only when that value is 2: above 500 shows the ticket panel, otherwise the
                // notice.
                if (orderBean != null) {
                    ordertype = orderBean.getOrdertype();
                    if (orderBean.getOrdertype() == 2) {
                        if (totalPrice > 500) {
                            mIssue.setVisibility(View.GONE);
                            cangchuLayout.setVisibility(View.VISIBLE);
                        } else {
                            mIssue.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (totalPrice > 500) {
                        mIssue.setVisibility(View.GONE);
                        cangchuLayout.setVisibility(View.VISIBLE);
                    } else {
                        mIssue.setVisibility(View.VISIBLE);
                    }
                }
                postLayout.setVisibility(View.VISIBLE);
                // A product on this path always ends with ordertype 2 before initPoster redraws
                // the poster images and panels.
                if (orderBean == null) {
                    ordertype = 2;
                }
                initPoster();
            }

            if (productBean != null) {
                orderConfirmAdapter = new OrderConfirmAdapter(this);
                listview.setAdapter(orderConfirmAdapter);
                // Each quantity change rewrites the product's number, total and quota line; only
                // the non-gift case recomputes tickets.
                mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                    @Override
                    public void onAmountChange(View view, int amount) {
                        productBean.setNumber(amount);
                        totalPrice = Float.parseFloat(flag == true ? productBean.getTiyanprice() : productBean.getPifaprice()) * productBean.getNumber();
                        totle_price.setText("" + totalPrice);
                        if (flag) {
                            // A quantity of 0 shows the per-unit quota rather than zero; for
                            // example, a gift quota of 5 shows 5 at amount 0 and 15 at amount 3.
                            tvPayUmiQuota.setText(giftUmi + "批发额度: " + (amount == 0 ? productBean.getGiftumi() : amount * productBean.getGiftumi()));
                        } else {
                            tvPayUmiQuota.setText(giftUmi + "批发额度: " + (amount == 0 ? productBean.getConsumeumi() : amount * productBean.getConsumeumi()));
                            if (totalPrice > 500) {
                                mIssue.setVisibility(View.GONE);
                                cangchuLayout.setVisibility(View.VISIBLE);
                                // The ticket base is (consume quota plus pifa price) times the
                                // quantity, which is a different figure from totalPrice.
                                BigDecimal outNumber = new BigDecimal(productBean.getConsumeumi());
                                BigDecimal outNumberAdd = new BigDecimal(productBean.getPifaprice());
                                BigDecimal shopnum = outNumber.add(outNumberAdd).multiply(new BigDecimal(amount));
                                // 每 1000 元一档，收取对应张数的仓储券
                                consumeTicket = (int) ((Double.valueOf(shopnum.toString()) - 500) / 1000 + 1);
                                // Worked example: a base of 1600 gives (1600 - 500) / 1000 + 1 =
                                // 2.1, truncated to 2, so the text reads 1500-2499 and two
                                // tickets; a base of 1499 gives 1 ticket for 500-1499.
                                String startCounting = consumeTicket * 1000 - 500 + "-";
                                String endCounting = (consumeTicket * 1000 + 499) + "";
                                ticket.setText("当前商品零售价为" + startCounting + endCounting + "将收取" + consumeTicket + "张仓储券");
                                has.setText(consumeTicket + "");
                                if (pifaConfirm != null) {
                                    totals.setText("张");
                                }
                                // Tickets are enough only when a quote has arrived and
                                // consumeTicket does not exceed its ticket count; otherwise the
                                // buy button shows the blocking dialog.
                                if (pifaConfirm != null && consumeTicket <= pifaConfirm.getTicket()) {
                                    isAbundent = true;
                                } else {
                                    isAbundent = false;
                                }
                            } else {
                                mIssue.setVisibility(View.VISIBLE);
                                cangchuLayout.setVisibility(View.GONE);
                            }
                        }

                    }
                });
            } else if (orderBean != null) {
                // Same flow for an order, priced by its single price times goodsnum.
                orderConfirmByMyCenterAdapter = new OrderConfirmByMyCenterAdapter(this);
                listview.setAdapter(orderConfirmByMyCenterAdapter);
                mAmountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                    @Override
                    public void onAmountChange(View view, int amount) {
                        orderBean.setGoodsnum(amount);
                        totalPrice = Float.parseFloat(orderBean.getSingleprice()) * orderBean.getGoodsnum();
                        totle_price.setText("" + totalPrice);
                        if (flag) {
                            tvPayUmiQuota.setText(giftUmi + "批发额度: " + (amount == 0 ? orderBean.getGiftumi() : amount * orderBean.getGiftumi()));
                        } else {
                            // Tickets are recomputed only when ordertype is 2, with the base being
                            // (consume quota plus single price) times amount.
                            if (ordertype == 2) {
                                if (totalPrice > 500) {
                                    mIssue.setVisibility(View.GONE);
                                    cangchuLayout.setVisibility(View.VISIBLE);
                                    BigDecimal outNumber = new BigDecimal(orderBean.getConsumeumi());
                                    BigDecimal outNumberAdd = new BigDecimal(orderBean.getSingleprice());
                                    BigDecimal shopnum = outNumber.add(outNumberAdd).multiply(new BigDecimal(amount));
                                    consumeTicket = (int) ((Double.valueOf(shopnum.toString()) - 500) / 1000 + 1);
                                    String startCounting = consumeTicket * 1000 - 500 + "-";
                                    String endCounting = (consumeTicket * 1000 + 499) + "";
                                    ticket.setText("当前商品零售价为" + startCounting + endCounting + "将收取" + consumeTicket + "张仓储券");
                                    has.setText(consumeTicket + "");
                                    totals.setText("张");
                                    if (pifaConfirm != null && consumeTicket <= pifaConfirm.getTicket()) {
                                        isAbundent = true;
                                    } else {
                                        isAbundent = false;
                                    }
                                } else {
                                    mIssue.setVisibility(View.VISIBLE);
                                    cangchuLayout.setVisibility(View.GONE);
                                }
                            }
                            // The consume quota line is rewritten on every non-gift change,
                            // whatever the ordertype.
                            tvPayUmiQuota.setText(giftUmi + "批发额度: " + (amount == 0 ? orderBean.getConsumeumi() : amount * orderBean.getConsumeumi()));
                        }
                    }
                });
            }

            // Builds the id list and data for whichever adapter was created above; flag tells the
            // adapter which price to show.
            List<Long> keys = new ArrayList<Long>();
            if (productBean != null) {
                for (ProductBean product : submitProducts) {
                    keys.add(product.getId());
                }
                orderConfirmAdapter.setKeys(keys);
                orderConfirmAdapter.setData(submitProducts);
                orderConfirmAdapter.setFlag(flag);
                orderConfirmAdapter.notifyDataSetChanged();
            } else if (orderBean != null) {
                for (OrderBean orderBean : submitOrders) {
                    keys.add(orderBean.getId());
                }
                orderConfirmByMyCenterAdapter.setKeys(keys);
                orderConfirmByMyCenterAdapter.setData(submitOrders);
                orderConfirmByMyCenterAdapter.setFlag(flag);
                orderConfirmByMyCenterAdapter.notifyDataSetChanged();
            }

            // giftUmi becomes the label prefix here and is also read by the quantity listeners on
            // later changes.
            if (flag) {
                giftUmi = "赠送";
                if (productBean != null) {
                    tvPayUmiQuota.setText(giftUmi + "批发额度: " + (productBean.getNumber() == 0 ? productBean.getGiftumi() : productBean.getNumber() * productBean.getGiftumi()));
                } else if (orderBean != null) {
                    tvPayUmiQuota.setText(giftUmi + "批发额度: " + (orderBean.getGoodsnum() == 0 ? orderBean.getGiftumi() : orderBean.getGoodsnum() * orderBean.getGiftumi()));
                }
            } else {
                giftUmi = "需";
                if (productBean != null) {
                    tvPayUmiQuota.setText(giftUmi + "批发额度: " + (productBean.getNumber() == 0 ? productBean.getConsumeumi() : productBean.getNumber() * productBean.getConsumeumi()));
                } else if (orderBean != null) {
                    tvPayUmiQuota.setText(giftUmi + "批发额度: " + (orderBean.getGoodsnum() == 0 ? orderBean.getConsumeumi() : orderBean.getGoodsnum() * orderBean.getConsumeumi()));
                }
            }
        }
    }
    /**
     * Label prefix for the quota line, set at the end of initData.
     */
    private String giftUmi;

    /**
     * 按勾选状态筛选商品
     */
    private List<ProductBean> getMapList(List<ProductBean> products, boolean chenk) {
        // Returns a new list with only the products whose checked state equals chenk; a null or
        // empty input gives an empty list.
        List<ProductBean> data = new ArrayList<>();
        if (products != null && products.size() > 0) {
            for (ProductBean p : products) {
                if (p.isChcked() == chenk) {
                    data.add(p);
                }
            }
        }
        return data;
    }

    /**
     * 初始化控件监听事件
     */
    @Override
    public void initListener() {
        // All five views send their clicks to onClick.
        address_manage.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
        dateManageTextView.setOnClickListener(this);
        posterLayout.setOnClickListener(this);
        buyposterLayout.setOnClickListener(this);
    }

    /**
     * 消息机制eventbus
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AddressBean addressBean) {
        // Runs on the main thread for every AddressBean posted on the default bus, replacing the
        // chosen address and its three text lines; a null post is ignored.
        if (addressBean != null) {
            this.addressBean = addressBean;
            cityTextView.setText(this.addressBean.getReceive_address() + " " + this.addressBean.getDetail_address());
            addressTextView.setText("" + this.addressBean.getReceive_mobile());
            userTextView.setText(res.getString(R.string.order_user) + this.addressBean.getReceive_name() + "  ");
        }
    }

    /**
     * 重新加载
     * */
    @Override
    public void resume() {

    }

    /**
     * 销毁当前界面
     * */
    @Override
    public void destroy() {
        // Drops the EventBus registration made in initView so no more address posts reach this
        // screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 根据 ordertype 切换页面显示
     * */
    private void initPoster() {
        // ordertype 1 swaps the two images, shows the address row and hides the ticket panel and
        // notice; ordertype 2 swaps them back, hides the address row and picks the ticket panel or
        // notice by the 500 threshold.
        if (ordertype == 1) {
            ImageLoderUtil.getIstance().loadImage(poster, R.mipmap.spms_yxz);
            ImageLoderUtil.getIstance().loadImage(buyposter, R.mipmap.spms_wxz);
            address_manage.setVisibility(View.VISIBLE);
            cangchuLayout.setVisibility(View.GONE);
            mIssue.setVisibility(View.GONE);
        } else if (ordertype == 2) {
            ImageLoderUtil.getIstance().loadImage(poster, R.mipmap.spms_wxz);
            ImageLoderUtil.getIstance().loadImage(buyposter, R.mipmap.spms_yxz);
            address_manage.setVisibility(View.GONE);
            if (totalPrice > 500) {
                mIssue.setVisibility(View.GONE);
                cangchuLayout.setVisibility(View.VISIBLE);
            } else {
                mIssue.setVisibility(View.VISIBLE);
                cangchuLayout.setVisibility(View.GONE);
            }
            // Only the first switch to ordertype 2 fetches a quote; once pifaConfirm is set, later
            // switches reuse it.
            if (pifaConfirm == null) {
                if (UserBean.isLogin(mApplication)) {
                    userBean = UserBean.getUser(mApplication);
                }
                if (userBean == null) {
                    AppManager.getAppManager().finishActivity();
                } else {
                    getCangchu();
                }
            }
        }
    }
    /**
     * Ticket count sent as "consumeticket" when ordertype is 2; getCangchu and the quantity
     * listeners compute it.
     */
    private  int consumeTicket;

    /**
     * 对点击事件处理
     * */
    @Override
    public void onClick(View v) {
        // Besides the buy button, the date row opens the date picker and the two poster rows set
        // ordertype to 1 or 2 and redraw through initPoster.
        switch (v.getId()) {
            case R.id.address_manage:
                if (UserBean.isLogin(mApplication)) {
                    AddressListActivity.startActivity(getContext(), true);
                    // 动画切换
                    PageAnimationUtil.right_left(getContext());
                } else {
                    LoginActivity.startActivity(getContext());
                    // 动画切换
                    PageAnimationUtil.right_left(getContext());
                    ToastTool.toastMessage(getContext(), R.string.login_please);
                }
                break;
            case R.id.btn_buy:
                if (!UserBean.isLogin(mApplication)) {
                    ToastTool.toastMessage(getContext(), "请先登录！");
                    return;
                }
                // An address is required only for a product with ordertype 1; orders carry their
                // own address.
                if (addressBean == null && ordertype == 1 && orderBean == null) {
                    ToastTool.toastMessage(getContext(), "请选择地址！");
                    return;
                } else if (cangchuLayout.getVisibility() == View.VISIBLE && !isAbundent) {
                    View dialogView = getLayoutInflater().inflate(R.layout.hint_dialog_layout, null);
                    CustomDialog customDialog = new CustomDialog(this, 0, 0, dialogView, R.style.DialogTheme);
                    customDialog.setCancelable(false);
                    customDialog.show();
                } else {

                    // paySelect receives the goods name and current total, and whatever pay way
                    // the user picks is passed on to submit; the callback's own OrderBean argument
                    // is not used.
                    if (productBean != null) {
                        paySelect(productBean.getGoodsname(), totalPrice, new OnClickLisetener<OrderBean>() {
                            @Override
                            public void onClicked(int state, int payWay, OrderBean orderBean, boolean isNext) {
                                submit(payWay);
                            }
                        });
                    } else if (orderBean != null) {
                        paySelect(orderBean.getGoodsname(), totalPrice, new OnClickLisetener<OrderBean>() {
                            @Override
                            public void onClicked(int state, int payWay, OrderBean orderBean, boolean isNext) {
                                submit(payWay);
                            }
                        });
                    }

                }
                break;
            case R.id.date_manage:
                selectDatePicker();
                break;
            case R.id.posterLayout:
                ordertype = 1;
                initPoster();
                break;
            case R.id.buyposterLayout:
                ordertype = 2;
                initPoster();
                break;
            default:
                break;
        }
    }


    private void initAlipayData() {

    }


    /**
     * 进行订单的提交
     * payWay 2、支付宝；
     * 3、微信；
     * 其余按普通下单结果处理
     */
    protected void submit(final int payWay) {

        // Builds the request from flag, isLimit, ordertype, the token and the product or order,
        // then posts it.
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("type", payWay);
        // pricetype is 1 for the gift price and 2 for the bought price.
        map.put("pricetype", flag == true ? 1 : 2);//实购=2、可赠送=1
        map.put("goodstype", isLimit ? 2 : 1);//普通商品=1；秒杀商品=2
        map.put("ordertype", ordertype);
        if (ordertype == 2) {
            map.put("consumeticket", consumeTicket);//消耗的仓储券
        }
        map.put("token", userBean.getToken());


        if (productBean != null) {
            map.put("goodsid", productBean.getGoodsid());
            map.put("goodsnum", productBean.getNumber());
            map.put("orderid", productBean.getId());
            // For a product the address fields are sent only when an address has been chosen; for
            // an order they always come from the order.
            if (addressBean != null) {
                map.put("receive_address", addressBean.getReceive_address() + addressBean.getDetail_address());
                map.put("receive_mobile", addressBean.getReceive_mobile());
                map.put("receive_name", addressBean.getReceive_name());
            }
        } else if (orderBean != null) {
            map.put("goodsid", orderBean.getGoods_id());
            map.put("goodsnum", orderBean.getGoodsnum());
            map.put("orderid", orderBean.getId());
            map.put("receive_address", orderBean.getAddress());
            map.put("receive_mobile", orderBean.getMobile());
            map.put("receive_name", orderBean.getUsername());
        }

        // addressid is the chosen address id only for ordertype 1 with an address; every other
        // case sends 0.
        if (ordertype == 1 && addressBean != null) {
            // 收货地址
            map.put("addressid", addressBean.getId());
        } else {
            map.put("addressid", 0);
        }

        // A product's parameters go through ProductCanshuBean.getSubmitParamList first, while an
        // order's are sent as they are.
        if (productBean != null) {
            map.put("canshu", ProductCanshuBean.getSubmitParamList(productBean.getCanshu()));
        } else if (orderBean != null) {
            map.put("canshu", orderBean.getCanshu());
        }

        // 提交期间按钮不可点击，避免重复提交
        btn_buy.setClickable(false);
        // Turned back on only at the end of onHttpSuccess, after the pay-way branch has run.
        btn_buy.setEnabled(false);
        OkHttpPostMethod.getInstance(getContext())
                .getData(getContext(), "https://shop.example/api", "/goods/buyGoods", map, new HttpResultInterface() {

                    @Override
                    public void onHttpSuccess(final String result, int code) {
                        Log.i(TAG, "onHttpSuccess: result" + result);
                        // Branches on the pay way chosen before the request, not on the reply;
                        // payWay 1 opens a result screen, 2 starts Alipay, 3 starts WeChat, and
                        // any other value just re-enables the button.
                        switch (payWay) {
                            case 1:
                                ModelResponse<SubmitSuccessBean> listResponse = new Gson().fromJson(result, new TypeToken<ModelResponse<SubmitSuccessBean>>() {
                                }.getType());
                                // A positive code with data opens SubmitSuccessActivity with the
                                // order number and the totals passed as strings, for example flag
                                // "true"; any other reply opens SubmitFailActivity with the server
                                // message or an empty string.
                                if (listResponse != null) {
                                    if (listResponse.getCode() > 0&&listResponse.getData()!=null) {
                                        // 操作成功
                                        Intent intent = new Intent(SubmitOrderActivity.this, SubmitSuccessActivity.class);
                                        intent.putExtra("orderno", listResponse.getData().getOrderno());
                                        intent.putExtra("totalPrice", totalPrice + "");
                                        intent.putExtra("flag", flag + "");
                                        intent.putExtra("issale", issale + "");
                                        intent.putExtra("ordertype", ordertype + "");
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        SubmitFailActivity.startActivity(getContext(), StringUtil.isVale(listResponse.getMsg()) ? listResponse.getMsg() : "", totalPrice + "", "");
                                    }
                                    // 动画切换
                                    PageAnimationUtil.right_left(getContext());
                                    // Runs after both success and failure: the animation plays and
                                    // the screen closes.
                                    AppManager.getAppManager().finishActivity();
                                    finish();
                                }
                                break;
                            case 2:// 支付宝
                                // Only a reply code of 1 starts Alipay: the parsed signed string
                                // goes to payV2 and the totals go to AliPay through setData; a
                                // parse or pay exception is printed and the screen stays open.
                                if (code == 1) {
                                    try {
                                        AliPayBean aliPayBean = new Gson().fromJson(result, AliPayBean.class);
                                        AliPay aliPay = new AliPay(SubmitOrderActivity.this, aliPayBean);
                                        aliPay.setData(totalPrice, flag + "", issale + "", ordertype + "");
                                        aliPay.payV2(aliPayBean.getData().getAlipaySigns());
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case 3:// 微信
                                // A reply code other than 1 leaves the screen open with the button
                                // re-enabled.
                                if (code != 1) {
                                    break;
                                }
                                api = WXAPIFactory.createWXAPI(SubmitOrderActivity.this, "YOUR_WECHAT_APP_ID");
                                PayReq request = new PayReq();
                                WxPayBean data = new Gson().fromJson(result, WxPayBean.class);
                                // Each PayReq field comes from the reply's data, except the
                                // timestamp, which comes from the reply's top level, and the
                                // package value, which is the fixed "Sign=WXPay".
                                request.appId = data.getData().getAppid();
                                request.prepayId = data.getData().getPrepayid();
                                request.sign = data.getData().getSign();
                                request.nonceStr = data.getData().getNoncestr();
                                request.partnerId = data.getData().getPartnerid();
                                request.timeStamp = data.getTime();
                                request.packageValue = "Sign=WXPay";
                                // 将该app注册到微信
                                api.registerApp(Constants.WX_APPID);
                                api.sendReq(request);
                                // 保存订单信息，供支付结果页使用
                                PreferencesTool.putString(getApplicationContext(), "totalPrice", totalPrice + "");
                                PreferencesTool.putString(getApplicationContext(), "orderno", data.getData().getOrderno());
                                PreferencesTool.putString(getApplicationContext(), "payway", "3");
                                PreferencesTool.putString(getApplicationContext(), "flag", flag + "");
                                PreferencesTool.putString(getApplicationContext(), "issale", issale + "");
                                PreferencesTool.putString(getApplicationContext(), "ordertype", ordertype + "");
                                finish();
                                break;
                            default:
                                break;
                        }
                        // Button is re-enabled here whatever the pay-way branch did, including
                        // after finish.
                        btn_buy.setClickable(true);
                        btn_buy.setEnabled(true);
                    }
                });
    }

    /**
     * 商品列表转为 JSON
     */
    private String getProductContent(List<ProductBean> map) {
        // Serialises the product list to JSON with Gson.
        return new Gson().toJson(map).toString().trim();
    }

    /**
     * Only when flag is false, keeps the unchecked products of each cart group, drops groups left
     * empty and stores the new map in the application.
     */
    private void resetGouwuche() {
        // 更新购物车
        if (!flag) {
            Map<Long, List<ProductBean>> map = new HashMap<Long, List<ProductBean>>();
            Map<Long, List<ProductBean>> cheMap = mApplication.getCheMap();
            for (Iterator<Long> it = cheMap.keySet().iterator(); it.hasNext(); ) {
                Long ipID = it.next();
                List<ProductBean> plist = getMapList(cheMap.get(ipID), false);
                if (plist.size() > 0) {
                    map.put(ipID, plist);
                }
            }
            mApplication.setCheMap(map);
        }
    }

    /**
     * Opens a year-month-day picker limited to the current year and starting on today; a picked
     * date is shown as yyyy-MM-dd.
     */
    private void selectDatePicker() {
        // 时间选择器
        TimePickerView pvTime = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        // 循环滚动
        pvTime.setCyclic(true);
        // 设置文字的大小
        pvTime.setTextSize(4);
        // 设置取消按钮颜色
        pvTime.setCancelTextColor(Color.parseColor("#666666"));
        // 设置完成按钮颜色
        pvTime.setSubmitTextColor(Color.parseColor("#666666"));
        // 时间转换
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        //获取当前时间
        int year = calendar.get(Calendar.YEAR);
        // 时间范围
        pvTime.setRange(year, year);
        // 设置默认时间
        pvTime.setTime(new Date());
        // The formatted date is written only when StringUtil.isVale accepts it.
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // 获取时间
                String times = DateTimeTool.formatDateTime(date, "yyyy-MM-dd");
                if (StringUtil.isVale(times)) {
                    dateTextView.setText(times);
                }
            }
        });
        pvTime.show();
    }

    private RelativeLayout address_manage;
    private TextView cityTextView;
    private TextView addressTextView;
    private TextView userTextView;

    private TextView dateTextView;
    private TextView dateManageTextView;
    private OrderConfirmByMyCenterAdapter orderConfirmByMyCenterAdapter;
    private OrderConfirmAdapter orderConfirmAdapter;
    private ProductBean productBean;

    /**
     * 获取仓储券信息
     */
    protected void getCangchu() {
        // Requests the ticket quote for the current goods id and quantity, then works out the
        // ticket count and whether the user has enough.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goodstype", isLimit ? 2 : 1);
        // The token is added only when a user with a token is loaded; goodstype follows isLimit as
        // in submit.
        if (userBean != null && userBean.getToken() != null) {
                map.put("token", userBean.getToken());
        }

        if (productBean != null) {
            map.put("goodsid", productBean.getGoodsid());
            map.put("goodsnum", productBean.getNumber());// 本次购买的数量
        } else if (orderBean != null) {
            map.put("goodsid", orderBean.getGoods_id());
            map.put("goodsnum", orderBean.getGoodsnum());// 本次购买的数量
        }
        OkHttpGetMethod.getInstance(getContext())
                .getData(getContext(), "https://shop.example/api", "/goods/pifaConfirm", map, new HttpResultInterface() {

                    @Override
                    public void onHttpSuccess(final String result, int code) {
                        // Only a reply code of 1 whose body has a positive code and data is used;
                        // anything else leaves pifaConfirm unchanged.
                        if (code == 1) {
                            ModelResponse<PifaConfirm> listResponse = new Gson().fromJson(result, new TypeToken<ModelResponse<PifaConfirm>>() {
                            }.getType());
                            if (listResponse != null) {
                                if (listResponse.getCode() > 0 && listResponse.getData() != null) {
                                    pifaConfirm = listResponse.getData();
                                    // The view updates are posted through handler so they run on
                                    // the thread that created it in initView.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The base is (price plus consume quota) times
                                            // quantity, taken from the product if present,
                                            // otherwise from the order.
                                            BigDecimal shopnum = null;
                                            if (productBean != null) {
                                                BigDecimal outNumber = new BigDecimal(productBean.getPifaprice());
                                                BigDecimal outNumberAdd = new BigDecimal(productBean.getConsumeumi());
                                                shopnum = outNumber.add(outNumberAdd).multiply(new BigDecimal(productBean.getNumber()));
                                            } else if (orderBean != null) {
                                                BigDecimal outNumber = new BigDecimal(orderBean.getSingleprice());
                                                BigDecimal outNumberAdd = new BigDecimal(orderBean.getConsumeumi());
                                                shopnum = outNumber.add(outNumberAdd).multiply(new BigDecimal(orderBean.getGoodsnum()));
                                            }

                                            // Worked example: a base of 2600 gives (2600 - 500) /
                                            // 1000 + 1 = 3.1, truncated to 3 tickets for the range
                                            // 2500-3499.
                                            consumeTicket = (int) ((Double.valueOf(shopnum.toString()) - 500) / 1000 + 1);

                                            String startCounting = consumeTicket * 1000 - 500 + "-";
                                            String endCounting = (consumeTicket * 1000 + 499) + "";
                                            ticket.setText("当前商品零售价为" + startCounting + endCounting + "将收取" + consumeTicket + "张仓储券");
                                            has.setText(consumeTicket + "");
                                            totals.setText("张");
                                            // Here isAbundent is only ever set to true; the
                                            // quantity listeners set it back to false when the new
                                            // count exceeds the quote.
                                            if (consumeTicket <= pifaConfirm.getTicket()) {
                                                isAbundent = true;
                                            }
                                        }
                                    });

                                }
                            }
                        }
                    }
                });
    }

}
