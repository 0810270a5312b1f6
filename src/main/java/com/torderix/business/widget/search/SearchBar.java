/*
 * Composite search field that inflates a layout with an EditText and a clear icon, and reports
 * Enter presses to one SearchListener. The constructors chain into init, which wires three
 * listeners. A TextWatcher shows the icon only while text is present. An editor-action listener
 * hands non-empty text to the listener. A click on the icon empties the field, and the watcher
 * then hides the icon again.
 */
package com.torderix.business.widget.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torderix.businesslib.R;

/**
 * 搜索栏控件
 */
public class SearchBar extends FrameLayout {


    // 搜索文本
    private EditText etSearch;
    // 清除icon
    private ImageView ivClear;

    /**
     * May stay null; Enter is then still consumed (returns true) but nothing is reported.
     */
    private SearchListener listener;

    public interface SearchListener{
        void onSearch(String keyWords);
    }

    public SearchBar(Context context) {
        this(context,null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * When the new text is not empty, the cursor moves to its end; for example "abc" puts the
     * cursor at 3. Null or empty text skips the selection.
     */
    public void setText(String text){
        etSearch.setText(text);
        if (TextUtils.isEmpty(text)){
            return;
        }
        int i = etSearch.getText().length();
        etSearch.setSelection(i);
    }

    private void init(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.home_business_searchbar,this);

        etSearch = findViewById(R.id.et_search);
        ivClear = findViewById(R.id.iv_clear);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's slot reserved in the layout.
                if (TextUtils.isEmpty(s)){
                    ivClear.setVisibility(View.INVISIBLE);
                }else{
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {



                // Only the key-down event of Enter counts, so one press triggers one search; other
                // editor actions return false and get default handling.
                boolean isEnter = event!=null//此处加非空判断以免有些版本获取不到event对象而出现空指针异常
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (isEnter) {//是否是回车键
                    if (listener!=null){
                        String key = v.getText().toString();
                        // Empty text returns false so the editor treats Enter normally and no
                        // search fires.
                        if (TextUtils.isEmpty(key)){
                            return false;
                        }
                        listener.onSearch(key);
                    }
                    return true;
                }
                return false;

            }
        });

        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs afterTextChanged, which hides this icon.
                etSearch.setText("");
            }
        });

    }

    public void setPlaceHolder(String text){
        etSearch.setHint(text);
    }

    public EditText getEtSearch() {
        return etSearch;
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }
}
