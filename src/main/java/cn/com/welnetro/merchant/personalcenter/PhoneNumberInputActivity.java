/*
 * Collects the phone number that the bank holds for a card and submits it with the holder name,
 * card number and card type received in the launching Intent. processExtra reads those three
 * extras, and initWidgets wires the title bar and then calls the local findViewById helper. That
 * helper binds the views, fills the card labels, and lets the checkbox enable or disable the next
 * button. Tapping next calls bindBankCard, which posts all four values and shows a loading dialog.
 * On result 0 the callback opens BankCardAddSucceedActivity; on any other result it toasts the
 * server's description and stays here.
 */
package cn.com.welnetro.merchant.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.utils.DialogLibrary;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;

/**
 * 银行卡添加. 输入银行预留手机号
 */
public class PhoneNumberInputActivity extends BaseChildActivity {

    private EditText et_phone_number;
    private ImageView iv_tips;
    private TextView tv_next;
    private CheckBox cb_check;
    /**
     * These three fields are set only from the Intent extras in processExtra; any missing key
     * leaves the field null.
     */
    private String userName; // 持卡人姓名
    private String cardNumber; // 卡号
    private String cardType; // 卡类型
    private TextView tv_hold_card;
    private TextView tv_card_number;
    private TextView tv_card_type;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_phone_number_input);
    }

    @Override
    protected void processExtra() {
        Intent intent = getIntent();
        userName = intent.getStringExtra("username");
        cardNumber = intent.getStringExtra("cardnumber");
        cardType = intent.getStringExtra("cardtype");
    }

    @Override
    protected void initWidgets() {
        mTxtTitle.setText(R.string.phone_input);
        // The back arrow starts BankCardAddActivity as a new screen and then finishes this one,
        // instead of only finishing.
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        PhoneNumberInputActivity.this,
                        BankCardAddActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // This is the no-argument local helper, not the framework lookup, and it must run before
        // tv_next is used on the next line, or that call would hit a null field.
        findViewById();
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindBankCard();
            }
        });

    }

    private void findViewById() {
        tv_hold_card = (TextView) findViewById(R.id.tv_hold_card);
        tv_card_number = (TextView) findViewById(R.id.tv_card_number);
        tv_card_type = (TextView) findViewById(R.id.tv_card_type);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        iv_tips = (ImageView) findViewById(R.id.iv_tips);
        tv_next = (TextView) findViewById(R.id.tv_next);
        cb_check = (CheckBox) findViewById(R.id.cb_check);

        // The listener reacts only to changes, so before the first toggle the button keeps
        // whatever state the layout gives it.
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    tv_next.setEnabled(true);
                    tv_next.setBackgroundResource(R.drawable.shape_normal_login_button);
                } else {
                    tv_next.setEnabled(false);
                    tv_next.setBackgroundColor(getResources().getColor(
                            R.color.gray));
                }
            }
        });
        iv_tips.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogLibrary.showDialog(PhoneNumberInputActivity.this,
                        "银行预留手机号",
                        "银行预留手机号是您在银行办理该卡时所填写的手机号码。\n如果您没有填写过或忘记填写的号码，请联系银行客服增加或更新您的资料",
                        "我知道了");
            }
        });
        // This relies on processExtra having already filled these fields from the Intent.
        tv_hold_card.setText(userName);
        tv_card_number.setText(cardNumber);
        tv_card_type.setText(cardType);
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
        return PhoneNumberInputActivity.class.getName();
    }

    /**
     * 绑定银行卡
     */
    private void bindBankCard() {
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
                // Result 0 means the card was bound; any other code keeps this screen open so the
                // user can correct the number and tap next again.
                ResultBase reult = (ResultBase) JSONUtil.parseToJavaBean(
                        responseJson, ResultBase.class);
                switch (reult.getResult()) {
                case 0: {
                    Intent intent = new Intent(PhoneNumberInputActivity.this,
                            BankCardAddSucceedActivity.class);
                    // The number is read again from the EditText when the reply arrives, so an
                    // edit made while the request was pending would differ from the value that was
                    // posted.
                    intent.putExtra("mobile", et_phone_number.getText()
                            .toString());
                    startActivity(intent);
                    close();
                    break;
                }
                default:
                    MethodUtil.showToast(PhoneNumberInputActivity.this,
                            reult.getDescription());
                    break;
                }

            }
        });
        // The request is started before the loading dialog is shown; the callback's finish method
        // is what hides it.
        mTask.requestDataByPostHttps(
                this,
                "/AppApi/authen/wallet/bindBankCard.json",
                RequestData.postBindBankCard(userName, cardNumber, cardType,
                        et_phone_number.getText().toString()));
        showLoadingDialog(true);
    }

    /**
     * The callback calls close because a bare finish() inside the anonymous RequestCallbackDao
     * would resolve to that callback's own finish method, which only hides the dialog.
     */
    public void close() {
        finish();
    }

}
