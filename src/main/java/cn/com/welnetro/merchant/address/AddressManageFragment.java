/*
 * Shows the consignor address list fetched from the server and lets the user open or delete
 * entries. onCreate reads type and the selection flags from mOtherJSON; type feeds the list
 * request in getParams, and the flags go to the adapter in init. A tap opens the address detail
 * screen. A long press stores the row's id in addressId, offers a one-item delete menu, then a
 * confirmation dialog. Confirming posts the delete request and reloads the list on success.
 */
package cn.com.welnetro.merchant.address;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.BaseListFragmentInstance;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.ResultAddressGetConsignorAddressList;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址管理fragment
 */
public class AddressManageFragment extends BaseListFragmentInstance {

    /**
     * Read from the "type" key of mOtherJSON and sent with every list request, so the server
     * returns only that kind of address.
     */
    private String type;
    private boolean isMulti;// 是否多选
    private boolean isShowCheckBox;// 是否显示选择框
    /**
     * Id of the row last tapped or long-pressed; the confirmation dialog's positive button reads
     * this field when pressed, so it must be set before showTipsDialog runs.
     */
    private String addressId;
    CustomDialog tipsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // optString and optBoolean give "" and false for missing keys; if mOtherJSON is not valid
        // JSON the exception is only printed and the fields keep their defaults (null, false,
        // false).
        try {
            JSONObject json = new JSONObject(mOtherJSON);
            type = json.optString("type");
            isMulti = json.optBoolean("isMulti");
            isShowCheckBox = json.optBoolean("isShowCheckBox");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setHintEmptyStringResId(R.string.loading_hint);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected List<NameValuePair> getParams() {
        return RequestData.postAddressGetConsignorAddressList(type);
    }

    @Override
    protected String getUrl() {
        return "/AppApi/authen/address/getConsignorAddressList.json";
    }

    @Override
    protected void init() {
        // mAdapter and mList share one list instance, so whatever is put into mList is what the
        // adapter shows.
        mAdapter = new AddressManageAdapter(getActivity(), mList = new ArrayList<Object>(), isMulti, isShowCheckBox);
    }

    @Override
    protected void onItemClickForList(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), AddressDetailActivity.class);
        // List positions run one above mList indexes, so tapping position 1 reads mList.get(0).
        addressId = ((ResultAddressGetConsignorAddressList) mList.get(position - 1)).getAddressId();
        intent.putExtra("addressId", addressId);
        startActivity(intent);
    }

    @Override
    protected boolean onItemLongClickForList(AdapterView<?> parent, View view, int position, long id) {
        addressId = ((ResultAddressGetConsignorAddressList) mList.get(position - 1)).getAddressId();
        showDialog(addressId);
        // Returning true reports the long press as handled.
        return true;
    }

    @Override
    protected List<?> getLocalList(int tabPos, boolean isOnRefresh, int pageIndex) {
        // No local cache: an empty list is returned, so rows come only from the server.
        return new ArrayList<Object>();
    }

    @Override
    public void refreshData() {
        getData();
    }

    @Override
    protected <T> Class<?> getItemClass() {
        return ResultAddressGetConsignorAddressList.class;
    }

    private void showDialog(final String addressId) {
        // The menu has a single item, so any selection leads straight to the confirmation dialog.
        String[] items = new String[]{"删除"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showTipsDialog();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 删除地址
     */
    private void postAddressDeleteConsignorAddress(final String addressId) {
        // The request is sent first and the loading dialog is shown after it; finish() hides that
        // dialog once the request ends.
        new RequestDao(new RequestCallbackDao() {
            @Override
            public void noResponse() {

            }

            @Override
            public void finish() {
                ((BaseActivity) getActivity()).hideLoadingDialog();
            }

            @Override
            public void callback(Object responseJson) {
                ResultBase result = JSONUtil.parseToJavaBean(responseJson, ResultBase.class);
                // Only result code 0 reloads the list; any other code leaves the current rows
                // unchanged and shows nothing.
                switch (result.getResult()) {
                    case 0:
                        refreshData();
                        break;
                    default:
                        break;
                }
            }
        }).requestDataByPostHttps((BaseActivity) getActivity(), "/AppApi/authen/address/deleteConsignorAddress.json",
                RequestData.postAddressDeleteConsignorAddress(addressId));

        ((BaseActivity) getActivity()).showLoadingDialog(true);
    }

    public void showTipsDialog() {
        tipsDialog = new CustomDialog(getActivity());
        // Back and outside taps cannot dismiss the dialog, so it closes only through one of its
        // two buttons.
        tipsDialog.setCancelable(false);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setTitleUsable(false);
        String content = "<br/>是否要删除该地址<br/>";
        tipsDialog.setCustomContent(content);
        tipsDialog.setPositiveButton("确定", new CustomDialog.CustomDialogInterface() {
            @Override
            public boolean onClick() {
                postAddressDeleteConsignorAddress(addressId);
                return true;
            }
        });
        tipsDialog.setNegativeButton("取消", new CustomDialog.CustomDialogInterface() {
            @Override
            public boolean onClick() {
                // Cancel does nothing else; the address stays.
                return true;
            }
        });

        tipsDialog.show();
    }
}
