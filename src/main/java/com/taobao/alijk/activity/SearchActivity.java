/*
 * Reads the plan id and an optional keyword from its own intent when the screen is made, putting
 * the keyword in the box with the cursor at its end. The keyboard's search action and the search
 * button both go through search(), which hands the trimmed keyword to the results screen and
 * closes this one.
 */
package com.taobao.alijk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.alijk.b2b.purchase.R;
import com.taobao.alijk.base.DdtBaseActivity;

/**
 * The search box for medicines to add to a plan. A keyword opens the results with
 * BUNDLE_KEY_SHOP_KEYWORD and the purchase_plan_id this box was given; results already open get
 * the new keyword.
 */
public class SearchActivity extends DdtBaseActivity {

    private EditText mKeywordEdit;
    /**
     * Defaults to 0 when the intent has no purchase_plan_id, and is passed on to the results
     * screen unchanged.
     */
    private long mPlanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        showActionBar(getString(R.string.selvodor_search));
        mPlanId = getIntent().getLongExtra("purchase_plan_id", 0);
        mKeywordEdit = (EditText) findViewById(R.id.search_keyword);
        String keyword = getIntent().getStringExtra("BUNDLE_KEY_SHOP_KEYWORD");
        if (!TextUtils.isEmpty(keyword)) {
            mKeywordEdit.setText(keyword);
            // Puts the cursor after the prefilled text, so typing goes on at its end.
            mKeywordEdit.setSelection(keyword.length());
        }
        mKeywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Returning true consumes the search action; any other action returns false,
                    // so the editor's default handling still runs.
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        String keyword = mKeywordEdit.getText().toString().trim();
        // Blank or whitespace-only input does nothing, and this screen stays open.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Intent intent = new Intent(this, SpuSearchResultActivity.class);
        // With both flags, a results screen already in the task is brought to the top and gets
        // this intent as a new intent, and the screens above it are closed, so no second results
        // screen is stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("BUNDLE_KEY_SHOP_KEYWORD", keyword);
        intent.putExtra("purchase_plan_id", mPlanId);
        startActivity(intent);
        // Leaves the search box off the back stack, so going back from the results does not return
        // here.
        finish();
    }

    @Override
    public String getPageName() {
        return "Page_SelvodorB2b_PurchaseOrder_Search";
    }
}
