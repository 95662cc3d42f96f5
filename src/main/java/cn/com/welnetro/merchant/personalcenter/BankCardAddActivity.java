/*
 * Collects a cardholder name, card number and bank for a new card, then passes them to
 * PhoneNumberInputActivity. processExtra posts a request for the bank list. Only when the reply's
 * result is 0 does initData fill the picker and attach the click handlers. Until that reply
 * arrives, the bank field, the next button and the tips icon do nothing. The loading dialog shown
 * after the request is hidden in the callback's finish, whatever the outcome.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultBankName;
import cn.com.welnetro.merchant.utils.DialogLibrary;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.whileview.OptionsPickerView;

import java.util.ArrayList;

/**
 * 添加银行卡
 */
public class BankCardAddActivity extends BaseChildActivity {
    //持卡人姓名
    private EditText et_hold_card;
    //银行卡号
    private EditText et_card_number;
    //银行名称
    private TextView tv_card_type;
    //提示图标
    private ImageView iv_tips;
    //下一步
    private TextView tv_next;
    /**
     * Holds the picker's entries. The picker's selected index is read back from this list, so the
     * two must stay in the same order.
     */
    private ArrayList<String> bankCardList = new ArrayList<String>();// 银行卡类型
    private OptionsPickerView bankCardOptions;// 银行卡类型选择器


    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_bank_card_add);
    }

    @Override
    protected void processExtra() {
        getBankList();
    }

    @Override
    protected void initWidgets() {
        mTxtTitle.setText(R.string.bank_card_add);
        mImgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        findViewById();
    }

    /**
     * This private no-argument overload only caches the views. It is separate from
     * Activity.findViewById(int), which it calls.
     */
    private void findViewById() {
        et_hold_card = (EditText) findViewById(R.id.et_hold_card);
        et_card_number = (EditText) findViewById(R.id.et_card_number);
        tv_card_type = (TextView) findViewById(R.id.tv_card_type);
        iv_tips = (ImageView) findViewById(R.id.iv_tips);
        tv_next = (TextView) findViewById(R.id.tv_next);
    }

    /**
     * 初始化数据
     */
    private void initData(ResultBankName bandName) {
        // 银行卡类型
        bankCardOptions = new OptionsPickerView<String>(BankCardAddActivity.this);
        // A null response falls back to the built-in default bank names. A response whose name
        // array is null leaves the list as it was. This method also wires the listeners, so it
        // relies on the views already cached by initWidgets.
        if (bandName != null) {
            String[] names = bandName.getBankName();
            if (names != null) {
            	int count = names.length;
            	for(int i=0;i<count;i++){
            		bankCardList.add(names[i]);
            	}
            }
        } else {
            // 默认银行列表
            bankCardList.add("中国银行");
            bankCardList.add("中国建设银行");
            bankCardList.add("中国工商银行");
            bankCardList.add("中国华夏银行");
            bankCardList.add("广发银行");
            bankCardList.add("农村信用社");
            bankCardList.add("广州农商银行");
        }
        bankCardOptions.setPicker(bankCardList);
        bankCardOptions.setTitle("请选择卡类型");
        bankCardOptions.setCyclic(false);
        // Preselects index 0, the first bank in the list.
        bankCardOptions.setSelectOptions(0);
        bankCardOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // options1 is an index into bankCardList. For example, picking the third row
                // writes bankCardList.get(2) into the bank field; the second and third levels are
                // ignored.
                String tx = bankCardList.get(options1);
                tv_card_type.setText(tx);
            }
        });
        setOnClickListener();
    }

    private void setOnClickListener() {
        // 银行卡类型
        tv_card_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCardOptions.show();
            }
        });
        // 下一步
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = et_hold_card.getText().toString();
                String cardnumber = et_card_number.getText().toString();
                String cardtype = tv_card_type.getText().toString();
                // The checks run in order and stop at the first empty value. If a name is entered
                // but no card number, only the card-number toast appears.
                if (!MethodUtil.isStringNotNull(username)) {
                    MethodUtil.showToast(BankCardAddActivity.this, "请输入持 人姓名");
                } else if (!MethodUtil.isStringNotNull(cardnumber)) {
                    MethodUtil.showToast(BankCardAddActivity.this, "请输入银行卡号");
                } else if (!MethodUtil.isStringNotNull(cardtype)) {
                    MethodUtil.showToast(BankCardAddActivity.this, "请选择银行卡类型");
                } else {
                    Intent intent = new Intent(BankCardAddActivity.this, PhoneNumberInputActivity.class);
                    // These three keys are what the next screen reads the form values under.
                    intent.putExtra("username", username);
                    intent.putExtra("cardnumber", cardnumber);
                    intent.putExtra("cardtype", cardtype);
                    startActivity(intent);
                    // Closing right after startActivity removes this form from the back stack, so
                    // going back from the phone step skips it.
                    BankCardAddActivity.this.close();
                }
            }
        });
        // 提示
        iv_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLibrary.showDialog(BankCardAddActivity.this, "持卡人说明", "请绑定您本人的银行卡，从而确保您提现的安全和快捷", "我知道了");
            }
        });
    }

    @Override
    protected void doWhenSwitchLeft() {

    }

    @Override
    protected void doWhenSwitchMiddle() {

    }

    @Override
    protected void doWhenSwitchRight() {

    }

    @Override
    protected String getActivityName() {
        return BankCardAddActivity.class.getName();
    }

    private void getBankList() {
        RequestDao mTask = new RequestDao(new RequestCallbackDao() {
            @Override
            public void noResponse() {

            }

            @Override
            public void finish() {
                hideLoadingDialog();
            }

            @Override
            public void callback(Object responseJson) {
                ResultBankName bandName = (ResultBankName) JSONUtil.parseToJavaBean(responseJson, ResultBankName.class);
                // The result code chooses the path: 0 builds the picker, and any other value shows
                // the server's description as a toast.
                switch (bandName.getResult()) {
                    case 0:
                        initData(bandName);
                        break;
                    default:
                        MethodUtil.showToast(BankCardAddActivity.this, bandName.getDescription());
                        break;
                }
            }
        });
        mTask.requestDataByPostHttps(this, "/AppApi/authen/wallet/getBankList.json", RequestData.postWalletGetUserBankList());
        // The dialog is shown after the request is issued; the callback's finish hides it again.
        showLoadingDialog(true);
    }

    public void close() {
        finish();
    }
}
