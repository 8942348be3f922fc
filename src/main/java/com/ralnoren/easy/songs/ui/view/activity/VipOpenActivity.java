/*
 * Runs the membership purchase page: the user's current tier at the top, swipeable tier cards, a
 * horizontal price list, feature grids and a bottom pay button whose label, price and coupon text
 * follow the selected product. initEvents asks the presenter to load the data, and the results
 * come back through the listener callbacks. onSongSkipped builds the feature grids, the price list
 * and then the cards, because page changes on the cards use the adapters the earlier steps create.
 * The shared fields payState and selectedPrice carry the current choice to the pay button, click
 * tracking and the exit-retention dialogs. Leaving by the back key or the back icon goes through
 * checkCanExit, which shows at most one retention dialog per page instance.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.android.easy.songs.R;
import com.android.imlogin.ImLoginReporter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syretec.common.utils.DensityUtils;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.StatisticsUtils;
import com.syretec.common.utils.StatusBarUtil;
import com.ralnoren.easy.songs.adapter.CardListAdapter;
import com.ralnoren.easy.songs.adapter.VipUserCommentAdapter;
import com.ralnoren.easy.songs.adapter.VoiceVipOpenItemAdapter;
import com.ralnoren.easy.songs.adapter.VoiceVipPriceAdapter;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.model.CountedEntry;
import com.ralnoren.easy.songs.model.FunctionItem;
import com.ralnoren.easy.songs.model.MultiTypeItem;
import com.ralnoren.easy.songs.model.PriceItem;
import com.ralnoren.easy.songs.model.UserInfo;
import com.ralnoren.easy.songs.model.VipCommonInfo;
import com.ralnoren.easy.songs.model.VipPriceResponse;
import com.ralnoren.easy.songs.model.VipProduct;
import com.ralnoren.easy.songs.ui.base.BaseActivity;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.PlaybackCallbacks;
import com.ralnoren.easy.songs.ui.callshow.VipPayPresenter;
import com.ralnoren.easy.songs.ui.view.widget.RoundRectImageView;
import com.ralnoren.easy.songs.ui.view.widget.VipOpenSuccessDialog;
import com.ralnoren.easy.songs.ui.view.widget.VipSaveCouponsDialog;
import com.ralnoren.easy.songs.ui.view.widget.VipSaveGuideDialog;
import com.easy.songs.utils.ConfigUtils;
import com.easy.songs.utils.VipPriceCalculator;
import com.easy.songs.utils.VipUtils;
import com.easy.songs.utils.FloatFormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 会员页
 */
public class VipOpenActivity extends BaseActivity implements View.OnClickListener,
        PlaybackCallbacks.Listener {
    @BindView(6443)
    RecyclerView rlVipUserComment;
    @BindView(6440)
    TextView tvUserName;
    @BindView(6441)
    TextView tvVipType;
    @BindView(6437)
    RoundRectImageView userIcon;
    @BindView(6438)
    ImageView ivVipIconDecoration;
    @BindView(6439)
    RelativeLayout rlVipIconShape;
    @BindView(6431)
    TextView tvVipState;
    @BindView(6434)
    TextView tvTriggerDay;
    @BindView(6432)
    RecyclerView rlSuperFunction;
    @BindView(6427)
    RecyclerView rlCommonFunction;
    @BindView(6442)
    ImageView ivQuestion;
    @BindView(6985)
    LinearLayout payWayMoreRoot;
    @BindView(6986)
    LinearLayout payWayMoreRootDesc;
    @BindView(6918)
    TextView tvUpdateVipTips;
    @BindView(6428)
    TextView tvOpenContentDesc;
    @BindView(6436)
    TextView tvOpenTriggerBtn;
    @BindView(6430)
    TextView tvOpenPrePrice;
    @BindView(6425)
    ImageView ivBack;
    @BindView(6389)
    TextView payWayRemainTime;
    @BindView(6917)
    LinearLayout llUpdateSuperContent;
    @BindView(6919)
    TextView tvPriceSuperLeft;
    @BindView(6920)
    TextView tvPriceSuperRight;
    @BindView(6989)
    RecyclerView rlPrice;
    /**
     * Hidden by updateTriggerPrice whenever no product is selected, and clicking it starts the
     * purchase through the presenter.
     */
    @BindView(6435)
    RelativeLayout tvOpenTriggerRoot; // 底部主按钮
    /**
     * Its first child is ViewPager2's internal RecyclerView, whose padding setupCards and
     * switchPriceTab change so the neighbouring card peeks in from the side.
     */
    @BindView(6445)
    ViewPager2 vp; // 顶部卡片
    @BindView(6433)
    TextView tvBottomCouponsDesc; // 优惠文案

    @BindView(6987)
    RelativeLayout payWayWxRoot;
    @BindView(6984)
    RelativeLayout payWayAliRoot;

    @BindView(6444)
    LinearLayout rootVipUserComment;

    /**
     * Created in initPriceList and null until then, which is why onClick checks it before reading
     * the selection.
     */
    private VoiceVipPriceAdapter priceAdapter;
    /**
     * Copies of the super and common product lists, swapped into priceAdapter by switchPriceTab
     * depending on which card page is shown.
     */
    private List<MultiTypeItem> seniorPrices, lowerPrices;
    /**
     * Kept as a field so switchPriceTab can change its unlocked level; it must exist before the
     * first page-change callback runs.
     */
    private VoiceVipOpenItemAdapter superFunctionAdapter;
    /**
     * Replaced each time setupCards runs; onDestroy resets its animation states only if cards were
     * ever built.
     */
    private CardListAdapter cardAdapter;
    /**
     * Written by updateTriggerPrice (0 to 2) and by updateSuperUpgradeView (3), whichever ran
     * last, and passed to the presenter and to trackClick when a purchase is triggered.
     */
    private int payState = 0; // 0:升级;1:续费;2:开通;3:升级超级会员
    /**
     * Set only when the user taps a price; checkCanExit uses it to pick the product for the coupon
     * dialog and treats a null value as no explicit choice.
     */
    private VipProduct selectedPrice;

    /**
     * Once true, checkCanExit lets every later exit through, so the retention dialog appears at
     * most once per page instance.
     */
    private boolean saveDialogShown = false;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Does nothing when the common config is closed for the current account, so callers cannot
     * open the page in that case.
     */
    public static void start(Context context, String from) {
        if (!ActiveRemoteConfig.CommonConfigHelper.isCommonConfigOpen(UserDataManager.getInstance().getAccount())) {
            return;
        }
        Intent intent = new Intent(context, VipOpenActivity.class);
        intent.putExtra("from", from);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, which Android requires
        // this flag for.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.voice_activity_vip_open;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Style 2 shows the extra payment-method rows (the WeChat and Alipay choices handled in
        // onClick), and any other value hides them.
        int vipPageStyle = ActiveRemoteConfig.CommonConfigHelper.getVoiceVipPageStyle(UserDataManager.getInstance().getAccount());
        if (vipPageStyle == 2) {
            payWayMoreRoot.setVisibility(View.VISIBLE);
            payWayMoreRootDesc.setVisibility(View.VISIBLE);
        } else {
            payWayMoreRoot.setVisibility(View.GONE);
            payWayMoreRootDesc.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        // Repeats the check from start in case the page is opened some other way, and returns
        // before any presenter loading begins.
        if (!ActiveRemoteConfig.CommonConfigHelper.isCommonConfigOpen(UserDataManager.getInstance().getAccount())) {
            finish();
            return;
        }
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FF0C0C13"));

        ((VipPayPresenter) presenter).loadCouponInfo();
        ((VipPayPresenter) presenter).loadCouponsConfig();
        refreshUserInfo();
    }

    protected VipPayPresenter newPresenter() {
        return new VipPayPresenter(this);
    }

    @Override
    protected void initData() {
        tvOpenTriggerRoot.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivQuestion.setOnClickListener(this);
        payWayWxRoot.setOnClickListener(this);
        payWayAliRoot.setOnClickListener(this);
        ImLoginReporter.reportPageView();
    }

    /**
     * 刷新顶部用户信息与会员状态
     */
    private void refreshUserInfo() {
        UserInfo user = UserDataManager.getInstance().getUser();
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.voice_ic_launcher)
                .circleCrop()
                .error(R.drawable.voice_ic_launcher);
        Glide.with(VipOpenActivity.this.getActivity())
                .load("https://avatar.example" + user.getUserHeadPath())
                .apply(requestOptions)
                .into(userIcon);
        tvUserName.setText(user.getNickname());

        // Despite the method name, the value is compared with fixed levels: 0 means no membership,
        // 1 the lower tier and 10 the top tier. Any other value makes tvVipType visible and leaves
        // the rest of the header unchanged.
        int vipState = VipUtils.getVipRemainingDays();
        tvVipType.setVisibility(View.VISIBLE);
        if (vipState == 0) {
            ivVipIconDecoration.setVisibility(View.GONE);
            rlVipIconShape.setVisibility(View.GONE);
            tvVipState.setText("未开通");
            tvVipState.setTextColor(Color.parseColor("#8E7F84"));
            tvVipType.setVisibility(View.GONE);
            tvVipState.setBackgroundResource(R.drawable.voice_shape_vip_open_state_bg);
        } else if (vipState == 1) {
            ivVipIconDecoration.setVisibility(View.VISIBLE);
            rlVipIconShape.setVisibility(View.VISIBLE);
            ivVipIconDecoration.setImageResource(R.drawable.voice_common_vip_user_icon_decoration);
            rlVipIconShape.setBackgroundResource(R.drawable.voice_common_vip_user_icon_decoration_shape);
            tvVipState.setText("已开通");
            tvVipState.setTextColor(Color.parseColor("#24273F"));
            tvVipType.setText("珀金会员");
            tvVipState.setBackgroundResource(R.drawable.voice_shape_vip_open_state_already_opened_bg);
        } else if (vipState == 10) {
            tvVipState.setText("已开通");
            tvVipType.setText("王者会员");
            tvVipState.setTextColor(Color.parseColor("#24273F"));
            tvVipState.setBackgroundResource(R.drawable.voice_shape_vip_open_state_already_opened_bg);
            ivVipIconDecoration.setVisibility(View.VISIBLE);
            rlVipIconShape.setVisibility(View.VISIBLE);
            ivVipIconDecoration.setImageResource(
                    R.drawable.voice_vip_user_icon_super_decoration);
            rlVipIconShape.setBackgroundResource(
                    R.drawable.voice_vip_user_icon_super_decoration_shape);
        }
    }

    /**
     * 卡片展示：优先展示超级卡片，其次常规卡片。
     */
    private void setupCards(VipCommonInfo.VipCardInfo vipCardInfo, VipCommonInfo newPrices) {
        List<PriceItem> cardList = new ArrayList<>();
        PriceItem commonItem = vipCardInfo.getCommon();
        PriceItem superItem = vipCardInfo.getSuperPart();

        // 计算价格并添加到卡片列表
        int validDays = VipPriceCalculator.getValidDays();
        float superPrice = VipUtils.getMinPrice(newPrices, newPrices.getSuperPrices());
        float commonPrice = VipUtils.getMinPrice(newPrices, newPrices.getCommonPrices());
        // For a lower-tier member, the super card shows a per-30-day price scaled from the
        // remaining days: a minimum super price of 90 with 45 valid days gives 90 / 45 * 30 =
        // 60.0. A permanent membership shows the first super product's first-charge price, or its
        // list price when first charge is not supported.
        if (VipUtils.getVipRemainingDays() == 1) {
            if (validDays >= 9999) {
                VipProduct vipProduct = newPrices.getSuperPrices().get(0);
                superPrice = vipProduct.isSupportFirstCharge() ? vipProduct.getFirstChargePrice() : vipProduct.getPrice();
            } else {
                superPrice = FloatFormatUtils.formatOneDecimal((superPrice / validDays) * 30);
            }
        }
        // The super card is added first, so page 0 is the super card only when superItem exists;
        // switchPriceTab relies on that order. Each card's second price is the first product's
        // list price, so the matching product list must not be empty when its card part is
        // present.
        if (superItem != null) {
            cardList.add(new PriceItem(superItem.getName(), superPrice,
                    newPrices.getSuperPrices().get(0).getPrice()));
        }
        if (commonItem != null) {
            cardList.add(new PriceItem(commonItem.getName(), commonPrice,
                    newPrices.getCommonPrices().get(0).getPrice()));
        }
        // 设置卡片适配器
        cardAdapter = new CardListAdapter(cardList, vp);
        cardAdapter.setOnItemClickListener(this::onCardSelected);
        // ViewPager2 rejects an offscreen limit below 1, so the limit is set only when at least
        // one card exists.
        if (cardList.size() > 0) {
            vp.setOffscreenPageLimit(cardList.size());
            vp.setVisibility(View.VISIBLE);
        } else {
            vp.setVisibility(View.GONE);
        }
        float cardWidthPixels = 280;
        // With 280dp cards, a 1080px-wide screen at density 3 gives 1080 - 840 = 240px of padding,
        // which leaves room for the next card to show.
        float padding = DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, cardWidthPixels);

        RecyclerView recyclerView = (RecyclerView) vp.getChildAt(0);
        recyclerView.setPadding(0, 0, (int)padding, 0);  // 默认水平右侧留白
        recyclerView.setClipToPadding(false);

        vp.setAdapter(cardAdapter);
        // 翻页时切换价格列表并调整Padding
        vp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switchPriceTab(position, padding);
            }
        });
    }

    private void onCardSelected(PriceItem item, int tab, int selectedIndex) {
        // Tracks and buys the product currently selected in the price list, not a product taken
        // from the tapped card.
        trackClick(tab, "card", selectedIndex, priceAdapter.getSelectedItem());
        ((VipPayPresenter) presenter).triggerOpenVip(priceAdapter.getSelectedItem(), payState, "card");
    }

    /**
     * Chooses the event from the page (0 means the senior page, anything else the lower page) and
     * from the third argument. The third argument picks activate, renewal or open for values 0, 1
     * and 2, and upgrade for other values on page 0. For example, page 0 with value 3 and type
     * "bottom" logs upgrade_now_click_bottom with the product price. Nothing is logged for a null
     * product.
     */
    private void trackClick(int tab, String type, int selectedIndex, VipProduct priceItem) {
        if (priceItem == null) {
            return;
        }
        // 组装埋点事件键值
        if (tab == 0) {
            if (selectedIndex == 0) {
                StatisticsUtils.trackEvent("member_senior_page","activate_now_click_" + type, "price", String.valueOf(priceItem.getPrice()));
            } else if (selectedIndex == 1) {
                // 点击立即续费
                StatisticsUtils.trackEvent("member_senior_page","Immediate_renewal_click_" + type, "price", String.valueOf(priceItem.getPrice()));
            } else if (selectedIndex == 2) {
                StatisticsUtils.trackEvent("member_senior_page","Immediate_open_click_" + type, "price", String.valueOf(priceItem.getPrice()));
            } else {
                // 立即升级
                StatisticsUtils.trackEvent("member_senior_page","upgrade_now_click_" + type, "price", String.valueOf(priceItem.getPrice()));
            }
        } else {
            // The lower page has no upgrade event, so every value other than 0 and 1 logs the open
            // event.
            if (selectedIndex == 0) {
                StatisticsUtils.trackEvent("member_lower_page","activate_now_click_" + type, "price", String.valueOf(priceItem.getPrice()));
            } else if (selectedIndex == 1) {
                // 点击立即续费
                StatisticsUtils.trackEvent("member_lower_page","Immediate_renewal_click_" + type, "price", String.valueOf(priceItem.getPrice()));
            } else {
                StatisticsUtils.trackEvent("member_lower_page","Immediate_open_click_" + type, "price", String.valueOf(priceItem.getPrice()));
            }
        }
    }

    /**
     * 根据索引切换价格、功能、触发按钮等 UI
     */
    private void switchPriceTab(int selectedIndex, float padding) {
        // Page 0 takes the super price list when the card info has a super part, and every other
        // page takes the common list, the same order setupCards adds its cards in.
        boolean superPage = selectedIndex == 0
                && ((VipPayPresenter) presenter).getCouponInfo().getVipCardInfo().getSuperPart() != null;
        if (superPage) {
            priceAdapter.setNewData(seniorPrices);
        } else {
            priceAdapter.setNewData(lowerPrices);
        }
        // The selection is refreshed after the data swap so getSelectedItem returns a product from
        // the list now shown.
        priceAdapter.refreshSelection();
        updateTriggerPrice(priceAdapter.getSelectedItem());
        // Levels 10 and 1 are the same values getVipRemainingDays returns for the two member tiers.
        superFunctionAdapter.setUnlockedLevel(superPage ? 10 : 1);
        cardAdapter.setSelectedPosition(selectedIndex);
        // 根据当前页重新设置Padding
        if (selectedIndex == 1) {
            RecyclerView recyclerView = (RecyclerView) vp.getChildAt(0);
            if (recyclerView != null) {
                recyclerView.setPadding((int)padding, 0, 0, 0);
                recyclerView.setClipToPadding(false);
            }
        } else {
            RecyclerView recyclerView = (RecyclerView) vp.getChildAt(0);
            if (recyclerView != null) {
                recyclerView.setPadding(0, 0, (int)padding, 0);
                recyclerView.setClipToPadding(false);
            }
        }
        // This call runs last so that, on the super page for a state-1 member, its payState 3 and
        // button text win over what updateTriggerPrice just set.
        updateSuperUpgradeView(superPage ? 0 : 1, ((VipPayPresenter) presenter).getCouponInfo());
    }


    /**
     * 2. 初始化通用功能列表
     */
    private void initCommonFunctions(List<FunctionItem> funcs) {
        // The list is copied so the adapter does not share the caller's list.
        List<FunctionItem> data = new ArrayList<>(funcs);
        // The value 4 is passed both to the adapter and as the grid's span count, giving four
        // columns.
        VoiceVipOpenItemAdapter adapter = new VoiceVipOpenItemAdapter(this.getActivity(), data, 4);
        GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 4);
        rlCommonFunction.setLayoutManager(layoutManager);
        rlCommonFunction.setAdapter(adapter);
    }

    /**
     * The first argument is 0 for the super page and 1 for the common page, as switchPriceTab
     * passes them; onSongSkipped passes the raw pager position. A null config leaves the views as
     * they are.
     */
    public void updateSuperUpgradeView(int selectedIndex, VipCommonInfo newPrices) {
        if (newPrices == null) {
            return;
        }
        // 超级会员卡片页下，已开通珀金会员时显示升级到超级会员
        if (selectedIndex == 1) {
            llUpdateSuperContent.setVisibility(View.GONE);
            tvUpdateVipTips.setVisibility(View.GONE);
            rlPrice.setVisibility(View.VISIBLE);
        } else if (VipUtils.isVipActive() && VipUtils.getVipRemainingDays() == 1) {
            llUpdateSuperContent.setVisibility(View.VISIBLE);
            tvUpdateVipTips.setVisibility(View.VISIBLE);
            rlPrice.setVisibility(View.GONE);
            int validDays = VipPriceCalculator.getValidDays();
            float updatePrices;
            if (validDays >= 9999) {
                updatePrices = VipPriceCalculator.getUpgradeSavings(newPrices);
                tvPriceSuperRight.setText(" /永久");
                tvPriceSuperLeft.setText("￥" + updatePrices);
            } else {
                updatePrices = VipPriceCalculator.getUpgradePrice(newPrices);
                tvPriceSuperRight.setText(" /" + validDays + "天");
                tvPriceSuperLeft.setText("￥" + updatePrices);
            }
            LogUtils2.d("showCommonUpdateSuperView validDays = " + validDays + ",updatePrices = " + updatePrices);
            tvUpdateVipTips.setText(String.format(getString(R.string.voice_vip_common_update_super_tips),
                    String.valueOf(updatePrices)));
            tvOpenContentDesc.setText("立即升级超级会员");
            // The button's price text is cleared and the expiry line hidden. updateTriggerPrice
            // restores the expiry line the next time it runs.
            tvOpenTriggerBtn.setText("");
            tvTriggerDay.setVisibility(View.GONE);
            // payState 3 stays until updateTriggerPrice runs again, so a bottom-button tap on this
            // page is tracked as an upgrade and sent to the presenter with state 3.
            payState = 3;
        } else {
            llUpdateSuperContent.setVisibility(View.GONE);
            tvUpdateVipTips.setVisibility(View.GONE);
            rlPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 3. 初始化价格列表，并设置勾选状态变化回调
     */
    private void initPriceList(List<VipProduct> commonPrices,
                               List<VipProduct> superPrices) {
        seniorPrices = new ArrayList<>();
        lowerPrices = new ArrayList<>();
        seniorPrices.addAll(superPrices);
        lowerPrices.addAll(commonPrices);

        // The adapter starts on the super list, matching page 0 when a super card exists, and the
        // button is filled from its initial selection before the list is attached.
        priceAdapter = new VoiceVipPriceAdapter(seniorPrices);
        updateTriggerPrice(priceAdapter.getSelectedItem());
        priceAdapter.setOnPriceClickListener(this::onPriceSelected);

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rlPrice.setLayoutManager(layoutManager);
        rlPrice.setAdapter(priceAdapter);
    }

    /**
     * 价格选中后回调
     */
    private void onPriceSelected(VipProduct priceItem) {

        // Stored for checkCanExit before the button is updated.
        selectedPrice = priceItem;
        updateTriggerPrice(priceItem);
    }

    /**
     * 底部触发按钮更新
     */
    private void updateTriggerPrice(VipProduct priceItem) {
        // Made visible first because updateSuperUpgradeView may have hidden it.
        tvTriggerDay.setVisibility(View.VISIBLE);
        if (priceItem == null) {
            tvOpenTriggerRoot.setVisibility(View.GONE);
            return;
        }
        tvOpenTriggerRoot.setVisibility(View.VISIBLE);

        // The presenter's value is treated as a deduction: the displayed price is the list price
        // minus this value.
        float d = ((VipPayPresenter) presenter).calculateFinalPrice(priceItem);
        DecimalFormat df = new DecimalFormat("##0.0");
        float originalPrice = priceItem.getPrice();
        float displayPrice = originalPrice - d;

        // A nonzero deduction on a product that is not unlockable becomes an upgrade, with a label
        // such as "立即升级 198.0-30.0 =" for a 198.0 product with a 30.0 deduction. Otherwise active
        // members renew and everyone else opens.
        if (d != 0 && !VipUtils.isItemUnlockable(priceItem)) {
            payState = 0; // 升级
            tvOpenContentDesc.setText("立即升级 " + originalPrice + "-" + d + " =");
        } else if (VipUtils.isVipActive()) {
            tvOpenContentDesc.setText("立即续费");
            payState = 1;
        } else {
            tvOpenContentDesc.setText("立即开通");
            payState = 2;
        }

        int canAutoShowRedPackage = ((VipPayPresenter) presenter).canAutoShowRedPackage();
        ActiveRemoteConfig account = UserDataManager.getInstance().getAccount();
        boolean redPacketState = ConfigUtils.TmorRedPacketState.isTomorrowRedPacketDialogShown();
        // A result of 200 from canAutoShowRedPackage means the red-package coupon applies. If the
        // tomorrow red-packet dialog has been shown, the larger of that coupon and the product's
        // own coupon is used. For example, a displayed price of 168.0 with coupons of 20 and 30
        // puts ￥138.0 on the button and ￥168.0 as the earlier price.
        if (canAutoShowRedPackage == 200) {
            float redPackageCouponPrice = ActiveRemoteConfig.RedPackageHelper.getRedPackageCouponPrice(account);
            if (redPacketState) {
                float couponPrice = ActiveRemoteConfig.CouponPriceHelper.getCouponPriceByProduct(account,
                        priceItem.getProductId());
                redPackageCouponPrice = Math.max(redPackageCouponPrice, couponPrice);
            }
            float price = displayPrice - redPackageCouponPrice;
            // DecimalFormat "##0.0" rounds to one decimal place with its default half-even mode,
            // and the result is parsed back to a float before it is concatenated.
            tvOpenTriggerBtn.setText("￥" + Float.parseFloat(df.format(price)));
            tvOpenPrePrice.setText("￥" + Float.parseFloat(df.format(displayPrice)));
        } else if (redPacketState && !VipUtils.isVipActive()) {
            float couponPrice = ActiveRemoteConfig.CouponPriceHelper.getCouponPriceByProduct(account,
                    priceItem.getProductId());
            float price = displayPrice - couponPrice;
            tvOpenTriggerBtn.setText("￥" + Float.parseFloat(df.format(price)));
            tvOpenPrePrice.setText("￥" + Float.parseFloat(df.format(displayPrice)));
        } else {
            tvOpenTriggerBtn.setText("￥" + Float.parseFloat(df.format(displayPrice)));
            tvOpenPrePrice.setText("");
        }

        tvTriggerDay.setText(((VipPayPresenter) presenter).formatExpireTime(priceItem));
        // The coupon line uses the same branch conditions as the price above, so the two stay
        // consistent.
        updateCouponsDesc(priceItem);
    }

    private void updateCouponsDesc(VipProduct priceItem) {
        if (priceItem == null) return;
        // Active members never see the coupon line or the struck-through price, even when the
        // price branch above filled in the earlier price.
        if (VipUtils.isVipActive()) {
            tvBottomCouponsDesc.setVisibility(View.GONE);
            tvOpenPrePrice.setVisibility(View.GONE);
            return;
        }
        int canAutoShowRedPackage = ((VipPayPresenter) presenter).canAutoShowRedPackage();
        boolean redPacketState = ConfigUtils.TmorRedPacketState.isTomorrowRedPacketDialogShown();
        if (canAutoShowRedPackage == 200) { // 自动弹红包，支持多优惠，取所有优惠中的最大值
            tvBottomCouponsDesc.setVisibility(View.VISIBLE);
            tvOpenPrePrice.setVisibility(View.VISIBLE);

            ActiveRemoteConfig account = UserDataManager.getInstance().getAccount();
            float redPackageCouponPrice = ActiveRemoteConfig.RedPackageHelper.getRedPackageCouponPrice(account);
            if (redPacketState) {
                float couponPrice = ActiveRemoteConfig.CouponPriceHelper.getCouponPriceByProduct(account,
                        priceItem.getProductId());
                redPackageCouponPrice = Math.max(redPackageCouponPrice, couponPrice);
            }
            tvBottomCouponsDesc.setText(String.format(getString(R.string.voice_vip_bottom_coupons_desc),
                    String.valueOf(redPackageCouponPrice)));
            // The strike-through flag is added to the existing paint flags and never removed; in
            // the else branch the view is hidden instead.
            tvOpenPrePrice.setPaintFlags(tvOpenPrePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (redPacketState && !VipUtils.isVipActive()) { // 主动拉红包，只展示该商品的优惠
            tvBottomCouponsDesc.setVisibility(View.VISIBLE);
            tvOpenPrePrice.setVisibility(View.VISIBLE);
            ActiveRemoteConfig account = UserDataManager.getInstance().getAccount();
            float couponPrice = ActiveRemoteConfig.CouponPriceHelper.getCouponPriceByProduct(account,
                    priceItem.getProductId());
            tvBottomCouponsDesc.setText(String.format(getString(R.string.voice_vip_bottom_coupons_desc),
                    String.valueOf(couponPrice)));
            tvOpenPrePrice.setPaintFlags(tvOpenPrePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tvBottomCouponsDesc.setVisibility(View.GONE);
            tvOpenPrePrice.setVisibility(View.GONE);
        }
    }

    /**
     * 4. 初始化超级功能列表
     */
    private void initSuperFunctions(List<FunctionItem> funcs) {
        List<FunctionItem> data = new ArrayList<>(funcs);
        // 创建适配器
        superFunctionAdapter = new VoiceVipOpenItemAdapter(this.getActivity(), data, 3);
        GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 3);
        rlSuperFunction.setLayoutManager(layoutManager);
        rlSuperFunction.setAdapter(superFunctionAdapter);
    }

    /**
     * 5. 点击事件处理
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A logged-out user is sent to login and no purchase starts. Before the price data
        // arrives, priceAdapter is null and the tap is ignored.
        if (id == R.id.voice_activity_vip_open_trigger_root) {
            // 登录
            if (ImLoginReporter.getLoginAccount() == null) {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                ImLoginReporter.login();
                return;
            }
            VoiceVipPriceAdapter adapter = priceAdapter;
            if (adapter == null) return;
            VipProduct item = adapter.getSelectedItem();
            // payState is passed as trackClick's third argument, so the event name follows the
            // button's current mode rather than a card index.
            trackClick(vp.getCurrentItem(), "bottom", payState, item);
            ((VipPayPresenter) presenter).triggerOpenVip(item, payState, "bottom");
        } else if (id == R.id.voice_activity_vip_open_back_iv) {
            StatisticsUtils.trackSimpleEvent("open_vip_page", "back_click");
            if (checkCanExit()) {
                finish();
            }
        } else if (id == R.id.voice_activity_vip_question_iv) {
            String privacyProtocolUrl = "https://docs.example" +
                    "//web/privacy/user_privacy/vip_privacy.html";
            WebViewActivity.startWithTitle(this, privacyProtocolUrl, "vip协议");
        } else if (id == R.id.voice_vip_open_pay_way_wx_root) {
            ((VipPayPresenter) presenter).setPayType(1);
            // The presenter's pay type and the highlighted row are always updated together, using
            // the same code.
            updatePayWaySelection(1);
        } else if (id == R.id.voice_vip_open_pay_way_ali_root) {
            ((VipPayPresenter) presenter).setPayType(2);
            updatePayWaySelection(2);
        }
    }

    /**
     * 更新支付方式选择的视觉效果
     *
     * @param payType 支付类型：1-微信，2-支付宝
     */
    private void updatePayWaySelection(int payType) {
        // 重置所有按钮状态（未选中）
        payWayWxRoot.setAlpha(0.6f);
        payWayAliRoot.setAlpha(0.6f);
        payWayWxRoot.setBackgroundResource(R.drawable.voice_shape_vip_pay_way_default);
        payWayAliRoot.setBackgroundResource(R.drawable.voice_shape_vip_pay_way_default);

        // 设置选中按钮效果
        if (payType == 1) { // 微信支付
            payWayWxRoot.setAlpha(1.0f);
            payWayWxRoot.setBackgroundResource(R.drawable.voice_shape_vip_pay_way_selected);
        } else if (payType == 2) { // 支付宝支付
            payWayAliRoot.setAlpha(1.0f);
            payWayAliRoot.setBackgroundResource(R.drawable.voice_shape_vip_pay_way_selected);
        }
    }

    @Override
    public void onSongSelected(VipCommonInfo vipPrices) {
        refreshUserInfo();
        setupCards(vipPrices.getVipCardInfo(), vipPrices);
    }

    @Override
    public void onSongSkipped(VipCommonInfo vipPrices) {
        List<FunctionItem> commonFunctions = vipPrices.getCommonFunctions();
        List<FunctionItem> superFunctions = vipPrices.getSuperFunctions();
        List<VipProduct> commonPrices = vipPrices.getCommonPrices();
        List<VipProduct> superPrices = vipPrices.getSuperPrices();
        VipCommonInfo.VipCardInfo vipCardInfo = vipPrices.getVipCardInfo();
        initSuperFunctions(superFunctions);
        initCommonFunctions(commonFunctions);
        initPriceList(commonPrices, superPrices);
        setupCards(vipCardInfo, vipPrices);
        updateSuperUpgradeView(vp.getCurrentItem(), vipPrices);
    }

    @Override
    public void onPlaybackStopped() {
        // Hides the user-comment section; the VipPriceResponse overload below shows it again with
        // data.
        rootVipUserComment.setVisibility(View.GONE);
    }

    @Override
    public void onSongSelected(VipPriceResponse vipPrices) {
        rootVipUserComment.setVisibility(View.VISIBLE);
        VipUserCommentAdapter vipUserCommentAdapter = new VipUserCommentAdapter(
                new ArrayList<>(vipPrices.getVipComment().getComments()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rlVipUserComment.setLayoutManager(layoutManager);
        rlVipUserComment.setAdapter(vipUserCommentAdapter);
    }

    @Override
    public void onSongChanged(String text, boolean isLongText) {
        payWayRemainTime.setText(text);
        // Long text turns the countdown red; short text never resets the colour, so red stays once
        // it has been set.
        if (isLongText) {
            payWayRemainTime.setTextColor(Color.parseColor("#FFED2553"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cardAdapter != null) {
            cardAdapter.resetAnimationStates();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning true consumes the back press so the page stays open while a retention
            // dialog is shown.
            if (!checkCanExit()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when the page may close now and false after it has shown a retention dialog.
     * Logged-out users and pages that have already shown a dialog always exit.
     */
    private boolean checkCanExit() {
        if (ImLoginReporter.getLoginAccount() == null) {
            return true;
        }
        LogUtils2.d("vip onKeyDown checkAlreadyShowSaveDialog isAlreadyShowSaveDialog = " + saveDialogShown);
        if (saveDialogShown) {
            return true;
        }
        int retainType = VipUtils.getVipState();
        // Retention type 1 shows the guide dialog only when the presenter has a non-empty coupon
        // list. Refusing closes the page, and choosing to open leaves it as it is.
        if (retainType == 1) {
            // 只检测优惠券
            List<FunctionItem> couponList = ((VipPayPresenter) presenter).getCouponList();
            if (couponList != null && couponList.size() > 0) {
                saveDialogShown = true;
                VipSaveGuideDialog.showDialog(this, couponList, new VipSaveGuideDialog.VipGuideListener() {
                    @Override
                    public void onRefuse() {
                        finish();
                    }

                    @Override
                    public void onOpen() {
                    }
                });
                return false;
            }
        } else if (retainType == 2) {
            // 检测自动弹窗
            VipCommonInfo openConfig = ((VipPayPresenter) presenter).getCouponInfo();
            VipPriceResponse couponsInfo = ((VipPayPresenter) presenter).getCouponConfig();
            LogUtils2.d("openConfig = " + openConfig + ",couponsInfo = " + couponsInfo);
            // Both presenter results must have loaded. Without a price chosen by the user, the
            // first super product is used with count 1, and an explicit choice gives count 2. The
            // fallback is written into selectedPrice itself.
            if (openConfig != null && couponsInfo != null) {
                int count = 2;
                List<VipProduct> superPrices = openConfig.getSuperPrices();
                if (selectedPrice == null) {
                    if (superPrices != null && superPrices.size() > 0) {
                        selectedPrice = superPrices.get(0);
                    }
                    count = 1;
                }
                // No usable product means there is nothing to offer, so the page closes normally.
                if (selectedPrice == null) {
                    return true;
                }
                CountedEntry currentCountedEntry = new CountedEntry(selectedPrice);
                currentCountedEntry.setCount(count);
                // 当前选中
                saveDialogShown = true;
                VipSaveCouponsDialog.createAndShow(this, currentCountedEntry,
                            ((VipPayPresenter) presenter).getCouponInfo(), couponsInfo)
                        .setSuccessListener(() -> onPayFinished(openConfig));
                return false;
            }
        }
        // Any other retention type, or type 1 with no coupons, or type 2 without loaded data, lets
        // the page close.
        return true;
    }

    private void onPayFinished(VipCommonInfo openConfig) {
        // Shows the success dialog and then reruns onSongSelected, which rebuilds the header and
        // cards from the given config.
        VipOpenSuccessDialog.create(this.getActivity(), "开通");
        onSongSelected(openConfig);
    }
}
