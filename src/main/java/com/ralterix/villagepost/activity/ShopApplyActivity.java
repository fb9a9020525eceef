/*
 * Collects a shop applicant's name, ID number, phone, card type and front and back ID photos, and
 * submits them either as a new application or as an edit of an existing one passed in through
 * startActivity. Photos come from TakePhoto: choosePic records which side is being taken in
 * mTakePhotoType, and takeSuccess stores the compressed local path in mCardFrontPath or
 * mCardRecersePath. When an existing application is passed in, initData fills those two fields
 * with its stored values instead. On submit, appyShop validates the fields, shows the shared
 * loading popup and uploads the photos that are local files, one after another. It then calls
 * appyShopReq or modifyAppyShopReq with the resulting URLs, and each failed request and each final
 * submit dismisses that popup.
 */
package com.ralterix.villagepost.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ada.common.util.CustomHelper;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.ralterix.villagepost.R;
import com.ralterix.villagepost.api.ApiService;
import com.ralterix.villagepost.callback.DialogCallback;
import com.ralterix.villagepost.callback.LzyResponse;
import com.ralterix.villagepost.constant.Constants;
import com.ralterix.villagepost.entity.FileResult;
import com.ralterix.villagepost.entity.ShopApplyDetail;
import com.ralterix.villagepost.util.GlideUtil;
import com.ralterix.villagepost.util.ImageUtil;
import com.ralterix.villagepost.widget.PhotoPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lzy.okgo.model.Response;
import com.wuhenzhizao.sku.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhotoActivity;
import org.devio.takephoto.model.TResult;

public class ShopApplyActivity extends TakePhotoActivity implements View.OnClickListener {

    private EditText mEtName;
    private EditText mEtCardNo;
    private EditText mEtPhone;
    private TextView mEtCardType;
    private ImageView mIvCardFront;
    private ImageView mIvCardReverse;
    private TextView mConfirmTv;
    private OptionsPickerView<String> mCardTypeChooseDialog;
    /**
     * Values stored in mTakePhotoType so that takeSuccess knows which image view and which path
     * field to update.
     */
    public static final int TYPE_CARD_FRONT = 0;
    public static final int TYPE_CARD_REVERSE = 1;
    private int mTakePhotoType;
    private BasePopupView mPhotoPopup;
    /**
     * Holds either the URL stored with an existing application (set in initData) or a local
     * compressed file path (set in takeSuccess); appyShop tells them apart with
     * ImageUtil.isHttpUrl and uploads only local files.
     */
    private String mCardFrontPath;
    /**
     * Same two possible forms as mCardFrontPath, for the back of the card.
     */
    private String mCardRecersePath;
    private TextView mAuditSuccTv;

    /**
     * Created on the first showLoadingDialog call and reused for every later submit.
     */
    private LoadingPopupView loadingPopup;

    /**
     * Null means a new application and selects the upload-then-applyShop path; non-null selects
     * the modifyApplyShop paths.
     */
    private ShopApplyDetail mShopApplyDetail;

    /**
     * Passes the existing application as a parcelable extra under Constants.ITEM;
     * ShopProtocolActivity opens this screen without the extra, which leaves mShopApplyDetail null
     * and makes submit a new application.
     */
    public static void startActivity(Context context, ShopApplyDetail item) {
        Intent intent = new Intent(context, ShopApplyActivity.class);
        intent.putExtra(Constants.ITEM, item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up views, and init must run before initData
        // writes into those views.
        setContentView(getLayoutId());
        init(savedInstanceState);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields null, so the form stays empty and confirm submits a new
            // application.
            mShopApplyDetail = intent.getParcelableExtra(Constants.ITEM);
            if (mShopApplyDetail != null) {
                mEtName.setText(mShopApplyDetail.name);
                // Places the cursor after the prefilled text; the same is done for the card number
                // and phone below.
                mEtName.setSelection(mShopApplyDetail.name.length());
                mEtCardNo.setText(mShopApplyDetail.idCardNo);
                mEtCardNo.setSelection(mShopApplyDetail.idCardNo.length());
                mEtPhone.setText(mShopApplyDetail.mobile);
                mEtPhone.setSelection(mShopApplyDetail.mobile.length());
                // Set to the only option the card type picker offers, so the card type check in
                // appyShop passes for an existing application.
                mEtCardType.setText("身份证");
                // These stored values stay in the path fields; if the user does not retake a
                // photo, appyShop sends the value unchanged instead of uploading.
                mCardFrontPath = mShopApplyDetail.idCardPicFront;
                GlideUtil.loadNoneImg(mIvCardFront, mCardFrontPath);
                mCardRecersePath = mShopApplyDetail.idCardPicBack;
                GlideUtil.loadNoneImg(mIvCardReverse, mCardRecersePath);

                // State 1 or 6 relabels the confirm button; state 3 hides it and shows the audit
                // label instead, so no submit is possible from this screen; any other state keeps
                // the default button.
                if (mShopApplyDetail.state == 1 || mShopApplyDetail.state == 6) {
                    mConfirmTv.setText("修改");
                } else if (mShopApplyDetail.state == 3) {
                    mConfirmTv.setVisibility(View.GONE);
                    mAuditSuccTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected void init(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("填写资料");
        // The right-hand toolbar action is not used on this screen.
        findViewById(R.id.tv_right).setVisibility(View.GONE);

        mEtName = findViewById(R.id.et_name);
        mEtCardNo = findViewById(R.id.et_card_no);
        mEtPhone = findViewById(R.id.et_phone);
        mEtCardType = findViewById(R.id.et_card_type);
        mIvCardFront = findViewById(R.id.iv_card_front);
        mIvCardReverse = findViewById(R.id.iv_card_reverse);
        mConfirmTv = findViewById(R.id.confirm_tv);
        mAuditSuccTv = findViewById(R.id.tv_audit_succ);

        // All four clickable views are routed to this activity's onClick.
        mEtCardType.setOnClickListener(this);
        mIvCardFront.setOnClickListener(this);
        mIvCardReverse.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch hides the soft keyboard before opening the picker or photo popup or before
        // submitting.
        if (v.getId() == R.id.et_card_type) {//证件类型
            ScreenUtils.hideKeyboard(ShopApplyActivity.this);
            showChooseCardType();
        } else if (v.getId() == R.id.iv_card_front) {//正面
            ScreenUtils.hideKeyboard(ShopApplyActivity.this);
            choosePic(TYPE_CARD_FRONT);
        } else if (v.getId() == R.id.iv_card_reverse) {//反面
            ScreenUtils.hideKeyboard(ShopApplyActivity.this);
            choosePic(TYPE_CARD_REVERSE);
        } else if (v.getId() == R.id.confirm_tv) {//申请
            ScreenUtils.hideKeyboard(ShopApplyActivity.this);
            appyShop();
        }
    }

    /**
     * Checks run in a fixed order and the first empty value stops with one toast, so nothing is
     * uploaded until every field and both photo paths are filled.
     */
    private void appyShop() {
        String name = mEtName.getText().toString().trim();
        String cardNo = mEtCardNo.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String cardType = mEtCardType.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入真实姓名");
            return;
        }

        if (TextUtils.isEmpty(cardNo)) {
            ToastUtils.showShort("请输入真实身份号");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入联系方式");
            return;
        }

        if (TextUtils.isEmpty(cardType)) {
            ToastUtils.showShort("请选择身份证类型");
            return;
        }

        if (TextUtils.isEmpty(mCardFrontPath)) {
            ToastUtils.showShort("请选择身份证人面像");
            return;
        }

        if (TextUtils.isEmpty(mCardRecersePath)) {
            ToastUtils.showShort("请选择身份证国徽面");
            return;
        }

        // Shown once before branching; every branch below must lead to a dismiss, either in an
        // error callback or in the final submit callback.
        showLoadingDialog();

        // New application: front is uploaded first, and the back upload starts only inside its
        // onSuccess, so appyShopReq receives both returned URLs; an error at either step stops the
        // chain.
        if (mShopApplyDetail == null) {
            ApiService.uploader(ShopApplyActivity.this, new File(mCardFrontPath), new DialogCallback<LzyResponse<FileResult>>() {
                @Override
                public void onSuccess(Response<LzyResponse<FileResult>> response) {
                    String cardFront = response.body().data.url;
                    ApiService.uploader(this, new File(mCardRecersePath), new DialogCallback<LzyResponse<FileResult>>() {
                        @Override
                        public void onSuccess(Response<LzyResponse<FileResult>> response) {
                            String cardRecerse = response.body().data.url;

                            appyShopReq(name, cardNo, phone, cardType, cardFront, cardRecerse);

                        }

                        @Override
                        public void onError(Response<LzyResponse<FileResult>> response) {
                            super.onError(response);
                            dismissLoadingDialog();
                        }
                    });
                }

                @Override
                public void onError(Response<LzyResponse<FileResult>> response) {
                    super.onError(response);
                    dismissLoadingDialog();
                }
            });
        } else if (!ImageUtil.isHttpUrl(mCardFrontPath) && !ImageUtil.isHttpUrl(mCardRecersePath)) {
            ApiService.uploader(ShopApplyActivity.this, new File(mCardFrontPath), new DialogCallback<LzyResponse<FileResult>>() {
                @Override
                public void onSuccess(Response<LzyResponse<FileResult>> response) {
                    String cardFront = response.body().data.url;
                    ApiService.uploader(this, new File(mCardRecersePath), new DialogCallback<LzyResponse<FileResult>>() {
                        @Override
                        public void onSuccess(Response<LzyResponse<FileResult>> response) {
                            String cardRecerse = response.body().data.url;

                            modifyAppyShopReq(name, cardNo, phone, cardType, cardFront, cardRecerse);

                        }

                        @Override
                        public void onError(Response<LzyResponse<FileResult>> response) {
                            super.onError(response);
                            dismissLoadingDialog();
                        }
                    });
                }

                @Override
                public void onError(Response<LzyResponse<FileResult>> response) {
                    super.onError(response);
                    dismissLoadingDialog();
                }
            });
        } else if (!ImageUtil.isHttpUrl(mCardFrontPath)) {
            ApiService.uploader(ShopApplyActivity.this, new File(mCardFrontPath), new DialogCallback<LzyResponse<FileResult>>() {
                @Override
                public void onSuccess(Response<LzyResponse<FileResult>> response) {
                    String cardFront = response.body().data.url;
                    modifyAppyShopReq(name, cardNo, phone, cardType, cardFront, mCardRecersePath);
                }

                @Override
                public void onError(Response<LzyResponse<FileResult>> response) {
                    super.onError(response);
                    dismissLoadingDialog();
                }
            });
        } else if (!ImageUtil.isHttpUrl(mCardRecersePath)) {
            ApiService.uploader(ShopApplyActivity.this, new File(mCardRecersePath), new DialogCallback<LzyResponse<FileResult>>() {
                @Override
                public void onSuccess(Response<LzyResponse<FileResult>> response) {
                    String cardRecerse = response.body().data.url;
                    modifyAppyShopReq(name, cardNo, phone, cardType, mCardFrontPath, cardRecerse);
                }

                @Override
                public void onError(Response<LzyResponse<FileResult>> response) {
                    super.onError(response);
                    dismissLoadingDialog();
                }
            });
        } else {
            // 两张图片都已上传过，直接提交修改
            modifyAppyShopReq(name, cardNo, phone, cardType, mCardFrontPath, mCardRecersePath);
        }
    }

    private void appyShopReq(String name, String cardNo, String phone, String cardType,
                             String cardFront, String cardRecerse) {
        // On success the popup is dismissed, a toast confirms submission and finish closes the
        // form; on error the callback's own handling runs first and then the popup is dismissed.
        ApiService.applyShop(ShopApplyActivity.this, name, cardNo, phone, cardFront, cardRecerse, new DialogCallback<LzyResponse<Object>>(ShopApplyActivity.this) {
            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                dismissLoadingDialog();
                ToastUtils.showShort("店铺申请提交成功");
                finish();
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                super.onError(response);
                dismissLoadingDialog();
            }
        });
    }

    private void modifyAppyShopReq(String name, String cardNo, String phone, String cardType,
                                   String cardFront, String cardRecerse) {

        // Same flow as appyShopReq but against the modify endpoint, used for every edit branch in
        // appyShop.
        ApiService.modifyApplyShop(ShopApplyActivity.this, name, cardNo, phone, cardFront, cardRecerse,
                new DialogCallback<LzyResponse<Object>>(ShopApplyActivity.this) {
            @Override
            public void onSuccess(Response<LzyResponse<Object>> response) {
                dismissLoadingDialog();
                ToastUtils.showShort("店铺申请修改成功");
                finish();
            }

            @Override
            public void onError(Response<LzyResponse<Object>> response) {
                super.onError(response);
                dismissLoadingDialog();
            }
        });
    }

    private void showLoadingDialog() {
        // Built only once; later calls just show the same popup again.
        if (loadingPopup == null) {
            loadingPopup = new XPopup.Builder(ShopApplyActivity.this)
                    .asLoading("正在加载中");
        }
        loadingPopup.show();
    }

    private void dismissLoadingDialog() {
        // Only dismisses a visible popup, so callbacks can call this without knowing whether it is
        // still shown.
        if (loadingPopup != null && loadingPopup.isShow()) {
            loadingPopup.dismiss();
        }
    }

    private void showChooseCardType() {
        // The picker is built once, with a one-entry list; later taps only show it again.
        if (mCardTypeChooseDialog == null) {
            List<String> cardType = new ArrayList<>();
            cardType.add("身份证");
            mCardTypeChooseDialog = new OptionsPickerBuilder(ShopApplyActivity.this,
                    new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // options1 indexes the same cardType list handed to setPicker, so the
                            // chosen label is written into the card type field.
                            mEtCardType.setText(cardType.get(options1));
                        }
                    })
                    .setTitleText("证件类型")
                    .setDividerColor(Color.BLACK)
                    .setCancelColor(getResources().getColor(R.color.colorAccent))
                    .setSubmitColor(getResources().getColor(R.color.colorAccent))
                    .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                    .setContentTextSize(18)//设置滚轮文字大小
                    .build();
            // Uses the same list instance the select listener reads, so the selected index and the
            // label always match.
            mCardTypeChooseDialog.setPicker(cardType);
        }
        mCardTypeChooseDialog.show();
    }

    /**
     * 选择图片
     */
    private void choosePic(int takePhotoType) {
        // Must be stored before the popup opens, because takeSuccess arrives later and reads this
        // value to route the image.
        mTakePhotoType = takePhotoType;
        // A new popup is built on each call and kept in mPhotoPopup so its option callbacks can
        // dismiss it.
        mPhotoPopup = new XPopup.Builder(ShopApplyActivity.this).
                autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback())
                .asCustom(new PhotoPopup(ShopApplyActivity.this, new PhotoPopup.Onclick() {
                    @Override
                    public void first() {
                        // The first option passes 0 and the second passes 1 to
                        // CustomHelper.TakePhoto, then the popup closes.
                        CustomHelper.TakePhoto(getTakePhoto(), 0, false);
                        mPhotoPopup.dismiss();
                    }

                    @Override
                    public void second() {
                        CustomHelper.TakePhoto(getTakePhoto(), 1, false);
                        mPhotoPopup.dismiss();
                    }
                })).show();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Replacing a stored URL with this local path makes appyShop upload that side again on the
        // next submit.
        String compressPath = result.getImage().getCompressPath();
        // A type other than the two constants leaves both paths and images unchanged.
        if (mTakePhotoType == TYPE_CARD_FRONT) {
            mCardFrontPath = compressPath;
            GlideUtil.loadNoneImg(mIvCardFront, mCardFrontPath);
        } else if (mTakePhotoType == TYPE_CARD_REVERSE) {
            mCardRecersePath = compressPath;
            GlideUtil.loadNoneImg(mIvCardReverse, mCardRecersePath);
        }
    }


    protected int getLayoutId() {
        return R.layout.activity_shop_apply;
    }
}
