/*
 * Edits the freight part of an order held in a RequestSaveOrderDetail passed in as an extra, and
 * returns that order to the caller. initData copies the settlement choice, price type, price,
 * template and invoice onto the widgets. The radio group and the results from
 * FreightTemplateActivity and InvoiceActivity write the user's choices straight back into the same
 * object. The price-type picker only updates the widgets, and the save button reads them. Save
 * validates the order, puts it and settlementFlag into the launching Intent, and finishes with
 * RESULT_OK. The order must be present, because only initData checks it for null.
 */
package cn.com.welnetro.merchant.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.db.DaoTableTemplate;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.model.ResultInovice;
import cn.com.welnetro.merchant.personalcenter.ServiceAgreementActivity;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.whileview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class FreightInformationActivity extends BaseChildActivity implements View.OnClickListener {

    private RelativeLayout rl_price_type;
    
    /**
     * Shows the chosen price type. The save handler compares its text with "询价" only, so any other
     * text, including the empty default, takes the fixed-price path.
     */
    private TextView tv_price_type;
    
    /**
     * Price entry, visible only for the fixed price type. On save it is parsed as a whole number,
     * and its text goes into the result extra with "元" appended.
     */
    private EditText et_real_price;
    
    /**
     * Shows the template name, with the comma-joined fee-type names on a second line. When it is
     * empty, tapping the template row clears the stored template table, and a cash order cannot be
     * saved.
     */
    private TextView tv_template;
    
    private TextView tv_invoice;
    
    private RadioGroup rg_ca;
    
    private RadioButton rb_cash;
    
    private RadioButton rb_authen;
    
    /**
     * Holds the price-type and template rows. It is visible only for cash settlement.
     */
    private LinearLayout linear_type;
    
    /**
     * Two-item picker built in initOption. Index 0 is "定价" and index 1 is "询价".
     */
    private OptionsPickerView mOptions;
    
    /**
     * Order received from the caller. Handlers edit it in place, and save returns it under the
     * same class-name key it arrived with.
     */
    private RequestSaveOrderDetail requestSaveOrderDetail;
    
    
    /**
     * Starts as false, so a cash order restored by initData needs no assignment. It is returned
     * beside the order as the "settlementFlag" extra.
     */
    private boolean settlementFlag;// true 协议； false 现金
    
    /**
     * Request codes that tell onActivityResult which child screen returned.
     */
    private static final int REQ_TEMPLATE = 1;
    private static final int REQ_INVOICE = 2;
    
    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_freight_information);
    }
    
    @Override
    protected void processExtra() {
        // Null if the caller sent no order. initData tolerates that, but the click and result
        // handlers below dereference it directly.
        requestSaveOrderDetail = (RequestSaveOrderDetail) getIntent().getSerializableExtra(RequestSaveOrderDetail.class.getName());
    }
    
    @Override
    protected void initWidgets() {
        mTxtTitle.setText(R.string.freight_information);
        mImgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                FreightInformationActivity.this.finish();
            }
        });
        mTxtRight1.setVisibility(View.VISIBLE);
        mTxtRight1.setText(R.string.common_save);
        // Widgets must be bound before initOption and initData touch them.
        findViewById();
        initOption();
        initData();
        
        // Registered after initData, so the setChecked call there does not fire this listener.
        // That is why initData sets settlementFlag itself for agreement orders.
        rg_ca.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Cash gives payType "1" and shows the price and template rows. Agreement below
                // gives "2" and hides them. Save checks the payType chosen here.
                if(rb_cash.getId() == checkedId) 
                {
                    settlementFlag = false;
                    linear_type.setVisibility(View.VISIBLE);
                    requestSaveOrderDetail.setPayType("1");
                    requestSaveOrderDetail.setPayTypeValue("现金结算");
                }
                else if(rb_authen.getId() == checkedId) 
                {
                    settlementFlag = true;
                    linear_type.setVisibility(View.GONE);
                    requestSaveOrderDetail.setPayType("2");
                    requestSaveOrderDetail.setPayTypeValue("协议结算");
                }
                
            }
        });
        
        findViewById(R.id.rl_template).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // With no template shown, the saved template table is emptied.
                // FreightTemplateActivity's initData then finds nothing to preselect.
                if(TextUtils.isEmpty(tv_template.getText().toString())){
                    // 清空数据库
                    DaoTableTemplate daoTableTemplate=new DaoTableTemplate(FreightInformationActivity.this);
                    daoTableTemplate.delTable();
                    daoTableTemplate.closeDao();
                }
                
                Intent intent = new Intent(FreightInformationActivity.this,
                        FreightTemplateActivity.class);
                startActivityForResult(intent, REQ_TEMPLATE);
            }
        });
        
        findViewById(R.id.rl_invoice).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FreightInformationActivity.this,InvoiceActivity.class);
                startActivityForResult(intent, REQ_INVOICE);
            }
        });
        
        mTxtRight1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reuses the launching Intent as the result, so the caller gets its own extras
                // back plus the ones added here.
                Intent intent = getIntent();
                // Checks run in this order: settlement, then invoice, then the cash-only price and
                // template checks. Agreement orders skip the last two entirely.
                if(TextUtils.isEmpty(requestSaveOrderDetail.getPayType())) {
                    MethodUtil.showToast(FreightInformationActivity.this, "请勾选结算方式");
                    return;
                }
                if(TextUtils.isEmpty(requestSaveOrderDetail.getInvoiceSourceValue())) {
                    MethodUtil.showToast(FreightInformationActivity.this, "请选择发票");
                    return;
                }
                if(TextUtils.equals("1", requestSaveOrderDetail.getPayType())){
                    String type = tv_price_type.getText().toString();
                    // Inquiry pricing sets priceType "1", both prices to 0, a blank money string,
                    // and the display extra "询价".
                    if ("询价".equals(type)) {
                        intent.putExtra(FreightInformationActivity.class.getName(), type);
                        requestSaveOrderDetail.setPriceType("1");
                        requestSaveOrderDetail.setPriceTypeValue(type);
                        requestSaveOrderDetail.setPrice(0);
                        requestSaveOrderDetail.setPayPrice(0);
                        requestSaveOrderDetail.setPriceTypeMoney("");
                    } else {
                        String price = et_real_price.getText().toString();
                        // Example inputs: "0" and "05" fail the leading-zero check, "-3" passes it
                        // but fails the <=0 check, "100001" fails the last check, and "100000" is
                        // accepted.
                        if(MethodUtil.isEmpty(price)){
                            MethodUtil.showToast(FreightInformationActivity.this, "请输入价格");
                            return;
                        } else if(price.startsWith("0")) {
                            MethodUtil.showToast(FreightInformationActivity.this, "价格不能以0开头");
                            return;
                        }else if(Integer.valueOf(price) <=0){
                            MethodUtil.showToast(FreightInformationActivity.this, "价格不能小于1元");
                            return;
                        }else if(Integer.valueOf(price) > 100000){
                            MethodUtil.showToast(FreightInformationActivity.this, "价格不能超过99999");
                            return;
                        }
                        // For input "250", the display extra becomes "250元", price and payPrice
                        // become 250.0, and priceType is "0" with the value "定价".
                        intent.putExtra(FreightInformationActivity.class.getName(), et_real_price.getText().toString() + "元");
                        requestSaveOrderDetail.setPrice(Double.parseDouble(et_real_price.getText().toString()));
                        requestSaveOrderDetail.setPayPrice(Double.parseDouble(et_real_price.getText().toString()));
                        requestSaveOrderDetail.setPriceType("0");
                        requestSaveOrderDetail.setPriceTypeValue("定价");
                        requestSaveOrderDetail.setPriceTypeMoney(et_real_price.getText().toString());
                    }
                    // The template is required only for cash. This check runs after the price
                    // fields are written, so returning here leaves them already set in
                    // requestSaveOrderDetail.
                    if(MethodUtil.isEmpty(tv_template.getText().toString())){
                        MethodUtil.showToast(FreightInformationActivity.this, "请选择运费模板");
                        return;
                    }
                }
                intent.putExtra(RequestSaveOrderDetail.class.getName(), requestSaveOrderDetail);
                intent.putExtra("settlementFlag", settlementFlag);
                setResult(Activity.RESULT_OK, intent);
                FreightInformationActivity.this.finish();
            }
        });
        
        findViewById(R.id.tv_exception_tips).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FreightInformationActivity.this,
                        ServiceAgreementActivity.class);
                intent.putExtra("caluseFlag", 4);
                startActivity(intent);
            }
        });
        
    }
    
    
    /**
     * Binds the widgets to their fields. Only the price-type row is routed to this activity's
     * onClick; the other rows get their own listeners in initWidgets.
     */
    private void findViewById() {
        rl_price_type = (RelativeLayout) findViewById(R.id.rl_price_type);
        tv_price_type = (TextView) findViewById(R.id.tv_price_type);
        et_real_price = (EditText) findViewById(R.id.et_real_price);
        tv_template = (TextView) findViewById(R.id.tv_template);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        rg_ca = (RadioGroup) findViewById(R.id.rg_ca);
        rb_cash = (RadioButton) findViewById(R.id.rb_cash);
        rb_authen = (RadioButton) findViewById(R.id.rb_authen);
        linear_type = (LinearLayout) findViewById(R.id.linear_type);
        rl_price_type.setOnClickListener(this);
    }
    
    /**
     * Mirrors the order onto the widgets. For cash ("1") it fills the template and price type, and
     * shows the price text only for priceType "0". For agreement ("2") it checks that button and
     * sets settlementFlag. Any other payType leaves both buttons unchecked. The invoice name is
     * shown whenever the order exists.
     */
    private void initData(){
        if(requestSaveOrderDetail != null) {
            if(TextUtils.equals("1", requestSaveOrderDetail.getPayType())){
                rb_cash.setChecked(true);
                linear_type.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(requestSaveOrderDetail.getExceptionName())){
                    tv_template.setText(requestSaveOrderDetail.getExceptionPayValue());
                }else{
                    // Same two-line layout onActivityResult builds: the template name (stored as
                    // exceptionPayValue), then the comma-joined fee-type names.
                    tv_template.setText(Html.fromHtml(requestSaveOrderDetail.getExceptionPayValue() + "<br/>" + requestSaveOrderDetail.getExceptionName()));
                }
                if(TextUtils.equals("0", requestSaveOrderDetail.getPriceType())){
                    et_real_price.setVisibility(View.VISIBLE);
                    et_real_price.setText(requestSaveOrderDetail.getPriceTypeMoney());
                }else if(TextUtils.equals("1", requestSaveOrderDetail.getPriceType())){
                    et_real_price.setVisibility(View.GONE);
                }
                tv_price_type.setText(requestSaveOrderDetail.getPriceTypeValue());
            }else if(TextUtils.equals("2", requestSaveOrderDetail.getPayType())) {
                rb_authen.setChecked(true);
                settlementFlag = true;
                linear_type.setVisibility(View.GONE);
            }
            tv_invoice.setText(requestSaveOrderDetail.getInvoiceSourceValue());
        }
    }
    
    /**
     * Builds the picker. options1 indexes mList, and the preselected index 0 is fixed pricing.
     */
    private void initOption() {
        mOptions = new OptionsPickerView<String>(this);
        final ArrayList<String> mList = new ArrayList<>();
        mList.add("定价");
        mList.add("询价");
        mOptions.setPicker(mList);
        mOptions.setTitle("请选择");
        mOptions.setCyclic(false);
        mOptions.setSelectOptions(0);
        mOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            public void onOptionsSelect(int options1, int option2, int options3) {
                String str = mList.get(options1);
                tv_price_type.setText(str);
                // Fixed pricing shows the price field, focuses it and opens the keyboard. Inquiry
                // hides the field. Nothing is written to the order until save.
                if ("定价".equals(str)) {
                    et_real_price.setVisibility(View.VISIBLE);
                    et_real_price.requestFocus();
                    showKeyboard();
                } else {
                    et_real_price.setVisibility(View.GONE);
                }
            }
        });
    }
    
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.rl_price_type:
            hideKeyboard();
            mOptions.show();
            break;

        default:
            break;
        }
    }
    
    /**
     * 运费模板
     */
    private List<ResultFeeType> resultList;
    /**
     * Hold the last template result: the fee types the user selected and the template name. They
     * are used only to fill the order fields below.
     */
    private String mTxtFreightTemplate;
    
    /**
     * Applies child results to the order right away, so the values survive even if the user later
     * leaves without saving.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQ_TEMPLATE:
            if (Activity.RESULT_OK == resultCode && data != null) {
                String exceptionPay = "";
                String exceptionNames = "";
                resultList = (List<ResultFeeType>) data.getSerializableExtra(FreightTemplateActivity.class.getName());
                StringBuffer tempBuffer = new StringBuffer();
                StringBuffer exceptionBuffer = new StringBuffer();
                if (resultList != null && !resultList.isEmpty()) {
                    // Example: fee types with ids 3 and 7, named A and B, build "3,7," and "A,B,".
                    // Dropping the last character gives "3,7" and "A,B". A null or empty list
                    // leaves both strings "" and shows the name alone.
                    for (int i = 0; i < resultList.size(); i++) {
                        tempBuffer.append(resultList.get(i).getExceptionId()).append(",");
                        exceptionBuffer.append(resultList.get(i).getExceptionName()).append(",");
                    }
                    exceptionPay = tempBuffer.substring(0,tempBuffer.length() - 1);
                    exceptionNames = exceptionBuffer.substring(0,exceptionBuffer.length() - 1);
                }
                
                mTxtFreightTemplate = data.getStringExtra("freightTemplateName");
                if (TextUtils.isEmpty(exceptionNames)) {
                    this.tv_template.setText(mTxtFreightTemplate);
                } else {
                    this.tv_template.setText(Html.fromHtml(mTxtFreightTemplate + "<br/>" + exceptionNames));
                }
                // The template name goes into exceptionPayValue, the joined ids into exceptionPay,
                // and the joined names into exceptionName. initData reads back the first and the
                // last of these.
                requestSaveOrderDetail.setExceptionPayValue(mTxtFreightTemplate);
                requestSaveOrderDetail.setExceptionPay(exceptionPay);
                requestSaveOrderDetail.setExceptionName(exceptionNames);
            }
            break;

        case REQ_INVOICE: // 发票
            if (Activity.RESULT_OK == resultCode && data != null) {
                // Stores both the invoice id and its name. Save requires the name, and initData
                // displays it.
                ResultInovice resultInovice = (ResultInovice) data.getSerializableExtra(InvoiceActivity.class.getName());
                tv_invoice.setText(resultInovice.getInvoiceName());
                requestSaveOrderDetail.setInvoiceSource(resultInovice.getInvoiceId());
                requestSaveOrderDetail.setInvoiceSourceValue(resultInovice.getInvoiceName());
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * No action for the base class's switch callbacks on this screen.
     */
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
        return FreightInformationActivity.class.getName();
    }

}
