/*
 * Drives the app from launch under Robolectric. The launcher activity must ask ProductService for
 * the system init. A reachable XML-RPC test server must lead on to the deals list. A closed port
 * must raise the error alert, and that alert's button finishes the launcher. Each test points
 * TestServer at a back end before the Phone helper launches the app and settles it.
 */
package gallerio.app.haigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import gallerio.TestServer;
import gallerio.app.haigou.service.ProductService;
import gallerio.app.haigou.view.DealsActivity;
import gallerio.app.haigou.view.HomeActivity;
import mproduct.Coupon;
import mproduct.SaleItem;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsItsLayoutAndAsksForTheSystemInit() {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertNotNull(home.findViewById(R.id.home_progress));
		// setup() takes the launcher through its create, start and resume steps, so by now its
		// service start is queued, and the shadow hands back that intent.
		Intent started = shadowOf(home).getNextStartedService();
		assertEquals(ProductService.class.getName(), started.getComponent().getClassName());
		assertEquals(ProductService.ACTION_INIT_HAIGOU_SYSTEM, started.getAction());
	}

	@Test
	public void startUpReachesDealsWithSaleItemsThenCoupons() {
		TestServer.useXmlRpc();
		Phone phone = new Phone();
		phone.launch();
		Activity deals = phone.settle();
		assertTrue(deals instanceof DealsActivity);
		ListAdapter rows = ((ListView) deals.findViewById(R.id.deals_list)).getAdapter();
		// More than two rows, with a SaleItem first and a Coupon last, shows that both kinds
		// arrived and that sale items come before coupons.
		assertTrue(rows.getCount() > 2);
		assertTrue(rows.getItem(0) instanceof SaleItem);
		assertTrue(rows.getItem(rows.getCount() - 1) instanceof Coupon);
	}

	@Test
	public void serverDownShowsTheAlertAndClosesTheLauncher() throws Exception {
		int port;
		// Binding port 0 gets a free port from the OS, and closing the socket at once leaves a
		// port with no listener, so the client's calls to it fail.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		TestServer.use("gallerio.xmlrpc.GalleRioXmlRpcService", "http://127.0.0.1:" + port + "/xmlrpc");
		Phone phone = new Phone();
		Activity home = phone.launch();
		phone.settle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("对不起，海狗出了问题，请稍侯再试。", shadowOf(alert).getMessage().toString());
		// Phone.idle() runs after the click so that the button's follow-up work has happened
		// before isFinishing is checked.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertTrue(home.isFinishing());
	}
}
