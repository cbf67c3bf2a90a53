/*
 * Lists the products of one sale item in a grid, fetched from ProductService page by page as the
 * user scrolls. The SaleItem arrives as an intent extra. Its sale key and the PagingHelper page
 * parameter go to the service, and each reply broadcast appends its page to a
 * SearchResultActivity.ResultItemAdapter. A page whose size differs from RESULT_PAGE_SIZE ends the
 * run with a toast giving the total found. The options menu opens the sale's web page, and a
 * tapped result opens ShoppingItemActivity.
 */
package gallerio.app.haigou.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mproduct.Product;
import mproduct.SaleItem;

import gallerio.app.haigou.R;
import gallerio.app.haigou.service.ProductService;
import gallerio.widget.PagingHelper;

public class SaleItemActivity extends Activity {
        
    static final String PARAM_SALEITEM = "param_saleitem";
    private ProgressBar spinner;
    PagingHelper paging;
    /**
     * Page size given to PagingHelper, and compared with each reply's size to detect the last
     * page.
     */
    static final int RESULT_PAGE_SIZE = 10;
    SearchResultActivity.ResultItemAdapter resultAdapter;
    SaleItem saleItem;
        
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction(); 
            if (action.equals(ProductService.ACTION_RETRIEVE_HOTPRODUCTS)) {
                Serializable ret = intent.getSerializableExtra("ret");
                populateResult((List<Product>)ret);
            }
        }
    };
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saleitem_layout);
        
        saleItem = (SaleItem) getIntent().getSerializableExtra(PARAM_SALEITEM);
        setTitle("特选 - " + saleItem.getTitle());
        spinner = (ProgressBar) findViewById(R.id.result_progress);
        spinner.setVisibility(View.GONE);
        
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        paging = new PagingHelper(RESULT_PAGE_SIZE);
        GridView gv = (GridView) findViewById(R.id.result_list);
        gv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // PagingHelper decides from the scroll position whether another page is due.
                // fetchContent marks the start of loading, and populateResult reports the page
                // size back.
                if (paging.canLoad(view, firstVisibleItem, visibleItemCount, totalItemCount)) {
                    fetchContent();
                }
            }
        });
        resultAdapter = new SearchResultActivity.ResultItemAdapter(this, R.layout.search_result_item_layout, new ArrayList<Product>());
        gv.setAdapter(resultAdapter);

        // Registered until onDestroy, so a page that arrives while the screen is paused is still
        // shown.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
                new IntentFilter(ProductService.ACTION_RETRIEVE_HOTPRODUCTS));
        // Requests the first page only after the receiver is registered, so its reply is caught.
        fetchContent();
    }
    
    void fetchContent() {
        paging.onPageStartLoading();
        spinner.setVisibility(View.VISIBLE);
        Intent intent = new Intent(getBaseContext(), ProductService.class);
        intent.setAction(ProductService.ACTION_RETRIEVE_HOTPRODUCTS);
        // The service receives a string list: the sale-key filter first, then the page parameter.
        String filter = "sale_key="+saleItem.getSaleKey();
        ArrayList<String> parameters = new ArrayList<String>();
        parameters.add(filter);
        parameters.add(paging.getPageParam());
        intent.putExtra("parameters", parameters);
        startService(intent);
    }
    
    void populateResult(List<Product> result) {
        spinner.setVisibility(View.GONE);
        // Reports the page size to PagingHelper, then appends; addAll adds to the items already
        // shown rather than replacing them.
        paging.onPageLoaded(result.size());        
        resultAdapter.addAll(result);
        // Any short page is taken as the end. With pages of 10, 10 and 4, the third reply shows a
        // toast for 24 items, and an empty first page shows the nothing-found message.
        if (result.size() != RESULT_PAGE_SIZE) {
            showResultToast();
        }
    }
    
    void showResultToast() {
        if (resultAdapter.getCount() == 0) {
            Toast.makeText(this, "没有找到宝贝。", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "找到全部宝贝：" + resultAdapter.getCount() +
                    "个。", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Takes a MenuItem so it can serve as a menu click handler. When WebViewActivity.embedded() is
     * true, it opens the sale's web URL in WebViewActivity; otherwise it opens it in an external
     * viewer through ACTION_VIEW.
     */
    public void onSelectCouponDetail(MenuItem item) {
        if (saleItem.getWebUrl() == null || saleItem.getWebUrl().length() == 0) {
            // Nothing to open
        } else if (WebViewActivity.embedded()) {
          // cloneFilter copies the action, data, type, categories and component of this activity's
          // intent but none of its extras, so only the title and URL are passed on.
          Intent intent = getIntent().cloneFilter();
          intent.setClass(this, WebViewActivity.class);
          intent.putExtra("param_title", "海狗特选");
          intent.putExtra("param_url", saleItem.getWebUrl());
          startActivity(intent);                
      } else {
          Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(saleItem.getWebUrl()));
          startActivity(browserIntent);
      }
    }


    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.coupon_detail_menu, menu);
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    public void onClickResultItem(View v) {
        if (v != null) {
            // The clicked view's tag must hold that row's Product; a view with no tag opens
            // nothing.
            Product item = (Product) v.getTag();
            if (item != null) {
                Intent intent = getIntent().cloneFilter();
                intent.setClass(this, ShoppingItemActivity.class);
                intent.putExtra("param_product", item);
                startActivity(intent);
            }
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) 
        {
        case android.R.id.home:
        	// Home only finishes, returning to whichever screen started this one.
        	finish();
        	ret = true;
        	break;
        default:
        	ret = super.onOptionsItemSelected(item);
        	break;
        }
        return ret;
    }
}
