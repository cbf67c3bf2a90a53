/*
 * Walks the category screens with the Phone helper. The grid shows checklist and conversation
 * entries before the categories. A category opens ProductActivity, whose spinner switches the
 * product list. A product row opens its detail page, and back taps return through the stack.
 * list() and text() look views up by id name through phone.find, so each assert reads whatever
 * screen is on top.
 */
package gallerio.app.haigou.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import gallerio.TestServer;
import gallerio.app.haigou.Phone;
import gallerio.app.haigou.view.category.Category;
import gallerio.app.haigou.view.category.MyChecklist;
import gallerio.app.haigou.view.category.MyConversation;
import gallerio.app.haigou.view.product.Product;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	private static AdapterView<?> list(Phone phone, String id) {
		return (AdapterView<?>) phone.find(id);
	}

	private static String text(Phone phone, String id) {
		return ((TextView) phone.find(id)).getText().toString();
	}

	@Test
	public void categoriesOpenTheirSubCategoriesAndAnItemItsProduct() {
		TestServer.useXmlRpc();
		Phone phone = new Phone();
		phone.launch();
		phone.settle();
		// The category screen is started by command once the launch has settled, not through a
		// footer tap.
		phone.run("start gallerio.app.haigou.view.CategoryActivity");
		AdapterView<?> grid = list(phone, "category");
		// Six items: the two fixed entries at positions 0 and 1, then category rows starting at
		// position 2.
		assertEquals(6, grid.getCount());
		assertTrue(grid.getItemAtPosition(0) instanceof MyChecklist);
		assertTrue(grid.getItemAtPosition(1) instanceof MyConversation);
		assertEquals("Clothing - 服装", ((Category) grid.getItemAtPosition(2)).getLabel());

		phone.run("row category 2");
		assertTrue(phone.top() instanceof ProductActivity);
		assertEquals("Dresses - 连衣裙", ((Product) list(phone, "product").getItemAtPosition(0)).getTitle());
		assertEquals(3, list(phone, "product").getCount());
		// Picking spinner position 1 reloads the product list for another choice, going from three
		// rows to two.
		phone.run("row spinner1 1");
		assertEquals("Sneakers - 运动鞋", ((Product) list(phone, "product").getItemAtPosition(0)).getTitle());
		assertEquals(2, list(phone, "product").getCount());

		phone.run("row product 1");
		assertTrue(phone.top() instanceof ProductDetailActivity);
		assertEquals("Ember Chelsea Boots", text(phone, "tvProductTitle"));
		assertEquals("Leather Chelsea boots. 真皮切尔西靴。", text(phone, "tvDescritpion"));
		assertEquals("Ember", text(phone, "tvManufactory"));
		assertEquals(1, list(phone, "svImages").getCount());
		assertTrue(((ImageView) phone.find("imageView1")).getDrawable() != null);
		// The back control's text is checked as a label, and two taps on it then pop the detail
		// screen and the product screen in turn.
		assertEquals("Shoes - 鞋", text(phone, "back"));

		phone.run("tap back");
		assertTrue(phone.top() instanceof ProductActivity);
		phone.run("tap back");
		assertTrue(phone.top() instanceof CategoryActivity);
	}
}
