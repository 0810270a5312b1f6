/*
 * Collects feedback text and a picture count, then hands them to FeedbackPresenter on submit. The
 * count comes from the album's current selection and is shown again after the picker returns. The
 * presenter drives the upload progress dialog through the two View methods. It is attached in
 * onCreate and detached in onDestroy.
 */
package com.torderix.metro.mine.common.business.views;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.torderix.metro.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.mine.common.business.FeedbackContract;
import com.torderix.metro.mine.common.business.presenter.FeedbackPresenter;
import com.torderix.metro.uikit.BwtTopBarView;
import com.torderix.photoalbum.TorderixAlbum;
import com.torderix.photoalbum.album.BwtPicSelectActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Feedback page: the text, and the pictures ticked in the app's album (its picker opens in feedback
 * mode), sent by FeedbackPresenter, which reads the pictures from the album on submit.
 */
public class FeedbackActivity extends BaseActivity implements FeedbackContract.View {

    /** The page offers one kind of feedback. */
    private static final String FEEDBACK_TYPE = "1";
    /**
     * Request code that marks the picker's return in onActivityResult.
     */
    private static final int REQUEST_PICS = 1;

    private FeedbackPresenter mPresenter;
    private EditText mEtContent;
    private TextView mTvPics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new FeedbackPresenter(this);
        // Attach happens before any listener is set, so a tap can reach the presenter only once
        // the view is attached.
        mPresenter.attachView(this);
        ((BwtTopBarView) findViewById(R.id.topbar_header)).setTitle(getPageTitle());
        mEtContent = findViewById(R.id.et_feedback_content);
        mTvPics = findViewById(R.id.tv_feedback_pics);
        // The picker gets no extras; it reads and writes the album's shared selection, not a
        // result intent.
        mTvPics.setOnClickListener(v -> startActivityForResult(new Intent(this, BwtPicSelectActivity.class), REQUEST_PICS));
        // Shows the current selection size at once, which can be non-zero if pictures were picked
        // earlier in the process.
        showPicCount();
        // Content is trimmed, so text made only of spaces is sent as an empty string. The time is
        // the tap moment in yyyy-MM-dd HH:mm:ss with the China locale.
        findViewById(R.id.btn_feedback_submit).setOnClickListener(v -> mPresenter.submit(FEEDBACK_TYPE,
                mEtContent.getText().toString().trim(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICS) {
            // Refreshes the count whatever the result code, so a cancelled picker still shows the
            // album's current size.
            showPicCount();
        }
    }

    private void showPicCount() {
        mTvPics.setText(getString(R.string.mine_feedback_pics, TorderixAlbum.getPics().size()));
    }

    @Override
    protected void onDestroy() {
        // Detach runs before super.onDestroy, undoing the attach from onCreate.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_activity_feedback;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.mine_feedback_title);
    }

    @Override
    public void showPicUploadProgress(int position, int total) {
        // Fills the two format arguments of the uploading text with position and total as given,
        // then shows them in the loading dialog.
        showLoadingDialog(null, getString(R.string.mine_feedback_uploading, position, total));
    }

    @Override
    public void dismissPicUploadDialog() {
        dismissLoadingDialog();
    }
}
