/*
 * Searches one of three catalogues (columns, products or anchors) by the typed keyword, and keeps
 * a separate recent-search history for each. doInit runs initView, then initData, then initEvent:
 * the view lookups and empty adapters are in place before the histories are read from preferences
 * and rendered, and before any listener can fire. The type field, set from the category buttons,
 * decides which history is shown, which model search queries and which result view is filled.
 * loadHistory and search both call hideView first and then make one content area visible, so
 * history, results and the empty messages never show together.
 */
package com.seldeno.mallfm.activity;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.mallfm.R;
import com.seldeno.mallfm.adapter.AnchorListAdapter;
import com.seldeno.mallfm.adapter.ColumnProductAdapter;
import com.seldeno.mallfm.adapter.ListenProgramColumnAdapter;
import com.seldeno.mallfm.model.AnchorListModel;
import com.seldeno.mallfm.model.AnchorModel;
import com.seldeno.mallfm.model.ColumnListModel;
import com.seldeno.mallfm.model.ColumnModel;
import com.seldeno.mallfm.model.ProductListModel;
import com.seldeno.mallfm.model.ProductModel;
import com.seldeno.mallfm.util.DialogUtil;
import com.seldeno.mallfm.util.PreferencesUtils;
import com.seldeno.mallfm.util.ViewUtil;
import com.seldeno.mallfm.view.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends BaseActivity {

    /**
     * Set to this activity in initView and used as the Context for view lookup, layout inflation
     * and preferences.
     */
    private Activity            context;

    private EditText            searchInput;

    private ImageView           clearBtn;

    private TextView            cancelBtn;

    private TextView            categoryAnchor;

    private TextView            categoryColumn;

    private TextView            categoryProduct;

    private LinearLayout        selectCategoryBtn;

    private LinearLayout        selectCategoryItemLayout;

    private TextView            searchType;

    private MyGridView          columnList;

    private ListView            productList;

    private ListView            anchorList;

    private TextView            notSearchResult;

    private LinearLayout        notSearchHistory;

    private ScrollView          searchHistoryList;

    private LinearLayout        searchHistoryVessel;

    private ImageButton         clearHistoryList;

    private ListenProgramColumnAdapter listenProgramColumnAdapter;

    private AnchorListAdapter   anchorListAdapter;

    private ColumnProductAdapter productAdapter;

    /**
     * Picks which catalogue search queries, which history list is shown and which result view is
     * filled.
     */
    enum Type {
        COLUMN,
        PRODUCT, // 产品
        ANCHOR // 主播
    }

    /**
     * COLUMN is both the starting type and the fallback for any category label that is not
     * matched.
     */
    private Type type = Type.COLUMN;

    @Override
    protected void doInit() {
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        categoryAnchor.setOnClickListener(selectTypeBtnClick);
        categoryColumn.setOnClickListener(selectTypeBtnClick);
        categoryProduct.setOnClickListener(selectTypeBtnClick);

        selectCategoryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectCategoryItemLayout.getVisibility() == View.GONE) {
                    selectCategoryItemLayout.setVisibility(View.VISIBLE);
                } else {
                    selectCategoryItemLayout.setVisibility(View.GONE);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtil.finish(SearchActivity.this);
            }

        });

        clearBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });

        // Enter in the input starts a search, so the keyboard's action key works as a submit
        // button.
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean res = false;
                // Reacting only to ACTION_UP runs one search per Enter press instead of one each
                // for the down and up events; returning true consumes the key so the EditText does
                // not also handle it.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    search();

                    res = true;

                }
                return res;
            }
        });

        clearHistoryList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearHistoryList();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search = searchInput.getText().toString();
                // When the input becomes empty, whether from deleting text or from the clear
                // button, the history of the current type replaces any results on screen.
                if (search.length() == 0) {
                    clearBtn.setVisibility(View.GONE);
                    loadHistory();
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        // stored history is oldest first; the lists keep the newest first
        String[] columnSearchHistory = getSearchHistory("search_column");
        for (String string : columnSearchHistory) {
            columnHistory.add(string);
        }
        Collections.reverse(columnHistory);

        String[] productSearchHistory = getSearchHistory("search_product");
        for (String string : productSearchHistory) {
            productHistory.add(string);
        }
        Collections.reverse(productHistory);

        String[] anchorSearchHistory = getSearchHistory("search_anchor");
        for (String string : anchorSearchHistory) {
            anchorHistory.add(string);
        }
        Collections.reverse(anchorHistory);

        // Runs after all three lists are filled, so the first history shown is the one for the
        // default COLUMN type.
        loadHistory();
    }

    private View.OnClickListener selectTypeBtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the three category TextViews get this listener; the check guards the cast.
            if (v instanceof TextView) {
                TextView typeBtn = (TextView) v;
                String typeName = typeBtn.getText().toString();
                searchType.setText(typeName);
                // The label text decides the type: "产品" gives PRODUCT, "主播" gives ANCHOR, and any
                // other label, including the column button's, falls back to COLUMN.
                type = Type.COLUMN;
                if ("产品".equals(typeName)) {
                    type = Type.PRODUCT;
                } else if ("主播".equals(typeName)) {
                    type = Type.ANCHOR;
                }

                // Picking a category closes the dropdown, empties the input and shows that
                // category's history, so results for the previous type do not stay on screen.
                selectCategoryItemLayout.setVisibility(View.GONE);
                searchInput.setText("");

                loadHistory();

            }
        }
    };

    private void initView() {
        context = this;
        selectCategoryBtn = ViewUtil.findViewById(context, R.id.select_category_btn);
        selectCategoryItemLayout = ViewUtil.findViewById(context, R.id.category_select_item_layout);
        cancelBtn = ViewUtil.findViewById(context, R.id.cancel);
        searchType = ViewUtil.findViewById(context, R.id.search_type);

        categoryAnchor = ViewUtil.findViewById(context, R.id.category_anchor);
        categoryColumn = ViewUtil.findViewById(context, R.id.category_column);
        categoryProduct = ViewUtil.findViewById(context, R.id.category_product);
        clearBtn = ViewUtil.findViewById(context, R.id.search_clear_btn);
        searchInput = ViewUtil.findViewById(context, R.id.search_input);

        columnList = ViewUtil.findViewById(context, R.id.column_list);
        productList = ViewUtil.findViewById(context, R.id.product_list);
        anchorList = ViewUtil.findViewById(context, R.id.anchor_list);
        notSearchResult = ViewUtil.findViewById(context, R.id.not_search_result);

        notSearchHistory = ViewUtil.findViewById(context, R.id.not_search_history);
        searchHistoryList = ViewUtil.findViewById(context, R.id.search_history_list);
        searchHistoryVessel = ViewUtil.findViewById(context, R.id.search_history_vessel);
        clearHistoryList = ViewUtil.findViewById(context, R.id.clear_history_list);

        // The adapters start with no items; the search callbacks fill them later through
        // resetItems.
        listenProgramColumnAdapter = new ListenProgramColumnAdapter(context, null);
        columnList.setAdapter(listenProgramColumnAdapter);
        anchorListAdapter = new AnchorListAdapter(null, context);
        anchorList.setAdapter(anchorListAdapter);
        productAdapter = new ColumnProductAdapter(null, context);
        productList.setAdapter(productAdapter);
    }

    @Override
    protected boolean isDisplayTitle() {
        return false;
    }

    @Override
    protected boolean isDisplayPlayBar() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search;
    }

    /**
     * In-memory histories, newest first, one per type; each is kept in step with a comma-joined
     * preference string under search_column, search_product or search_anchor.
     */
    List<String> columnHistory = new ArrayList<String>();
    List<String> productHistory = new ArrayList<String>();
    List<String> anchorHistory = new ArrayList<String>();

    /**
     * Hides every content view, then shows either the empty-history view or the history entries of
     * the current type, newest first.
     */
    private void loadHistory() {
        hideView();
        List<String> histories = columnHistory;
        if (Type.ANCHOR == type) {
            histories = anchorHistory;
        } else if (Type.PRODUCT == type) {
            histories = productHistory;
        }
        if (histories.isEmpty()) {
            notSearchHistory.setVisibility(View.VISIBLE);
        } else {
            // The container is rebuilt from scratch on each call; without removeAllViews every
            // reload would append duplicate rows.
            searchHistoryVessel.removeAllViews();
            for (final String name : histories) {
                View searchHistoryItem = LayoutInflater.from(context).inflate(R.layout.item_search_history, null);
                TextView historyName = ViewUtil.findViewById(searchHistoryItem, R.id.name);
                historyName.setText(name);
                searchHistoryItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping an entry fills the input and searches it at once, which also
                        // moves that entry to the front of its history.
                        searchInput.setText(name);
                        search();
                    }
                });
                searchHistoryVessel.addView(searchHistoryItem);

            }
            searchHistoryList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears only the history of the current type, both in memory and in preferences, then
     * redraws, which now shows the empty-history view.
     */
    private void clearHistoryList() {
        if (Type.ANCHOR == type) {
            anchorHistory.clear();
            clearHistoryList("search_anchor");
        } else if (Type.PRODUCT == type) {
            productHistory.clear();
            clearHistoryList("search_product");
        } else if (Type.COLUMN == type) {
            columnHistory.clear();
            clearHistoryList("search_column");
        }

        loadHistory();
    }

    private void clearHistoryList(String key) {
        // An empty string counts as no history in both getSearchHistory and addSearchHistory, so
        // the next search starts a fresh stored list.
        PreferencesUtils.putString(context, key, "");
        DialogUtil.hintMessage("清除成功");

    }

    /**
     * Resets all six content areas of the screen to GONE; callers then make exactly the one they
     * need visible.
     */
    private void hideView() {
        notSearchResult.setVisibility(View.GONE);
        searchHistoryList.setVisibility(View.GONE);
        columnList.setVisibility(View.GONE);
        productList.setVisibility(View.GONE);
        anchorList.setVisibility(View.GONE);
        notSearchHistory.setVisibility(View.GONE);

    }

    /**
     * Does nothing for empty input. Otherwise it records the query in the current type's history
     * before sending the request, so queries that return nothing are remembered too. It then asks
     * the matching model for page 1 and shows either the result list or the no-result message.
     */
    private void search() {
        String search = searchInput.getText().toString();
        if (search.length() == 0) {
            return;
        }
        hideView();
        if (Type.COLUMN.equals(type)) {
            addSearchColumn(search);
            ColumnListModel.search(search, 1).done(new ICallback() {

                @Override
                public void call(Arguments arguments) {
                    ColumnListModel columnListModel = arguments.get(0);
                    List<ColumnModel> columns = columnListModel.getColumns();
                    // After the input was cleared, the history stays in view.
                    if (searchInput.length() == 0) {
                        return;
                    }
                    // A null list and an empty list both lead to the no-result message.
                    if (columns != null && !columns.isEmpty()) {
                        listenProgramColumnAdapter.resetItems(columns);
                        columnList.setVisibility(View.VISIBLE);
                    } else {
                        notSearchResult.setVisibility(View.VISIBLE);
                    }

                }
            });
        } else if (Type.PRODUCT.equals(type)) {
            addSearchProduct(search);
            ProductListModel.search(search, 1).done(new ICallback() {

                @Override
                public void call(Arguments arguments) {
                    ProductListModel productListModel = arguments.get(0);
                    List<ProductModel> products = productListModel.getProducts();
                    // As in the column callback, a cleared input means the user went back to the
                    // history, so this late result is dropped.
                    if (searchInput.length() == 0) {
                        return;
                    }
                    if (products != null && !products.isEmpty()) {
                        productAdapter.resetItems(products);
                        productList.setVisibility(View.VISIBLE);
                    } else {
                        notSearchResult.setVisibility(View.VISIBLE);
                    }

                }
            });
        } else if (Type.ANCHOR.equals(type)) {
            addSearchAnchor(search);
            AnchorListModel.search(search, 1).done(new ICallback() {

                @Override
                public void call(Arguments arguments) {
                    AnchorListModel anchorListModel = arguments.get(0);
                    List<AnchorModel> anchors = anchorListModel.getAnchors();
                    if (searchInput.length() == 0) {
                        return;
                    }
                    if (anchors != null && !anchors.isEmpty()) {
                        anchorListAdapter.resetItems(anchors);
                        anchorList.setVisibility(View.VISIBLE);
                    } else {
                        notSearchResult.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Moves an existing equal entry to the front instead of adding a duplicate: with [b, a] and
     * query a, the list becomes [a, b]. The same word is then persisted through addSearchHistory.
     */
    public void addSearchColumn(String query) {
        if (columnHistory.contains(query)) {
            columnHistory.remove(query);
        }
        columnHistory.add(0, query);
        addSearchHistory("search_column", query);
    }

    /**
     * Same move-to-front rule as addSearchColumn, applied to the product history and its
     * preference key.
     */
    public void addSearchProduct(String query) {
        if (productHistory.contains(query)) {
            productHistory.remove(query);
        }
        productHistory.add(0, query);
        addSearchHistory("search_product", query);
    }

    /**
     * Same move-to-front rule as addSearchColumn, applied to the anchor history and its preference
     * key.
     */
    public void addSearchAnchor(String query) {
        if (anchorHistory.contains(query)) {
            anchorHistory.remove(query);
        }
        anchorHistory.add(0, query);
        addSearchHistory("search_anchor", query);
    }

    /**
     * Returns the stored entries in stored order, oldest first; a missing or empty value gives an
     * empty array, so callers can loop without a null check.
     */
    public String[] getSearchHistory(String key) {
        String historystring = PreferencesUtils.getString(context, key, null);
        if (historystring != null && !historystring.isEmpty()) {
            return historystring.split(",");
        } else {
            return new String[] {};
        }
    }

    /**
     * Appends the word at the end of the stored string, so the stored order stays oldest first.
     * An equal entry is moved there, and past ten entries the oldest is dropped.
     */
    public void addSearchHistory(String key, String hotword) {
        String searchHistoryString = PreferencesUtils.getString(context, key, null);
        if (searchHistoryString != null && !searchHistoryString.isEmpty()) {

            // Copied into an ArrayList because the list returned by Arrays.asList cannot grow or
            // shrink, and both remove and add are needed below.
            List<String> historyString = new ArrayList<String>(Arrays.asList(searchHistoryString.split(",")));
            historyString.remove(hotword);
            // Example: stored a,b,c with hotword b becomes [a, c] and then is stored as a,c,b. The
            // trim only runs when more than ten entries remain after the equal one is removed, so
            // a full list goes from eleven to ten and then back to eleven with the new word.
            if (historyString.size() > 10) {
                historyString.remove(0);
            }
            historyString.add(hotword);
            searchHistoryString = TextUtils.join(",", historyString);
        } else {
            // With nothing stored yet, the word alone becomes the stored value.
            searchHistoryString = hotword;
        }
        PreferencesUtils.putString(context, key, searchHistoryString);

    }

}
