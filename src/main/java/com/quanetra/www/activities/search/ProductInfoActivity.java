/*
 * Shows the details of a product passed in through the intent. It also fetches and lists the
 * product's competitor products from a remote API, and it lets the user download the product's
 * document. initView fills the fixed fields, prepares the loading dialog and image options, then
 * starts the competitor request. The request callback dismisses the dialog and adds one inflated
 * row per competitor into divContainer. Tapping the document view downloads the file only when the
 * product carries a document id.
 */
package com.quanetra.www.activities.search;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanetra.www.R;
import com.quanetra.www.activities.base.BaseCommonTittleActivity;
import com.quanetra.www.application.ChevronApplication;
import com.quanetra.www.callback.JsonRPCCallback;
import com.example.scan.utensils.SimpleLogUtil;
import com.quanetra.www.model.Product;
import com.quanetra.www.net.access.JSONRPCUtil;
import com.quanetra.www.utils.DownLoadTask;
import com.quanetra.www.utils.FileUtils;
import com.quanetra.www.utils.Tools;
import com.example.scan.widgets.dialog.MyDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ProductInfoActivity extends BaseCommonTittleActivity {
    private TextView product_name_tv;
    private TextView product_category_tv;
    private TextView product_viscosity_tv;
    private TextView product_capacity_tv;
    private TextView product_level_tv;
    private TextView product_oilType_tv;
    private TextView product_salePrice_tv;
    private TextView product_salesChannels_tv;
    private TextView remark_tv;
    private View doc_tv;
    private ImageView photo_tv;
    /**
     * This stays null when the product has no document. viewDoc checks it before downloading.
     */
    private Integer docId;
    /**
     * The download's file name, set only when docId is non-null. For example, docId 12 gives
     * "oildoc12.pdf".
     */
    private String docName;
    private LinearLayout divContainer;
    /**
     * Used only for the competitor icons. The main product photo goes through
     * Tools.displayOilImage instead.
     */
    private DisplayImageOptions mImageOptions;
    private MyDialog mDialog;

    @Override
    public void initView(Bundle savedInstanceState) {
        Product product = (Product) getIntent().getExtras().getSerializable("product");

        setTittleBarName(getString(R.string.product_detail_title));
        divContainer = findViewById(R.id.divContainer);
        photo_tv = findViewById(R.id.photo_tv);
        product_name_tv = findViewById(R.id.product_name_tv);
        product_category_tv = findViewById(R.id.product_category_tv);
        product_viscosity_tv = findViewById(R.id.product_viscosity_tv);
        product_capacity_tv = findViewById(R.id.product_capacity_tv);
        product_level_tv = findViewById(R.id.product_level_tv);
        product_oilType_tv = findViewById(R.id.product_oilType_tv);
        product_salePrice_tv = findViewById(R.id.product_salePrice_tv);
        product_salesChannels_tv = findViewById(R.id.product_salesChannels_tv);
        remark_tv = findViewById(R.id.remark_tv);
        doc_tv = findViewById(R.id.productDoc);
        product_name_tv.setText(product.getName());
        // The category shows getCategoryText and falls back to the raw getCategory value when that
        // text is empty.
        if (TextUtils.isEmpty(product.getCategoryText())) {
            product_category_tv.setText(product.getCategory());
        } else {
            product_category_tv.setText(product.getCategoryText());
        }
        product_viscosity_tv.setText(product.getViscosity());
        // The capacity is shown with an "L" suffix; a capacity of 4 becomes "4L".
        product_capacity_tv.setText(product.getCapacity() + "L");
        product_level_tv.setText(product.getOilGrade());
        product_oilType_tv.setText(product.getOilTypeText());
        product_salePrice_tv.setText(String.valueOf(product.getSalePrice()));
        product_salesChannels_tv.setText(product.getSalesChannels());
        remark_tv.setText(product.getDetailDesc());
        docId = product.getDocId();
        if (null != docId) {
            docName = String.format("oildoc%d.pdf", docId);
        }
        doc_tv.setOnClickListener(this);
        // The dialog must exist before loadCompetitorProds runs at the end of this method, because
        // that method shows it right away.
        mDialog = MyDialog.loadingDialogInstance(this);
        // The loading, empty-URI and failure states all use the same placeholder drawable. Images
        // are cached in memory and on disk.
        mImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.oil_icon)
                .showImageForEmptyUri(R.drawable.oil_icon)
                .showImageOnFail(R.drawable.oil_icon).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        Tools.displayOilImage(photo_tv, JSONRPCUtil.constructDownloadUrl(product.getIconId()));
        loadCompetitorProds(product.getId());
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first. This override only adds the document view.
        super.onClick(v);
        if (v == doc_tv) {
            viewDoc();
        }
    }

    private void viewDoc() {
        if (null == docId) {
            Tools.showToast(this, R.string.no_prod_documents, Toast.LENGTH_LONG);
        } else {
            // The download URL is built from the document id as a string. The file is written
            // under the app's base directory with the docName worked out in initView.
            String docUrl = JSONRPCUtil.constructDownloadUrl("" + docId);
            String saveFilePath = FileUtils.getBaseDir().getAbsolutePath();
            SimpleLogUtil.i("ProductInfoActivity", "Document url: " + docUrl);
            SimpleLogUtil.i("ProductInfoActivity", "Document saved to: " + saveFilePath);
            DownLoadTask task = new DownLoadTask(this, true, true, -1L);
            task.execute(docUrl, saveFilePath, docName);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_info;
    }

    private void loadCompetitorProds(String productId) {
        // Both callbacks dismiss the dialog, so it closes whether the request succeeds or fails.
        mDialog.setMessage(getString(R.string.loading_competitorprods));
        mDialog.show();
        Tools.requestCompetitorProdAPI(ProductInfoActivity.this,
                new JsonRPCCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mDialog.dismiss();
                        List<Product> products = Tools.parseCompetitorProdResult(result);
                        renderCompetitorProds(products);
                    }

                    @Override
                    public void onFailure(String result, String code) {
                        mDialog.dismiss();
                        Tools.showErrorToast(ProductInfoActivity.this, result, code);
                    }
                },
                productId);

    }

    private void renderCompetitorProds(List<Product> products) {
        // When the result is null or empty, no rows are added and the header shows the "no
        // competitor products" text instead.
        if (null == products || products.size() <= 0) {
            TextView compeHeader = findViewById(R.id.compeHeader);
            compeHeader.setText(R.string.no_competitorprods);
        } else {
            LayoutInflater inflater = getLayoutInflater();
            for (Product item : products) {
                // Each row is inflated against divContainer so its layout params apply, then added
                // by hand. It is added before its children are filled in, which works because
                // findViewById searches the inflated view itself.
                View tempWrapper = (View) inflater.inflate(R.layout.activity_search_prods_list_item,
                        divContainer, false);
                divContainer.addView(tempWrapper);
                TextView tittleTv = tempWrapper.findViewById(R.id.tittle_tv);
                tittleTv.setText(item.getName());
                // This clears any compound drawables the list-item layout puts on the title, so
                // competitor rows show only the text and the icon.
                tittleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                ImageView imageIcon = tempWrapper.findViewById(R.id.photo_tv);
                // A competitor with no icon id gets the placeholder image and makes no image
                // request.
                if (null != item.getIconId()) {
                    ChevronApplication.getApplication().getImageLoader().displayImage(
                            JSONRPCUtil.constructDownloadUrl(item.getIconId()),
                            imageIcon, mImageOptions);
                } else {
                    imageIcon.setImageResource(R.drawable.oil_icon);
                }
            }
        }

    }
}
