/*
 * Shows the system message list (messageType "0") and lets the user open or delete entries. The
 * base list fragment loads rows from queryMessageList.json using getUrl and getParams, parses each
 * row into MessageListInfo through getItemClass, and fills mList, which the adapter built in init
 * shares. A tap sends a mark-read request and then navigates according to the row's urlType. A
 * long press offers a delete, and when the server reports result 0 the list is reloaded through
 * refreshData.
 */
package cn.com.welnetro.merchant.msgmanage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.welnetro.merchant.R;
import cn.com.welnetro.merchant.accountmanage.AuthResultActivity;
import cn.com.welnetro.merchant.base.BaseActivity;
import cn.com.welnetro.merchant.base.BaseListFragmentInstance;
import cn.com.welnetro.merchant.business.RequestCallbackDao;
import cn.com.welnetro.merchant.business.RequestDao;
import cn.com.welnetro.merchant.business.RequestData;
import cn.com.welnetro.merchant.model.MessageListInfo;
import cn.com.welnetro.merchant.model.ResultBase;
import cn.com.welnetro.merchant.model.ResultCustomerIntoCustomerCenter;
import cn.com.welnetro.merchant.ordermanage.OrderDetailActivity;
import cn.com.welnetro.merchant.personalcenter.DataAuthenticationRealNameActivity;
import cn.com.welnetro.merchant.personalcenter.MyWalletActivity;
import cn.com.welnetro.merchant.utils.DialogLibrary;
import cn.com.welnetro.merchant.utils.JSONUtil;
import cn.com.welnetro.merchant.utils.MethodUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SystemMessageFragment extends BaseListFragmentInstance {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Until the first load arrives, the empty view shows the loading hint instead of an
		// empty-list text.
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
		// "0" selects system messages on the shared list endpoint; the transport list sends "2" to
		// the same URL.
		request.add(new BasicNameValuePair("messageType", "0"));
		return request;
	}

	@Override
	protected String getUrl() {
		return "/AppApi/authen/message/queryMessageList.json";
	}

	@Override
	protected void init() {
		// The same list instance is stored in mList and handed to the adapter, so rows the base
		// class puts into mList show up in the adapter; the trailing 0 matches this fragment's
		// message type.
		mAdapter = new CommonMessageAdapter((BaseActivity) getActivity(),
				mList = new ArrayList<Object>(), 0);
	}

	@Override
	protected void onItemClickForList(AdapterView<?> parent, View view,
			int position, long id) {
        // Positions run one ahead of the data, so tapping position 3 reads mList.get(2).
        MessageListInfo mListInfo = (MessageListInfo) mList.get(position - 1);
        int urlType = mListInfo.getUrlType();
        // The read mark is sent without waiting for it, so the navigation below happens whatever
        // its outcome, and its result is ignored.
        postMessageModifyMessageStatus(mListInfo.getId());
        if (urlType == 1) {//钱包
            Intent it = new Intent(getActivity(), MyWalletActivity.class);
            startActivity(it);
        } else if (urlType == 2) {//订单详情
            Intent it = new Intent(getActivity(), OrderDetailActivity.class);
            it.putExtra("orderId", mListInfo.getOrderId());
            startActivity(it);
        } else if (urlType == 3) {//客户中心
            // Customer-center rows open no screen directly; the target screen is chosen only after
            // the server reports the audit status.
            postCustomerIntoCustomerCenter();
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
		// A fresh empty list on every call, so this screen keeps no local rows and shows only what
		// the server returns.
		List<Object> mo = new ArrayList<Object>();
        return mo;
	}

	@Override
    public void refreshData() {
		// Reloads from the server with the same URL and parameters; the successful delete callback
		// also calls this.
		getData();
	}

	@Override
	protected <T> Class<?> getItemClass() {
		return MessageListInfo.class;
	}

    /**
     * 获取用户信息
     */
    private void postCustomerIntoCustomerCenter() {
        // The loading dialog is opened right after the request is sent, and finish closes it.
        final RequestDao mTask = new RequestDao(new RequestCallbackDao() {

            @Override
            public void noResponse() {
            }

            @Override
            public void finish() {
                ((BaseActivity) getActivity()).hideLoadingDialog();
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void callback(Object responseJson) {
                ResultCustomerIntoCustomerCenter resultCustomerIntoCustomerCenter = JSONUtil
                        .parseToJavaBean(responseJson,
                                ResultCustomerIntoCustomerCenter.class);
                // Only result 0 leads anywhere; any other result leaves the user on the list with
                // no message shown.
                switch (resultCustomerIntoCustomerCenter.getResult()) {
                    case 0:
                        // 根据认证信息跳转
                        int status = resultCustomerIntoCustomerCenter
                                .getAuditStatus();
                        // Audit status 0 shows a "still under review" dialog, 1 opens the auth
                        // result screen and 2 opens the real-name form; any other status does
                        // nothing.
                        if (status == 0) {// 待审核
                            DialogLibrary
                                    .showDialog((BaseActivity) getActivity(),
                                            true, "提示", "你的认证资料正在审核中，请耐心等候", "确定");
                        } else if (status == 1) {// 审核通过
                            // The parsed result travels as an extra keyed by its own class name,
                            // so the receiving screen reads it back with that same key.
                            Intent intent = new Intent((BaseActivity) getActivity(),
                                    AuthResultActivity.class);
                            intent.putExtra(
                                    ResultCustomerIntoCustomerCenter.class
                                            .getName(),
                                    resultCustomerIntoCustomerCenter);
                            startActivity(intent);
                        } else if (status == 2) {// 审核不通过
                            // 审核不通过,一定跳转
                            Intent intent = new Intent((BaseActivity) getActivity(),
                                    DataAuthenticationRealNameActivity.class);
                            // 传递对象
                            intent.putExtra(
                                    ResultCustomerIntoCustomerCenter.class
                                            .getName(),
                                    resultCustomerIntoCustomerCenter);
                            startActivity(intent);
                        }

                        break;
                    default:
                        resultCustomerIntoCustomerCenter = new ResultCustomerIntoCustomerCenter();
                        break;
                }

            }
        });
        mTask.requestDataByPostHttps(
                (BaseActivity) getActivity(),
                "/AppApi/authen/customer/intoCustomerCenter.json",
                RequestData.postCustomerIntoCustomerCenter());
        ((BaseActivity) getActivity()).showLoadingDialog(true);
    }

    /**
     * 标记消息为已读
     */
    private void postMessageModifyMessageStatus(final String id) {
        // Sends status "2" for the message; this overload opens no loading dialog and its finish
        // is empty, so it never closes the dialog opened by the customer-center request.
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
        // The dialog has a single item, so any click on it means delete and which is not checked.
        String[] items = { "删除" };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Type "3" goes to the same modifyMessageStatus endpoint used for the read mark,
                // here to delete the message.
                postMessageModifyMessageStatus(id, "3");
            }
        });
        builder.create().show();
    }
    private void postMessageModifyMessageStatus(final String id,final String type){
        // Unlike the one-argument overload, this one opens a loading dialog, and on result 0 shows
        // the fixed text "删除成功" and reloads the list; the text fits the delete calls made through
        // it.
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
        mTask.requestDataByPostHttps(
                (BaseActivity) getActivity(),
                "/AppApi/authen/message/modifyMessageStatus.json",
                RequestData.postMessageModifyMessageStatus(id, type));
        ((BaseActivity) getActivity()).showLoadingDialog(true);
    }
}
