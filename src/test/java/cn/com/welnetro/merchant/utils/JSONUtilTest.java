/*
 * Checks how JSONUtil maps server answers onto model classes. It covers a flat answer given as a
 * string or as a JSONObject, and a paged answer whose items are converted with listToList. It also
 * covers what comes back for no answer and for a non-JSON one.
 */
package cn.com.welnetro.merchant.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cn.com.welnetro.merchant.model.ResultDatas;
import cn.com.welnetro.merchant.model.ResultRegistNewCustomer;
import cn.com.welnetro.merchant.model.ResultWalletGetIntegralDetailList;

import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class JSONUtilTest {

	@Test
	public void readsAnAnswerIntoItsModel() throws Exception {
		// The unknown key extra must not stop the mapping.
		String answer = "{\"result\":0,\"description\":\"注册成功\",\"account\":\"shipper01\",\"userId\":\"U1001\",\"token\":\"t-1\",\"extra\":1}";
		ResultRegistNewCustomer r = JSONUtil.parseToJavaBean(answer, ResultRegistNewCustomer.class);
		assertEquals(0, r.getResult());
		assertEquals("注册成功", r.getDescription());
		assertEquals("U1001", r.getUserId());
		assertEquals("t-1", JSONUtil.parseToJavaBean(new JSONObject(answer), ResultRegistNewCustomer.class).getToken());
	}

	@Test
	public void readsPageItemsIntoTheirModel() {
		// createTime exceeds the int range, so the model must hold it as a long; pageIndex and the
		// other counts arrive as strings.
		String answer = "{\"result\":0,\"datas\":{\"items\":[{\"title\":\"签到\",\"integralType\":\"0\",\"integralNum\":5,"
				+ "\"createTime\":1797467864066}],\"total\":1,\"pageIndex\":\"1\",\"pageSize\":\"10\",\"pageCount\":\"1\"}}";
		ResultDatas page = JSONUtil.parseToJavaBean(answer, ResultDatas.class);
		List<ResultWalletGetIntegralDetailList> items = JSONUtil.listToList(page.getDatas().getItems(), ResultWalletGetIntegralDetailList.class);
		assertEquals(1, items.size());
		assertEquals("签到", items.get(0).getTitle());
		assertEquals(5, items.get(0).getIntegralNum());
		assertEquals(1797467864066L, items.get(0).getCreateTime());
	}

	@Test
	public void malformedAnswerThrowsAndNoAnswerGivesNull() {
		// Null input yields null, while a gateway error page surfaces as Gson's
		// JsonSyntaxException; fail() breaks the test if nothing is thrown.
		assertNull(JSONUtil.parseToJavaBean(null, ResultRegistNewCustomer.class));
		try {
			JSONUtil.parseToJavaBean("<html>502 Bad Gateway</html>", ResultRegistNewCustomer.class);
			fail();
		} catch (JsonSyntaxException expected) {
		}
	}
}
