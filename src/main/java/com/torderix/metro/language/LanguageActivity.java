/*
 * Shows a two-item list of display languages and hands the tapped one to LocaleUtil. onCreate
 * builds the list from localized labels and locale codes, binds it to a RecyclerView through
 * LanguageAdapter, and on a tap passes that item's code to LocaleUtil.applyUserLocale. Each row
 * shows its check mark only when its code equals the language LocaleUtil reports as chosen, so the
 * mark follows the stored preference rather than in-memory state.
 */
package com.torderix.metro.language;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torderix.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.uikit.BwtTopBarView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LanguageActivity extends BaseActivity {

    @BindView(2320)
    BwtTopBarView topbarHeader;
    @BindView(2234)
    RecyclerView mRvLanguage;


    private LanguageAdapter mAdapter;
    private List<Language> languages;

    @Override
    public int getLayoutId() {
        return R.layout.language_activity_language;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.langugae_select_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title comes from getPageTitle. Back finishes the activity, and the right button is
        // given an empty handler.
        topbarHeader.setTitle(getPageTitle());
        topbarHeader.setOnTopBarListener(new BwtTopBarView.OnTopBarListener() {
            @Override
            public void onClickBack() {
                finish();
            }

            @Override
            public void onClickRight() {

            }
        });


        // Order matters: row 0 is Chinese and row 1 English, and the click handler indexes this
        // same list by adapter position.
        languages = new ArrayList<>();
        languages.add(new Language(getString(R.string.langugae_item_zh), LocaleUtil.LOCALE_ZH));
        languages.add(new Language(getString(R.string.langugae_item_en), LocaleUtil.LOCALE_EN));

        mRvLanguage.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LanguageAdapter(languages);
        mRvLanguage.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter was built on this same list, so position maps directly to the
                // Language. applyUserLocale saves the code and then calls ActivityUtil.restartApp,
                // so nothing is refreshed here.
                Language language =languages.get(position);
                LocaleUtil.applyUserLocale(LanguageActivity.this,language.locale);
            }
        });

    }


    private static class LanguageAdapter extends BaseQuickAdapter<Language, BaseViewHolder> {


        LanguageAdapter(List<Language> data) {
            super(R.layout.language_item_language, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Language item) {
            // getUserLocale reads storage on every bind. With nothing stored it maps the system or
            // default language to "zh-CN" or "en-US", so exactly one of the two rows is checked
            // even before any choice.
            helper.setText(R.id.language_tv_content, item.show);
            //根据语言 选择
            String locale = LocaleUtil.getUserLocale(mContext);
            if (TextUtils.equals(locale, item.locale)) {
                helper.setVisible(R.id.language_iv_choose, true);
            } else {
                helper.setVisible(R.id.language_iv_choose, false);
            }
        }
    }


    /**
     * Pairs a display label with a LocaleUtil code (LOCALE_ZH or LOCALE_EN). The code is compared
     * and passed on unchanged.
     */
    static class Language {
        Language(String show, String locale) {
            this.show = show;
            this.locale = locale;
        }

        String show;
        String locale;
    }

}
