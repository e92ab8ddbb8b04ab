/*
 * Shows a dialog for a pushed product, filling the title from the pushed content's name and the
 * image, name and price from the product, through two asynchronous lookups keyed by ids in the
 * PushProductModel. The close button works at once, but the detail button gets its listener only
 * once the product lookup returns; tapping it then opens MallActivity for that product and
 * dismisses the dialog.
 */
package com.seldeno.mallfm.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.MallActivity;
import com.seldeno.mallfm.model.AnnexDataModel;
import com.seldeno.mallfm.model.ContentModel;
import com.seldeno.mallfm.model.ProductModel;
import com.seldeno.mallfm.model.PushProductModel;
import com.seldeno.mallfm.util.ViewUtil;

public class ProductInfoDialog extends Dialog {
    private TextView titleDialogView;
    private ImageView productDialogImageView;
    private TextView productDialogNameView;
    private TextView productDialogPriceView;
    private ImageButton lookDialogDetailView;
    private ImageButton btnCloseProduct;
    private PushProductModel pushProduct;
    private Context context;

    public ProductInfoDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets pushProduct and context, which onCreate and the detail click
     * read.
     */
    public ProductInfoDialog(Context context, int theme, PushProductModel pushProduct) {
        super(context, theme);
        this.pushProduct = pushProduct;
        this.context = context;
    }

    protected ProductInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_dialog_info);
        titleDialogView = (TextView) findViewById(R.id.title_dialog);
        productDialogImageView = (ImageView) findViewById(R.id.product_dialog_image);
        productDialogNameView = (TextView) findViewById(R.id.product_dialog_name);
        productDialogPriceView = (TextView) findViewById(R.id.product_dialog_price);
        lookDialogDetailView = (ImageButton) findViewById(R.id.look_dialog_detail);
        btnCloseProduct = (ImageButton) findViewById(R.id.btn_close_product);

        // The two lookups run independently and may finish in either order; each callback fills
        // only its own views.
        ContentModel.get(pushProduct.getContentId()).done(new ICallback() {
            @Override
            public void call(Arguments arguments) {
                ContentModel contentModel = (ContentModel) arguments.get(0);
                // The title is a fixed prefix followed by the content name.
                titleDialogView.setText("正在直播" + contentModel.getName());
            }
        });
        btnCloseProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ProductModel.get(pushProduct.getProductId()).done(new ICallback() {
            @Override
            public void call(Arguments arguments) {
                final ProductModel productModel = (ProductModel) arguments.get(0);
                // The default icon shows until the product image loads.
                ImageViewAdapter.adapt(productDialogImageView, productModel.getImageUrl(),
                        R.drawable.you_like_default_icon);
                productDialogNameView.setText(productModel.getName());
                productDialogPriceView.setText(productModel.getPrice());
                // Set here rather than beside the close button because it needs productModel;
                // until the lookup returns, the button has no listener.
                lookDialogDetailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MallActivity.class);
                        intent.putExtra("title", "产品详情");
                        // Annex data carries the push's station, column, content and anchor ids,
                        // while targetId carries the looked-up product's id.
                        AnnexDataModel annexDataModel = new AnnexDataModel(pushProduct.getStationId(),
                                pushProduct.getColumnId(), pushProduct.getContentId(), pushProduct.getAnchorId());
                        intent.putExtra("annexData", annexDataModel);
                        intent.putExtra("targetId", productModel.getId());
                        ViewUtil.startActivity(context, intent);
                        // The activity is started before the dialog is dismissed.
                        dismiss();
                    }
                });
            }
        });
    }

}
