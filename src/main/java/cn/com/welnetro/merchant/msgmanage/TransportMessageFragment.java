/*
 * Shows the transport message list (messageType "2") inside TransportMessageActivity and handles
 * taps and deletes on its rows. The base list fragment loads rows from queryMessageList.json using
 * getUrl and getParams, parses them as MessageListInfo, and fills mList, which the adapter made in
 * init shares. A tap marks the message read and opens the wallet or the order detail. A long press
 * offers a delete, and a successful delete reloads the list through refreshData.
 */
package cn.com.welnetro.merchant.msgmanage;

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
import cn.com.welnetro.merchant.model.MessageListInfo;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.ordermanage.OrderDetailActivity;
import cn.com.welnetro.merchant.personalcenter.MyWalletActivity;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TransportMessageFragment extends BaseListFragmentInstance {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHintEmptyStringResId(R.string.loading_hint);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected List<NameValuePair> getParams() {
		List<NameValuePair> request = new ArrayList<NameValuePair>();
		// "2" selects transport messages on the same list endpoint that the system list queries
		// with "0".
		request.add(new BasicNameValuePair("messageType", "2"));
		return request;
	}

	@Override
	protected String getUrl() {
		return "/AppApi/authen/message/queryMessageList.json";
	}

	@Override
	protected void init() {
		// mList and the adapter share one list instance, so rows loaded by the base class appear
		// in the adapter; 2 matches this fragment's message type.
		mAdapter = new CommonMessageAdapter((BaseActivity) getActivity(),
				mList = new ArrayList<Object>(), 2);
	}

	@Override
	protected void onItemClickForList(AdapterView<?> parent, View view,
			int position, long id) {
        // Positions run one ahead of the data, so tapping position 3 reads mList.get(2).
        MessageListInfo mListInfo = (MessageListInfo) mList.get(position - 1);
        int urlType = mListInfo.getUrlType();
        // The read mark is sent without waiting for it, so navigation happens whatever its
        // outcome.
        postMessageModifyMessageStatus(mListInfo.getId());
        // Only urlTypes 1 and 2 open a screen here; any other value, 3 included, just marks the
        // message read.
        if (urlType == 1) {//钱包
            Intent it = new Intent(getActivity(), MyWalletActivity.class);
            startActivity(it);
        } else if (urlType == 2) {//订单详情
            Intent it = new Intent(getActivity(), OrderDetailActivity.class);
            // The order detail screen gets the row's order id under the "orderId" key.
            it.putExtra("orderId", mListInfo.getOrderId());
            startActivity(it);
        }
	}

	@Override
	protected boolean onItemLongClickForList(AdapterView<?> parent, View view,
                                             int position, long id) {
        // Same one-row offset as a tap: position 1 maps to mList.get(0).
        final String messageId= ((MessageListInfo) mList.get(position - 1)).getId();
        showDialog(messageId);
        // Returning true consumes the long press.
        return true;
	}

	@Override
	protected List<?> getLocalList(int tagPos, boolean showDlog, int enable) {
		// A fresh empty list each call; rows come only from the server.
		List<Object> mo = new ArrayList<Object>();
		return mo;
	}

	@Override
    public void refreshData() {
		// Reloads with the same URL and parameters; the delete callback and the activity's
		// onResume both call this.
		getData();
	}

	@Override
	protected <T> Class<?> getItemClass() {
		return MessageListInfo.class;
	}


    /**
     * 标记消息为已读
     */
    private void postMessageModifyMessageStatus(final String id) {
        // Sends status "2" with no loading dialog and an empty finish, and the parsed result
        // changes nothing.
        final RequestDao mTask = new RequestDao(new RequestCallbackDao() {

            @Override
            public void noResponse() {
            }

            @Override
            public void finish() {
            }

            @Override
            public void callback(Object responseJson) {
                ResultBase result = JSONUtil.parseToJavaBean(responseJson,
                        ResultBase.class);
                switch (result.getResult()) {
                    case 0:// 成功
                        break;
                    default:
                        break;
                }
            }
        });
        mTask.requestDataByPostHttps(
                (BaseActivity) getActivity(),
                "/AppApi/authen/message/modifyMessageStatus.json",
                RequestData.postMessageModifyMessageStatus(id,"2"));
    }
    private void showDialog(final String id){
        // A single item, so any click on it means delete.
        String[] items = { "删除" };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Type "3" asks the modifyMessageStatus endpoint to delete the message.
                postMessageModifyMessageStatus(id, "3");
            }
        });
        builder.create().show();
    }
    private void postMessageModifyMessageStatus(final String id,final String type){
        // On result 0 this shows "删除成功" and reloads the list; other results leave the row in place
        // with no message.
        final RequestDao mTask = new RequestDao(new RequestCallbackDao() {

            @Override
            public void noResponse() {
            }

            @Override
            public void finish() {
                ((BaseActivity) getActivity()).hideLoadingDialog();
            }

            @Override
            public void callback(Object responseJson) {
                ResultBase result = JSONUtil.parseToJavaBean(responseJson,
                        ResultBase.class);
                switch (result.getResult()) {
                    case 0:// 成功
                        MethodUtil.showToast(getActivity(), "删除成功");
                        refreshData();
                        break;
                    default:
                        break;
                }
            }
        });
        // The loading dialog is opened after the request is sent, and finish closes it.
        mTask.requestDataByPostHttps(
                (BaseActivity) getActivity(),
                "/AppApi/authen/message/modifyMessageStatus.json",
                RequestData.postMessageModifyMessageStatus(id, type));
        ((BaseActivity) getActivity()).showLoadingDialog(true);
    }
}
