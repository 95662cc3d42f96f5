/*
 * Lets the user pick a freight template and tick its fee types, then returns the template name and
 * the ticked fee types to the caller. On start, initData reloads the template last saved through
 * DaoTableTemplate. Tapping the template row fetches the template list from the server, fills map
 * by template name, and opens SelectFreightTemplateActivity, whose returned name selects the fee
 * types shown. The adapter reports its list through doChecked. Save filters that list by
 * isChecked, rewrites the table with {name: whole list}, and finishes with RESULT_OK.
 */
package cn.com.welnetro.merchant.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseChildActivity;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.db.DaoTableTemplate;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;
import cn.com.welnetro.merchant.wheelarea.SelectFreightTemplateActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FreightTemplateActivity extends BaseChildActivity implements FreightTemplateAdapter.TemplateCheckedListener {
    private TextView tv_template;
    private ListView listView;
    private FreightTemplateAdapter mAdapter;
    /**
     * Fee types of the shown template, backing the adapter. It is replaced by whatever list
     * doChecked receives, and save reads its isChecked flags.
     */
    private List<ResultFeeType> mList;
    private static final int REQ_TEMPLATE = 1;
    
    private String mTempalteId;
    /**
     * Name returned by the selector. It is also the key used to look up fee types in map.
     */
    private String mTempalteName;
    private TextView txt_template_tips;
    
    private List<ResultFreightTemplate> freightTemplateList;
    private List<ResultFeeType> feeTypeList;
    
    /**
     * Fee types per template name from the last successful list request. If two templates share a
     * name, the later one in the response wins.
     */
    private Map<String, List<ResultFeeType>> map = new HashMap<String, List<ResultFeeType>>();
    /**
     * Receives exactly one put before being saved, so the table holds only the template being
     * returned.
     */
    private Map<String, List<ResultFeeType>> mapStore=new HashMap<String, List<ResultFeeType>>();
    
    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_freight_template);
    }

    @Override
    protected void processExtra() {
    }
    
    @Override
    protected void initWidgets() {
        mTxtTitle.setText(R.string.freight_template);
        mImgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                FreightTemplateActivity.this.finish();
            }
        });
        tv_template = (TextView) findViewById(R.id.tv_template);
        txt_template_tips = (TextView) findViewById(R.id.txt_template_tips);
        
        listView = (ListView) findViewById(R.id.listView);
        //初始化列表
        mList = new ArrayList<>();
        mAdapter = new FreightTemplateAdapter(this, mList);
        listView.setAdapter(mAdapter);
        
        findViewById(R.id.rl_template).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                postAddressGetSystemPortRegionList();
            }
        });
        
        mTxtRight1.setText(R.string.common_save);
        mTxtRight1.setVisibility(View.VISIBLE);
        mTxtRight1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A template must be shown, whether it was reloaded or just picked.
                if(MethodUtil.isEmpty(tv_template.getText().toString())) {
                    MethodUtil.showToast(FreightTemplateActivity.this, "请选择运费模板");
                    return;
                } 
                // Only ticked fee types go back to the caller.
                List<ResultFeeType> list = new ArrayList<ResultFeeType>();
                if (mList != null && mList.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isChecked()) {
                            list.add(mList.get(i));
                        }
                    }
                }
                // Reuses the launching Intent as the result, so the caller's own extras come back
                // too.
                Intent intent = getIntent();
                intent.putExtra("freightTemplateName", tv_template.getText().toString());
                intent.putExtra(FreightTemplateActivity.class.getName(), (Serializable) list);
                
                // Stores the whole list, not only the ticked items, under the shown name.
                mapStore.put(tv_template.getText().toString(), mList);
                // 模板存入数据库；
                DaoTableTemplate daoTableTemplate=new DaoTableTemplate(FreightTemplateActivity.this);
                // 先清空之前的数据
                daoTableTemplate.delTable();
                
                daoTableTemplate.saveMap(mapStore);
                daoTableTemplate.closeDao();
                
                setResult(Activity.RESULT_OK, intent);
                FreightTemplateActivity.this.finish();
            }
        });
        initData();
    }
    
    /**
     * 从数据库列获取已保存模板信息
     */
    
    private void initData(){
        
        // Reads stored maps and uses only the first one. If it holds several entries, the one
        // iterated last stays on screen. The tip is visible exactly when something was loaded.
        DaoTableTemplate daoTableTemplate=new DaoTableTemplate(FreightTemplateActivity.this);
        List<Map<String,List<ResultFeeType>>> list=daoTableTemplate.getMapToList();
        daoTableTemplate.closeDao();
        if(list!=null&&!list.isEmpty())
        {
            txt_template_tips.setVisibility(View.VISIBLE);
            Map<String,List<ResultFeeType>> mMap=list.get(0);
            Set<Map.Entry<String,List<ResultFeeType>>> entries=mMap.entrySet();
            for (Map.Entry<String, List<ResultFeeType>> entry : entries) 
            {
                String key=entry.getKey();
                tv_template.setText(key);
                mList.clear();
                mList.addAll(mMap.get(key));
                mAdapter.notifyDataSetChanged();
            }
            
        }
        else
        {
            txt_template_tips.setVisibility(View.GONE);
        }
    }
    
    
    /**
     * 获取运费模板
     */
    private void postAddressGetSystemPortRegionList() {
        // The dialog shown after dispatch is hidden in the finish callback. Only result 0 moves on
        // to the selector; other results do nothing more.
        RequestDao requestDao = new RequestDao(new RequestCallbackDao() {

            @Override
            public void noResponse() {
            }

            @Override
            public void finish() {
                hideLoadingDialog();
            }

            @Override
            public void callback(Object responseJson) {
                ResultOrderGetOrderFreightTemplateList resultOrderGetOrderFreightTemplateList = JSONUtil.parseToJavaBean(responseJson, ResultOrderGetOrderFreightTemplateList.class);
                switch (resultOrderGetOrderFreightTemplateList.getResult()) {
                case 0:
                    freightTemplateList = resultOrderGetOrderFreightTemplateList.getDatas();
                    if(freightTemplateList !=null && freightTemplateList.size() >0){
                        for(int i=0; i< freightTemplateList.size(); i++){
                            feeTypeList = freightTemplateList.get(i).getDatas();
                            // Rebuilds the name lookup before the selector opens, so
                            // onActivityResult can resolve the name it gets back.
                            map.put(freightTemplateList.get(i).getTemplateName(),feeTypeList);
                        }
                    }
                    Intent intent = new Intent(FreightTemplateActivity.this,SelectFreightTemplateActivity.class);
                    intent.putExtra("templateList", (Serializable)freightTemplateList);
                    startActivityForResult(intent, REQ_TEMPLATE);
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                    break;

                default:
                    break;
                }
            }
            });
        requestDao.requestDataByPostHttps(FreightTemplateActivity.this, "/AppApi/authen/order/getOrderFreightTemplateList.json", RequestData.postOrderGetOrderFreightTemplateList());
        showLoadingDialog(true);
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_TEMPLATE:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    // Swaps in the fee types for the returned name from map, which was filled by
                    // the request that opened the selector.
                    mTempalteId = data.getExtras().getString("templateId");
                    mTempalteName = data.getExtras().getString("templateName");
                    tv_template.setText(mTempalteName);
                    txt_template_tips.setVisibility(View.VISIBLE);
                    mList.clear();
                    mList.addAll(map.get(mTempalteName));
                    mAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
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
        return FreightTemplateActivity.class.getName();
    }

    @Override
    public void doChecked(List<ResultFeeType> templateList) {
        this.mList = templateList;
    }
    
}
