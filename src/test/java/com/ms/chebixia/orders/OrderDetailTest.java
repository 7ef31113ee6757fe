/*
 * Opens OrderDetailActivity for orders in different states and checks its labels, visible panels
 * and the intents its buttons start. It also checks the messages that the server records for each
 * change. The open helper waits for the order number to appear because the detail loads
 * asynchronously. The first test also decodes the QR image served for the order with ZXing and
 * compares it with the printed use code. The second test confirms one order and refunds another,
 * then reopens the consumed one to check that a refund is refused and that a comment is offered
 * instead. The third test posts a comment directly and checks that the detail shows it.
 */
package com.ms.chebixia.orders;

import static com.ms.chebixia.ServerTestSupport.await;
import static com.ms.chebixia.orders.OrderTestSupport.comment;
import static com.ms.chebixia.orders.OrderTestSupport.consumed;
import static com.ms.chebixia.orders.OrderTestSupport.detail;
import static com.ms.chebixia.orders.OrderTestSupport.pay;
import static com.ms.chebixia.orders.OrderTestSupport.service;
import static com.ms.chebixia.orders.OrderTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.chebixia.R;
import com.ms.chebixia.ServerTestSupport;
import com.ms.chebixia.app.TApplication;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ms.chebixia.http.base.BaseHttpTask;
import com.ms.chebixia.http.entity.service.EnterpriseData;
import com.ms.chebixia.http.entity.user.MessageInfo;
import com.ms.chebixia.http.entity.user.OrderDetail;
import com.ms.chebixia.http.entity.user.OrderEntity;
import com.ms.chebixia.http.task.user.GetMessageTask;
import com.ms.chebixia.ui.activity.image.ImageSimpleBrowseActivity;
import com.ms.chebixia.ui.activity.shop.MapActivity;
import com.ms.chebixia.ui.activity.user.CancleOrderActivity;
import com.ms.chebixia.ui.activity.user.CommentActivity;
import com.ms.chebixia.ui.activity.user.MessageActivity;
import com.ms.chebixia.ui.activity.user.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

	@Before
	public void setUp() {
		// Started before every test; the third test calls it again only for the base address it
		// returns.
		ServerTestSupport.startServer();
	}

	private static OrderDetailActivity open(OrderEntity order) throws Exception {
		Intent intent = new Intent(TApplication.getInstance(), OrderDetailActivity.class)
				.putExtra("order_id", order.getId()).putExtra("order_status", order.getStatus());
		final OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		// Until the asynchronous detail arrives the order number is empty, so returning earlier
		// would let the tests read blank views.
		await(() -> text(a, R.id.tv_order_id).length() > 0);
		return a;
	}

	private static String text(OrderDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String nextStarted(OrderDetailActivity a) {
		// Takes the next started intent off the shadow's queue; it throws NullPointerException if
		// nothing was started.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsOrderCodeQrShopAndPhone() throws Exception {
		ServerTestSupport.login("13800050101");
		OrderEntity order = pay(service("标准洗车"));
		OrderDetailActivity a = open(order);

		OrderDetail d = detail(order.getId());
		assertEquals(d.getOrderNo(), text(a, R.id.tv_order_id));
		// The use code is exactly eight digits.
		assertTrue(text(a, R.id.tv_use_code).matches("\\d{8}"));
		// A paid order that has not been used is labelled "未消费", and its pending-use panel shows.
		assertEquals("未消费", text(a, R.id.tv_order_status));
		assertEquals("京安汽车服务中心", text(a, R.id.tv_name));
		assertEquals("北京市朝阳区建国路88号", text(a, R.id.tv_address_shop));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_show_not_use).getVisibility());

		a.findViewById(R.id.iv_code).performClick();
		Intent qr = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageSimpleBrowseActivity.class.getName(), qr.getComponent().getClassName());
		// The image browser gets the QR code's URL as its first and only image.
		assertEquals(d.getQrCodeUrl(), qr.getStringArrayListExtra("image_urls").get(0));
		BufferedImage image = ImageIO.read(new URL(d.getQrCodeUrl()));
		// Reads the whole image as one ARGB int per pixel, row by row, which is the layout
		// RGBLuminanceSource expects.
		int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		// The decoded QR text must equal the use code on screen, so the image and the label
		// describe the same code.
		assertEquals(text(a, R.id.tv_use_code), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText());

		a.findViewById(R.id.ll_shop_address).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		// The map screen gets the whole shop as a serializable EnterpriseData, not only its
		// address.
		assertEquals("北京市朝阳区建国路88号", ((EnterpriseData) map.getSerializableExtra("shop_deteal")).getAddress());

		a.findViewById(R.id.rl_phone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		// ACTION_DIAL only fills in the dialer, so no call is placed during the test.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65001234", dial.getDataString());

		// the payment left the new user a message that opens the order
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		final ListView list = (ListView) messages.findViewById(R.id.lv_message);
		// Waits until the list holds at least one data row besides its headers and footers.
		await(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		assertEquals("您的订单" + d.getOrderNo() + "已支付，请到商家消费",
				((MessageInfo) list.getItemAtPosition(list.getHeaderViewsCount())).getContent());
		// Clicking at the header count opens the first data row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent opened = shadowOf(messages).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(order.getId(), opened.getLongExtra("order_id", 0));
		// A paid, unused order opens with order_status 0.
		assertEquals(0, opened.getIntExtra("order_status", -1));
	}

	@Test
	public void confirmAndRefundChangeTheOrder() throws Exception {
		ServerTestSupport.login("13800050102");
		OrderEntity first = pay(service("标准洗车"));
		OrderEntity second = pay(service("精致洗车"));

		// confirm: a notice dialog, then the order is consumed
		OrderDetailActivity a = open(first);
		a.findViewById(R.id.btn_confirm).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirming first asks in a dialog whether the user has already used the service at the
		// shop.
		assertTrue(OrderTestSupport.texts(dialog.getWindow().getDecorView()).contains("您确定已去商家消费过？"));
		// The dialog's buttons have no known ids, so the confirm button is found by its label.
		withText(dialog.getWindow().getDecorView(), "确定").performClick();
		await(() -> a.isFinishing());
		assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
		// Status 1 marks the order as consumed on the server.
		assertEquals(1, detail(first.getId()).getStatus());

		// refund with a reason
		OrderDetailActivity b = open(second);
		b.findViewById(R.id.btn_refund).performClick();
		Intent intent = shadowOf(b).getNextStartedActivity();
		assertEquals(CancleOrderActivity.class.getName(), intent.getComponent().getClassName());
		// The refund screen is built from the intent the detail screen started, so it gets that
		// screen's extras.
		CancleOrderActivity cancel = Robolectric.buildActivity(CancleOrderActivity.class, intent).setup().get();
		cancel.findViewById(R.id.btn_submit).performClick();
		// An empty reason is rejected locally: the toast appears at once, with no wait for the
		// server.
		assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
		((EditText) cancel.findViewById(R.id.et_reason)).setText("临时有事");
		cancel.findViewById(R.id.btn_submit).performClick();
		await(() -> cancel.isFinishing());
		assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
		// The still-open detail screen updates its own status to "退款中" without being reopened.
		await(() -> "退款中".equals(text(b, R.id.tv_order_status)));
		assertEquals(View.GONE, b.findViewById(R.id.ll_show_not_use).getVisibility());

		// the consumed order can no longer be refunded, and offers its comment instead
		OrderDetailActivity c = open(first);
		// Once consumed and not yet commented, the order is labelled "未评价".
		assertEquals("未评价", text(c, R.id.tv_order_status));
		// A refund screen is built directly with the order id under "orderInfo", so that the
		// server itself has to refuse the consumed order.
		Intent again = new Intent(c, CancleOrderActivity.class).putExtra("orderInfo", first.getId());
		CancleOrderActivity refused = Robolectric.buildActivity(CancleOrderActivity.class, again).setup().get();
		((EditText) refused.findViewById(R.id.et_reason)).setText("临时有事");
		refused.findViewById(R.id.btn_submit).performClick();
		await(() -> "该订单不能退款".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal keeps the refund screen open.
		assertFalse(refused.isFinishing());
		assertEquals(View.VISIBLE, c.findViewById(R.id.bt_option).getVisibility());
		c.findViewById(R.id.bt_option).performClick();
		assertEquals(CommentActivity.class.getName(), nextStarted(c));

		// each change left a message that opens its order, newest first
		GetMessageTask task = new GetMessageTask(1);
		// TYPE_LIST makes the task parse a JSON array of MessageInfo.
		task.setBeanClass(MessageInfo.class, BaseHttpTask.TYPE_LIST);
		List<String> urls = new ArrayList<String>();
		for (MessageInfo m : ServerTestSupport.call(task)) {
			// Keeps only the query after '?', so the check does not depend on the server address.
			urls.add(m.getUrl().substring(m.getUrl().indexOf('?') + 1));
		}
		// Four messages, newest first: second refunded (status 2), first confirmed (1), then both
		// payments (0); none has a comment yet.
		assertEquals(Arrays.asList("order_id=" + second.getId() + "&order_status=2&iscomment=0",
				"order_id=" + first.getId() + "&order_status=1&iscomment=0", "order_id=" + second.getId() + "&order_status=0&iscomment=0",
				"order_id=" + first.getId() + "&order_status=0&iscomment=0"), urls);
	}

	@Test
	public void commentedOrderShowsCommentAndPictures() throws Exception {
		ServerTestSupport.login("13800050103");
		OrderEntity order = consumed(service("标准洗车"));
		String base = ServerTestSupport.startServer();
		// Two picture URLs on the test server, separated by a comma as the comment task takes
		// them.
		comment(order.getId(), "洗得很干净", base + "pic/c1.png," + base + "pic/c2.png");

		OrderDetailActivity a = open(order);
		// After the comment the status reads "已消费" instead of "未评价".
		assertEquals("已消费", text(a, R.id.tv_order_status));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_comment).getVisibility());
		assertEquals("洗得很干净", text(a, R.id.tv_comment_info));
		// One grid cell for each comma-separated picture URL: two here.
		assertEquals(2, ((GridView) a.findViewById(R.id.gv_photos)).getAdapter().getCount());
		// An order that already has a comment no longer offers the comment button.
		assertEquals(View.GONE, a.findViewById(R.id.bt_option).getVisibility());
	}
}
