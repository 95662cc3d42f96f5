/*
 * Lets the user edit the remark of an order detail and send it back to the caller. The
 * RequestSaveOrderDetail arrives as a serializable extra keyed by its class name, and it must be
 * present because its remark fills the text box on start. Saving checks the text, writes it into
 * that object and returns it through the launching Intent with RESULT_OK; the back icon closes the
 * screen without setting a result.
 */
package cn.com.welnetro.merchant.dispatch;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.model.RequestSaveOrderDetail;
import cn.com.welnetro.merchant.utils.MethodUtil;

/**
 *  备注activity
 */
public class RemarkActivity extends  BaseChildActivity {

    private RequestSaveOrderDetail requestSaveOrderDetail;
    private EditText et_remark;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_remark);
    }

    @Override
    protected void processExtra() {
        requestSaveOrderDetail=(RequestSaveOrderDetail) getIntent().getSerializableExtra(RequestSaveOrderDetail.class.getName());
    }

    @Override
    protected void initWidgets() {
        mTxtTitle.setText("备注");
        mImgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        et_remark=(EditText) findViewById(R.id.et_remark);
        et_remark.setText(requestSaveOrderDetail.getRemark());
        // Puts the cursor after the existing text so typing appends to it.
        et_remark.setSelection(et_remark.getText().length());
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String et=et_remark.getText().toString();
                // Text that is empty or only whitespace is rejected, but accepted text is stored
                // untrimmed.
                if (TextUtils.isEmpty(et.trim())){
                    MethodUtil.showToast(RemarkActivity.this,"请填写备注信息");
                }else{
                    // The limit counts Java chars, so any 140 characters pass and 141 are refused.
                    if (et.length()>140){
                        MethodUtil.showToast(RemarkActivity.this, "备注不能超过140个汉字");
                    }else{
                        requestSaveOrderDetail.setRemark(et);
                        // The launching Intent is reused, so its other extras go back to the
                        // caller together with the updated object under the same key.
                        Intent intent=getIntent();
                        intent.putExtra(RequestSaveOrderDetail.class.getName(),requestSaveOrderDetail);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }

            }
        });
    }

    /**
     * Hook required by the base class; this screen does nothing here, nor in the two hooks below.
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
        return RemarkActivity.class.getName();
    }
}
