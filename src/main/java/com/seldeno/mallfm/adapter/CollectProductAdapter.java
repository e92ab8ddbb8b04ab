/*
 * Shows the user's starred products, either in browse mode, where a tap opens the product page, or
 * in delete mode, where rows carry checkboxes. In delete mode, each getView call rebinds the
 * activity's delete, cancel and clear buttons. Per-row choices go into a map keyed by the
 * product's string id, and a toggle count feeds the delete button label. Delete sends only the
 * checked ids, and clear sends every id still in the map; both go to UserModel.unstar as one
 * comma-joined string. A successful reply prunes the list and the map, zeroes the count,
 * broadcasts "change_info" and redraws. resetItems replaces the data and rebuilds the flags from
 * scratch.
 */
package com.seldeno.mallfm.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.util.NotificationCenter;
import com.seldeno.android.view.ImageViewAdapter;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.activity.CollectProductActivity;
import com.seldeno.mallfm.activity.MallActivity;
import com.seldeno.mallfm.model.AnnexDataModel;
import com.seldeno.mallfm.model.ProductModel;
import com.seldeno.mallfm.model.UserModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CollectProductAdapter extends BaseAdapter {

    /**
     * Held by reference when given, so deleteByIds also shrinks the caller's list.
     */
    private List<ProductModel>  items;
    /**
     * Inflates rows, locates the host buttons and starts MallActivity. Calls to
     * CollectProductActivity methods are guarded by instanceof.
     */
    private Activity            context;
    /**
     * Checked state per product id, seeded false for the initial items and those given to
     * resetItems. An entry is otherwise removed only after a successful unstar.
     */
    private Map<String, Boolean> isChecked;
    /**
     * Decides which mode getView draws. Setting it has no visible effect until the next redraw.
     */
    private boolean             isDeleteStatus;
    /**
     * Rows toggled on since the last reset. It drives the delete button label and is set back to 0
     * after each successful unstar.
     */
    private int                 count;

    /**
     * Replaces a null list with an empty one and gives each product a false flag, which the
     * unboxing in getView needs.
     */
    public CollectProductAdapter(List<ProductModel> items, Activity context) {
        if (items == null) {
            items = new ArrayList<ProductModel>();
        }
        this.items = items;
        this.context = context;

        isChecked = new HashMap<String, Boolean>();
        for (ProductModel productModel : items) {
            isChecked.put(productModel.getId(), false);
        }

    }

    /**
     * Swaps the list and redraws. The flags follow the new list, each product unchecked, as in the
     * constructor.
     */
    public void resetItems(List<ProductModel> items) {
        if (items == null) {
            items = new ArrayList<ProductModel>();
        }
        this.items = items;
        // The old flags are cleared first, so ids from the previous list cannot be sent by a later
        // clear.
        isChecked.clear();
        for (ProductModel productModel : items) {
            isChecked.put(productModel.getId(), false);
        }
        // The count is zeroed because every flag has just been set to false.
        count = 0;
        CollectProductAdapter.this.notifyDataSetChanged();
    }

    public void setDeleteStatus(boolean isDeleteStatus) {
        this.isDeleteStatus = isDeleteStatus;
    }

    public boolean isDeleteStatus() {
        return isDeleteStatus;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model itself. For example, position 0 gives the first ProductModel in items.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Walks the list with an iterator so that removing during the walk is allowed. Products whose
     * id is in ids are dropped.
     */
    public void deleteByIds(List<String> ids) {
        Iterator<ProductModel> iterator = items.iterator();
        while (iterator.hasNext()) {
            ProductModel product = iterator.next();
            if (ids.contains(product.getId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Drops map entries so removed products are not sent again. Absent ids are ignored.
     */
    public void deleteCheckFlagByIds(List<String> ids) {
        for (String id : ids) {
            isChecked.remove(id);
        }
    }

    /**
     * A count of 2 gives "删除(2)", a clickable button and btn_bg. A count of zero or below gives
     * the bare label, no clicks and button_bg.
     */
    private void changeDeleteCount(Button deleteBtn) {
        if (count > 0) {
            deleteBtn.setClickable(true);
            deleteBtn.setText("删除(" + count + ")");
            deleteBtn.setBackgroundResource(R.drawable.btn_bg);
        } else {
            deleteBtn.setText("删除");
            deleteBtn.setClickable(false);
            deleteBtn.setBackgroundResource(R.drawable.button_bg);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            // The row is inflated against the parent for layout params but left unattached, since
            // the list attaches it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_product, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ProductModel productModel = items.get(position);
        // The buttons are looked up on the activity, so every drawn row overwrites their
        // listeners. The handlers use only adapter fields, so the result is the same whichever row
        // set them.
        final Button deleteBtn = ViewUtil.findViewById(context, R.id.delete_btn);
        final Button cancelBtn = ViewUtil.findViewById(context, R.id.cancel_btn);
        final Button clearBtn = ViewUtil.findViewById(context, R.id.clear_btn);
        if (isDeleteStatus) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Restores the checkbox from the map, because a recycled view carries the previous
            // product's state.
            holder.checkBox.setChecked(isChecked.get(productModel.getId()));
            changeDeleteCount(deleteBtn);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap keeps the checkbox, the flag and the count in step. Three taps on one
                    // row leave it checked and add 1 to count.
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                        isChecked.put(productModel.getId(), false);
                        count--;
                    } else {
                        holder.checkBox.setChecked(true);
                        isChecked.put(productModel.getId(), true);
                        count++;
                    }
                    changeDeleteCount(deleteBtn);
                }
            });
            deleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    final List<String> ids = new ArrayList<String>();
                    String delIds = "";
                    // Gathers only ids flagged true. Their order follows HashMap iteration, not
                    // the list.
                    for (String id : isChecked.keySet()) {
                        if (isChecked.get(id)) {
                            ids.add(id);
                            delIds += id + ",";
                        }
                    }
                    // "a,b," becomes "a,b". With nothing checked, the method returns before any
                    // request is sent.
                    if (delIds.length() > 0) {
                        delIds = delIds.substring(0, delIds.length() - 1);
                    } else {
                        return;
                    }
                    UserModel.unstar(UserModel.StarType.STAR_PRODUCT, delIds).done(new ICallback() {
                        @Override
                        public void call(Arguments arguments) {
                            // The reply is the first argument. A missing "success" reads as false,
                            // which shows optString's "message" instead.
                            JSONObject jsonObject = arguments.get(0);
                            boolean success = jsonObject.optBoolean("success");
                            if (success) {
                                deleteByIds(ids);
                                deleteCheckFlagByIds(ids);
                                count = 0;
                                DialogUtil.hintMessage("删除成功");
                                NotificationCenter.getDefaultCenter().send("change_info",
                                        new NotificationCenter.Notification(null));
                            } else {
                                String message = jsonObject.optString("message");
                                DialogUtil.hintMessage(message);
                            }
                            // Checked after success and failure alike, so the empty layout shows
                            // once no products remain.
                            if (items.isEmpty() && context instanceof CollectProductActivity) {
                                CollectProductActivity activity = (CollectProductActivity) context;
                                activity.showNoDataLayout();
                            }
                            CollectProductAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            });
            // Leaves the mode change to the activity's deleteStatus(true), then redraws.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof CollectProductActivity) {
                        CollectProductActivity activity = (CollectProductActivity) context;
                        activity.deleteStatus(true);
                    }
                    CollectProductAdapter.this.notifyDataSetChanged();
                }
            });
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends every id still in the map, whether its flag is true or false.
                    final List<String> ids = new ArrayList<String>();
                    String delIds = "";
                    for (String id : isChecked.keySet()) {
                        ids.add(id);
                        delIds += id + ",";

                    }
                    if (delIds.length() > 0) {
                        delIds = delIds.substring(0, delIds.length() - 1);
                    }

                    UserModel.unstar(UserModel.StarType.STAR_PRODUCT, delIds).done(new ICallback() {
                        @Override
                        public void call(Arguments arguments) {
                            JSONObject jsonObject = arguments.get(0);
                            boolean success = jsonObject.optBoolean("success");
                            if (success) {
                                // On success, the same pruning and reset as delete is done, and
                                // the same empty check and redraw follow.
                                deleteByIds(ids);
                                deleteCheckFlagByIds(ids);
                                count = 0;
                                DialogUtil.hintMessage("删除成功");
                                NotificationCenter.getDefaultCenter().send("change_info",
                                        new NotificationCenter.Notification(null));
                            } else {
                                String message = jsonObject.optString("message");
                                DialogUtil.hintMessage(message);
                            }
                            if (items.isEmpty() && context instanceof CollectProductActivity) {
                                CollectProductActivity activity = (CollectProductActivity) context;
                                activity.showNoDataLayout();
                            }
                            CollectProductAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            // Browse mode hides the checkbox. A tap opens MallActivity with a "产品详情" title, an
            // AnnexDataModel extra and the product id as "targetId".
            holder.checkBox.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MallActivity.class);
                    intent.putExtra("title", "产品详情");
                    AnnexDataModel annexDataModel = new AnnexDataModel(1L, null, null, null);
                    intent.putExtra("annexData", annexDataModel);
                    intent.putExtra("targetId", productModel.getId());
                    ViewUtil.startActivity(context, intent);
                }
            });
        }

        holder.nameView.setText(productModel.getName());
        // The price is prefixed with "￥" and the view count with "人气:".
        holder.priceView.setText("￥" + productModel.getPrice());
        holder.popularityView.setText("人气:" + productModel.getViewCount());

        // Loads the product image from its URL, with you_like_default_icon as the default
        // drawable.
        ImageViewAdapter.adapt(holder.imageView, productModel.getImageUrl(), R.drawable.you_like_default_icon);

        return convertView;
    }

    /**
     * Caches the row's checkbox, three text views and image once per inflated view.
     */
    class Holder {
        CheckBox  checkBox;
        TextView  nameView;
        TextView  priceView;
        TextView  popularityView;
        ImageView imageView;

        Holder(View view) {
            checkBox = ViewUtil.findViewById(view, R.id.product_checkbox_view);
            nameView = ViewUtil.findViewById(view, R.id.product_name);
            priceView = ViewUtil.findViewById(view, R.id.product_price);
            popularityView = ViewUtil.findViewById(view, R.id.product_popularity);
            imageView = ViewUtil.findViewById(view, R.id.product_image);
        }
    }
}
